/*
 * List adapter that shows book rows with a cover, name, a description line joined with the
 * summary, author name and a rounded author avatar. getView reuses recycled rows through a holder
 * kept as the view's tag, fills it from the item at the position in the inherited data list, and
 * attaches a click listener. The listener opens WebActivity with the book's jump URL and name. The
 * read-count view is hidden on every row.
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
import com.normenia.book.bean.BookBean;
import com.normenia.book.util.ImageLoaderUtil;
import com.normenia.book.util.StringUtil;

public class UpdateBookAdapter extends BaseAdapter<BookBean> {

    public UpdateBookAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ValueHolder valueHolder = null;
        // With a parent but attachToRoot false, the row gets the parent's layout params without
        // being added to it; the list view adds it itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_update_book, parent, false);
            valueHolder = new ValueHolder();
            valueHolder.img_book = (ImageView) convertView.findViewById(R.id.img_book);
            valueHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            valueHolder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            valueHolder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            valueHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            valueHolder.img_author = (ImageView) convertView.findViewById(R.id.img_author);
            valueHolder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
            // Storing the holder as the tag lets recycled rows skip these findViewById lookups in
            // the else branch.
            convertView.setTag(valueHolder);

        } else {
            valueHolder = (ValueHolder) convertView.getTag();
        }
        // Item comes from the inherited dataList; a null entry leaves the recycled row's earlier
        // content in place and gives it a click that does nothing.
        final BookBean book = dataList.get(position);
        // Hidden on each bind, new or recycled, so no row in this list shows a count.
        valueHolder.tv_num.setVisibility(View.GONE);
        if (book != null) {
            ImageLoaderUtil.display(StringUtil.StrTrim(book.getBook_imgurl()), valueHolder.img_book, R.drawable.default_image);
            valueHolder.tv_name.setText(StringUtil.StrTrim(book.getBook_name()));
            // Description and summary joined by one space, e.g. "Vol 2" and "A tale" give "Vol 2 A
            // tale".
            valueHolder.tv_describe.setText(StringUtil.StrTrim(book.getDescribe()) + " " + StringUtil.StrTrim(book.getBook_summary()));
            valueHolder.tv_author.setText(StringUtil.StrTrim(book.getAuthor_name()));
            ImageLoaderUtil.displayRoundedCorner(StringUtil.StrTrim(book.getAuthor_head_img()), valueHolder.img_author, 150, R.drawable.pic_grzx_wei);
        }

        // A fresh listener replaces the one from the row's previous binding, so a tap opens the
        // book bound last.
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
                // WebActivity receives the url and title nested in a Bundle under the "data"
                // extra, not as top-level extras.
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views; tv_num is looked up although this adapter only hides it.
     */
    private class ValueHolder {
        private ImageView img_book, img_author;
        private TextView tv_name, tv_describe, tv_author, tv_num;
        private LinearLayout linear;
    }
}
