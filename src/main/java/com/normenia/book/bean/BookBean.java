/*
 * Serializable book record with read-only getters for id, name, cover URL, jump URL, description,
 * summary, author name and author avatar. PageGridAdapter reads the name and the cover URL, and
 * SharedUtil.serialize can store the record.
 */
package com.normenia.book.bean;

import java.io.Serializable;

public class BookBean implements Serializable {
    private int book_id;
    private String book_name, book_imgurl, jump_url, describe, book_summary, author_name, author_head_img;

    public int getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getBook_imgurl() {
        return book_imgurl;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getDescribe() {
        return describe;
    }

    public String getBook_summary() {
        return book_summary;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getAuthor_head_img() {
        return author_head_img;
    }
}
