/*
 * Writes debug log lines with Log.d, under the tag "book" by default; a null message logs as
 * "null".
 */
package com.normenia.book.util;

import android.util.Log;

public class MyUtil {

    public static void showLog(String msg) {
        showLog("book", msg);
    }

    public static void showLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
