package com.normenia.book.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenia.book.R;
import com.normenia.book.base.BaseAdapter;
import com.normenia.book.bean.UpdateBookBean;
import com.normenia.book.util.ImageLoaderUtil;
import com.normenia.book.util.StringUtil;

/**
 * Shelf rows: cover, name, author, chapter. Clicks stay with the list (tap and long press).
 */
public class ShuJAdapter extends BaseAdapter<UpdateBookBean> {

    public ShuJAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_book_row, parent, false);
            convertView.findViewById(R.id.tv_num).setVisibility(View.GONE);
            holder = new ViewHolder();
            holder.img_book = (ImageView) convertView.findViewById(R.id.img_book);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UpdateBookBean book = dataList.get(position);
        ImageLoaderUtil.display(StringUtil.StrTrim(book.getBook_img()), holder.img_book, R.drawable.default_image);
        holder.tv_name.setText(StringUtil.StrTrim(book.getBook_name()));
        holder.tv_author.setText(StringUtil.StrTrim(book.getAuthor_name()));
        holder.tv_describe.setText(StringUtil.StrTrim(book.getChapter_name()));
        return convertView;
    }

    private static class ViewHolder {
        private ImageView img_book;
        private TextView tv_name, tv_author, tv_describe;
    }
}
