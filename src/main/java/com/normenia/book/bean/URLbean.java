/*
 * Serializable set of fourteen page URL strings, one per field, with read-only getters. The whole
 * set can be saved with SharedUtil.serialize and read back with getSerializeObject.
 */
package com.normenia.book.bean;

import java.io.Serializable;

public class URLbean implements Serializable {
    /**
     * Adding or removing a field changes the serialized form, so a copy saved before the change no
     * longer reads back, and getSerializeObject then returns null.
     */
    private String search, rankings, comment, pay, account, notice, signin, pk, mycat, mysetting, loginout, opinion, aboutus, helpcenter;

    public String getSearch() {
        return search;
    }

    public String getRankings() {
        return rankings;
    }

    public String getComment() {
        return comment;
    }

    public String getPay() {
        return pay;
    }

    public String getAccount() {
        return account;
    }

    public String getNotice() {
        return notice;
    }

    public String getSignin() {
        return signin;
    }

    public String getPk() {
        return pk;
    }

    public String getMycat() {
        return mycat;
    }

    public String getMysetting() {
        return mysetting;
    }

    public String getLoginout() {
        return loginout;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getAboutus() {
        return aboutus;
    }

    public String getHelpcenter() {
        return helpcenter;
    }
}
