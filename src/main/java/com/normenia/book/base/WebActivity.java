package com.normenia.book.base;

// a plain web page: PayWebActivity already shows "url" under "title" and closes on back
public class WebActivity extends PayWebActivity {
}
