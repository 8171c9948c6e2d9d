/*
 * Holds one page of BookBean items from a reply; getData returns the field unchanged, null if
 * never set.
 */
package com.normenia.book.response;

import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.BookBean;

import java.util.List;

public class PagerResponse extends BaseRespone {
    private List<BookBean> data;

    public List<BookBean> getData() {
        return data;
    }
}
