/*
 * Response type whose data payload is a list of RankTitleBean, added to BaseRespone through a
 * package-visible field with a plain getter and setter.
 */
package com.normenia.book.response;

import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.RankTitleBean;

import java.util.List;

public class RankTitleResponse extends BaseRespone {

    List<RankTitleBean> data;

    public List<RankTitleBean> getData() {
        return data;
    }

    public void setData(List<RankTitleBean> data) {
        this.data = data;
    }
}
