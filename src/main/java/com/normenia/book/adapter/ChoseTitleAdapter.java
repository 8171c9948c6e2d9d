/*
 * Renders each TitleBean of a one-row option strip as a single TextView and styles it by the
 * bean's index. Callers mark the chosen option with index 1 and every other option with 0, then
 * call notifyDataSetChanged so every cell is restyled.
 */
package com.normenia.book.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenia.book.R;
import com.normenia.book.base.BaseAdapter;
import com.normenia.book.bean.TitleBean;
import com.normenia.book.util.StringUtil;

/**
 * Option names for a strip; the chosen one (index 1) in bold pink.
 */
public class ChoseTitleAdapter extends BaseAdapter<TitleBean> {

    public ChoseTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when one is given. For either branch of the cast to hold, the
        // root of item_title must itself be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_title, parent, false));
        TitleBean title = dataList.get(position);
        boolean chosen = title.getIndex() == 1;
        view.setText(StringUtil.StrTrim(title.getName()));
        view.setTextColor(chosen ? ContextCompat.getColor(context, R.color.pink) : 0xff555555);
        view.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
