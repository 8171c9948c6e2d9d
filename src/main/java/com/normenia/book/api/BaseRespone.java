/*
 * Response base holding the CodeBean that HttpCallBackBase reads to tell success from failure.
 */
package com.normenia.book.api;

import com.normenia.book.bean.CodeBean;

public class BaseRespone {
    CodeBean info;

    public CodeBean getInfo() {
        return info;
    }

    public void setInfo(CodeBean info) {
        this.info = info;
    }
}
