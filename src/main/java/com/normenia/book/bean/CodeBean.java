/*
 * Response status: an int error code, its message text and a user id string.
 */
package com.normenia.book.bean;

public class CodeBean {
    private int error_code;
    private String error_info, user_id;

    public int getError_code() {
        return error_code;
    }

    public String getError_info() {
        return error_info;
    }

    public String getUser_id() {
        return user_id;
    }
}
