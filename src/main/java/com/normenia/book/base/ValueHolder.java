/*
 * Holds left, middle and right TextView references for reuse.
 */
package com.normenia.book.base;

import android.widget.TextView;

public class ValueHolder {
    public TextView tv_middle;
    public TextView tv_left;
    public TextView tv_right;
}
