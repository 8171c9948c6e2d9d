/*
 * Ranking order type given as id and name; RankFragment copies each one into a TitleBean.
 */
package com.normenia.book.bean;

public class RankTitleBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
