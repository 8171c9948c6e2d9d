/*
 * Token response with an access token, openid, unionid, an int error code and an error message,
 * each behind a read-only getter.
 */
package com.normenia.book.bean;

public class WeiXinToken {
    private String access_token, openid, unionid, errmsg;
    private int errcode;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
