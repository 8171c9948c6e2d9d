/*
 * Holds the update list of a home reply as UpdateBean items; getData returns the field unchanged,
 * null if never set.
 */
package com.normenia.book.response;

import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.UpdateBean;

import java.util.List;

public class HomeUpdateResponse extends BaseRespone {
    private List<UpdateBean> data;

    public List<UpdateBean> getData() {
        return data;
    }
}
