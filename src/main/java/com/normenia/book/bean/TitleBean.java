/*
 * One strip option: a fixed id and name plus a mutable index. For ChoseTitleAdapter, index 1 marks
 * the chosen option and 0, the default, any other option.
 */
package com.normenia.book.bean;

public class TitleBean {
    private int id;
    private String name;
    private int index;

    public TitleBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
