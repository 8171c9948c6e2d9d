/*
 * Base for the list adapters: holds the context, a LayoutInflater made from it and the item list.
 * It answers count, item and id from that list, so subclasses only build views.
 */
package com.normenia.book.base;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over dataList; subclasses write getView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The list starts empty, so getCount is 0 before setData. A null list given to setData would
     * make getCount throw.
     */
    protected List<T> dataList = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /** Keeps the given list itself, so later changes to it show after notifyDataSetChanged. */
    public void setData(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }
}
