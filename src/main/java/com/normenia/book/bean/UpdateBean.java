/*
 * Popup data, all read-only: int type and close-button values, a popup image URL, a jump URL, an
 * upgrade URL and a list of BookBean entries.
 */
package com.normenia.book.bean;

import java.util.List;

public class UpdateBean {
    private int popup_type, popup_close_button;
    private String popup_imgurl, jump_url, upgrade_url;
    private List<BookBean> book_list;

    public int getPopup_type() {
        return popup_type;
    }

    public int getPopup_close_button() {
        return popup_close_button;
    }

    public String getPopup_imgurl() {
        return popup_imgurl;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getUpgrade_url() {
        return upgrade_url;
    }

    public List<BookBean> getBook_list() {
        return book_list;
    }
}
