/*
 * Builds the cells of a book grid from BookBean items: each cell shows the cover, loaded through
 * ImageLoaderUtil with a default drawable, and the trimmed book name. Cells are recycled, with a
 * ViewHolder kept as the view's tag.
 */
package com.normenia.book.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenia.book.R;
import com.normenia.book.base.BaseAdapter;
import com.normenia.book.bean.BookBean;
import com.normenia.book.util.ImageLoaderUtil;
import com.normenia.book.util.StringUtil;

/**
 * Grid cells (cover and name); the grid's own item click opens the book.
 */
public class PageGridAdapter extends BaseAdapter<BookBean> {

    public PageGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated cell looks up its child views. A recycled cell gets them back
        // from its tag, so findViewById runs once per cell.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_book_grid, parent, false);
            holder = new ViewHolder();
            holder.img_book = (ImageView) convertView.findViewById(R.id.img_book);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookBean book = dataList.get(position);
        // Both the cover and the name are rewritten on every call, so a recycled cell never keeps
        // the previous book's values.
        ImageLoaderUtil.display(StringUtil.StrTrim(book.getBook_imgurl()), holder.img_book, R.drawable.default_image);
        holder.tv_name.setText(StringUtil.StrTrim(book.getBook_name()));
        return convertView;
    }

    private static class ViewHolder {
        private ImageView img_book;
        private TextView tv_name;
    }
}
