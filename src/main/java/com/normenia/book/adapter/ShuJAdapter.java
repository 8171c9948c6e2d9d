/*
 * Adapts StackListAdapter's rows for the shelf: the parent fills every field first, then this
 * class overwrites the summary view with the book's chapter name and hides the read count.
 */
package com.normenia.book.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenia.book.R;
import com.normenia.book.util.StringUtil;

/**
 * Shelf rows: the library row with the chapter instead of the summary and read count. Clicks stay
 * with the list (tap and long press).
 */
public class ShuJAdapter extends StackListAdapter {

    public ShuJAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This must run before the overrides below, because the parent writes the summary into
        // tv_describe on every call.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.tv_describe)).setText(StringUtil.StrTrim(dataList.get(position).getChapter_name()));
        view.findViewById(R.id.tv_num).setVisibility(View.GONE);
        return view;
    }
}
