/*
 * Holds the banner list of a reply as BannerBean items; getData returns the field unchanged, null
 * if never set.
 */
package com.normenia.book.response;

import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.BannerBean;

import java.util.List;

public class BannerResponse extends BaseRespone {
    private List<BannerBean> data;

    public List<BannerBean> getData() {
        return data;
    }
}
