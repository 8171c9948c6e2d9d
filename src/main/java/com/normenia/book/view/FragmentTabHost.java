/*
 * A subclass of the support-library FragmentTabHost that adds no behaviour; both constructors just
 * pass their arguments to the parent.
 */
package com.normenia.book.view;

import android.content.Context;
import android.util.AttributeSet;

public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
