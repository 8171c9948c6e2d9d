/*
 * Response type carrying a single ShareBean as its data payload on top of BaseRespone, with a
 * plain getter and setter.
 */
package com.normenia.book.response;

import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.ShareBean;

public class ShareResponse extends BaseRespone {

    ShareBean data;

    public ShareBean getData() {
        return data;
    }

    public void setData(ShareBean data) {
        this.data = data;
    }
}
