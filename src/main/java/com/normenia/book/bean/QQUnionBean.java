/*
 * Holds three id strings, and toString prints all three.
 */
package com.normenia.book.bean;

public class QQUnionBean {
    private String client_id, openid, unionid;

    @Override
    public String toString() {
        return "QQUnionBean{client_id=" + client_id + ", openid=" + openid + ", unionid=" + unionid + "}";
    }
}
