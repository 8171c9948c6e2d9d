/*
 * Serializable user record whose fields, including read words, percent and ranking, are all
 * strings. Only the user id has a setter, so it is the only field code can change after the record
 * is filled.
 */
package com.normenia.book.bean;

import java.io.Serializable;

public class UsersPo implements Serializable {
    private String user_id, user_name, user_head_img, readwords, percent, ranking;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public String getReadwords() {
        return readwords;
    }

    public String getPercent() {
        return percent;
    }

    public String getRanking() {
        return ranking;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
