/*
 * Response type whose data payload is a list of TitleBean, held in a private field on top of
 * BaseRespone with a plain getter and setter.
 */
package com.normenia.book.response;

import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.TitleBean;

import java.util.List;

public class TitleResponse extends BaseRespone {

    private List<TitleBean> data;

    public List<TitleBean> getData() {
        return data;
    }

    public void setData(List<TitleBean> data) {
        this.data = data;
    }
}
