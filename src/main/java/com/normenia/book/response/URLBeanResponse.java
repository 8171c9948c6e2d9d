/*
 * Response type carrying a single URLbean as its data payload on top of BaseRespone, with a plain
 * getter and setter.
 */
package com.normenia.book.response;

import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.URLbean;

public class URLBeanResponse extends BaseRespone {

    URLbean data;

    public URLbean getData() {
        return data;
    }

    public void setData(URLbean data) {
        this.data = data;
    }
}
