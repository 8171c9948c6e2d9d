/*
 * Turns the library row of StackListAdapter into a ranking row: after the parent fills the cell,
 * the summary view is hidden and a rank number is shown.
 */
package com.normenia.book.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenia.book.R;

/**
 * Ranking rows: the library row with its place instead of the summary. Clicks stay with the list.
 */
public class RankAdapter extends StackListAdapter {

    /** Rows look the same for every order type. */
    public RankAdapter(Context context, int orderType) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.tv_describe).setVisibility(View.GONE);
        TextView rank = (TextView) view.findViewById(R.id.tv_rank);
        rank.setVisibility(View.VISIBLE);
        // The rank is the 1-based list position, so the first item reads 1 and the tenth reads 10.
        rank.setText(String.valueOf(position + 1));
        return view;
    }
}
