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
 * Ranking rows: place, cover, name, author, read count. Clicks stay with the list.
 */
public class RankAdapter extends BaseAdapter<UpdateBookBean> {

    /** Rows look the same for every order type. */
    public RankAdapter(Context context, int orderType) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_book_row, parent, false);
            convertView.findViewById(R.id.tv_describe).setVisibility(View.GONE);
            holder = new ViewHolder();
            holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.img_book = (ImageView) convertView.findViewById(R.id.img_book);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UpdateBookBean book = dataList.get(position);
        holder.tv_rank.setText(String.valueOf(position + 1));
        ImageLoaderUtil.display(StringUtil.StrTrim(book.getBook_img()), holder.img_book, R.drawable.default_image);
        holder.tv_name.setText(StringUtil.StrTrim(book.getBook_name()));
        holder.tv_author.setText(StringUtil.StrTrim(book.getAuthor_name()));
        holder.tv_num.setText(book.getRead_num() + "人在读");
        return convertView;
    }

    private static class ViewHolder {
        private ImageView img_book;
        private TextView tv_rank, tv_name, tv_author, tv_num;
    }
}
