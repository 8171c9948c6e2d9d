/*
 * User info with openid, nickname, avatar URL and unionid. Getters cover the first three, and
 * toString prints openid, nickname and unionid.
 */
package com.normenia.book.bean;

public class WeiXinInfo {
    private String openid, nickname, headimgurl, unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    @Override
    public String toString() {
        return "WeiXinInfo{openid=" + openid + ", nickname=" + nickname + ", unionid=" + unionid + "}";
    }
}
