/*
 * Response type carrying one UsersPo as its data payload in a private field over BaseRespone, with
 * a plain getter and setter.
 */
package com.normenia.book.response;

import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.UsersPo;

public class UserInfoResponse extends BaseRespone {

    private UsersPo data;

    public UsersPo getData() {
        return data;
    }

    public void setData(UsersPo data) {
        this.data = data;
    }
}
