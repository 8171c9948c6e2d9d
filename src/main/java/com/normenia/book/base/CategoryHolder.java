/*
 * View holder carrying the date TextView of a category list row.
 */
package com.normenia.book.base;

import android.widget.TextView;

public class CategoryHolder {
    public TextView tv_date;

}
