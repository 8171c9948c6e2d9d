/*
 * List adapter that shows book rows with a cover, name, chapter name joined with the summary,
 * author name, rounded author avatar and a read count. getView reuses recycled rows through a
 * holder kept as the view's tag and binds the item at the position in the inherited data list. A
 * tap opens WebActivity with the book's jump URL and the book name as title. Unlike
 * UpdateBookAdapter, it fills tv_num with the count instead of hiding it.
 */
package com.normenia.book.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenia.book.R;
import com.normenia.book.base.BaseAdapter;
import com.normenia.book.base.WebActivity;
import com.normenia.book.bean.UpdateBookBean;
import com.normenia.book.util.ImageLoaderUtil;
import com.normenia.book.util.StringUtil;

public class UpdateListAdapter extends BaseAdapter<UpdateBookBean> {

    public UpdateListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ValueHolder valueHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_update, parent, false);
            valueHolder = new ValueHolder();
            valueHolder.img_book = (ImageView) convertView.findViewById(R.id.img_book);
            valueHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            valueHolder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            valueHolder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            valueHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            valueHolder.img_author = (ImageView) convertView.findViewById(R.id.img_author);
            valueHolder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
            // The holder in the tag lets the else branch reuse the looked-up views instead of
            // searching the row again.
            convertView.setTag(valueHolder);

        } else {
            valueHolder = (ValueHolder) convertView.getTag();
        }
        // A null entry skips binding, so a recycled row keeps its previous texts and images, and
        // its click does nothing.
        final UpdateBookBean book = dataList.get(position);
        if (book != null) {
            ImageLoaderUtil.display(StringUtil.StrTrim(book.getBook_img()), valueHolder.img_book, R.drawable.default_image);
            valueHolder.tv_name.setText(StringUtil.StrTrim(book.getBook_name()));
            // Chapter name then summary, separated by one space, e.g. "Ch 40" and "Finale" give
            // "Ch 40 Finale".
            valueHolder.tv_describe.setText(StringUtil.StrTrim(book.getChapter_name()) + " " + StringUtil.StrTrim(book.getBook_summary()));
            valueHolder.tv_author.setText(StringUtil.StrTrim(book.getAuthor_name()));
            ImageLoaderUtil.displayRoundedCorner(StringUtil.StrTrim(book.getAuthor_head_img()), valueHolder.img_author, 150, R.drawable.pic_grzx_wei);
            // Appending "" turns the int from StrTrimInt into text; passing the int alone would
            // call setText(int), which treats it as a string resource id.
            valueHolder.tv_num.setText(StringUtil.StrTrimInt(book.getRead_num()) + "");
        }

        // Replaced on each bind so a recycled row opens the book it currently shows.
        valueHolder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", StringUtil.StrTrim(book.getJump_url()));
                bundle.putString("title", StringUtil.StrTrim(book.getBook_name()));
                Intent intent = new Intent(context, WebActivity.class);
                // The url and title go in a Bundle stored under the "data" extra, the form
                // WebActivity is handed here.
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ValueHolder {
        private ImageView img_book, img_author;
        private TextView tv_name, tv_describe, tv_author, tv_num;
        private LinearLayout linear;
    }
}
