/*
 * Response type carrying one VersionBean as its data payload on top of BaseRespone, with a plain
 * getter and setter.
 */
package com.normenia.book.response;

import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.VersionBean;

public class VisionBeanResponse extends BaseRespone {
    VersionBean data;

    public VersionBean getData() {
        return data;
    }

    public void setData(VersionBean data) {
        this.data = data;
    }
}
