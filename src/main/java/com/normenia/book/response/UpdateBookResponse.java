/*
 * Response type whose data payload is a list of UpdateBookBean, added to BaseRespone through a
 * package-visible field with a plain getter and setter.
 */
package com.normenia.book.response;

import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.UpdateBookBean;

import java.util.List;

public class UpdateBookResponse extends BaseRespone {
    List<UpdateBookBean> data;

    public List<UpdateBookBean> getData() {
        return data;
    }

    public void setData(List<UpdateBookBean> data) {
        this.data = data;
    }
}
