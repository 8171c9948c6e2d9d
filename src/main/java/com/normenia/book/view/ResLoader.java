/*
 * Fetches a drawable by resource id through ContextCompat in a single static call.
 */
package com.normenia.book.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ResLoader {

    public static Drawable Drawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
