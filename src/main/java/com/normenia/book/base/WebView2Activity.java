/*
 * Web page activity that sets result 101 as soon as it is created, before the page is shown.
 */
package com.normenia.book.base;

import android.os.Bundle;

// personal info page; result 101 makes the caller reload the user
public class WebView2Activity extends WebActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(101);
    }
}
