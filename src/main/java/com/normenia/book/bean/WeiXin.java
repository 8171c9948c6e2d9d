/*
 * Immutable value set once in the constructor: an int type, a code string and an int error code,
 * each with a getter.
 */
package com.normenia.book.bean;

public class WeiXin {
    private int type;
    private String code;
    private int errCode;

    public WeiXin(int type, String code, int errCode) {
        this.type = type;
        this.code = code;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public int getErrCode() {
        return errCode;
    }
}
