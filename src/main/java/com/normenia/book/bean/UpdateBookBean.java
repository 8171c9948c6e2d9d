/*
 * Serializable book record for list rows: id, name, cover, chapter name, summary, author name and
 * avatar, jump URL and an int read count. StackListAdapter shows most of these, and ShuJAdapter
 * swaps in the chapter name.
 */
package com.normenia.book.bean;

import java.io.Serializable;

public class UpdateBookBean implements Serializable {
    private int book_id;
    private String book_name, book_img, chapter_name, book_summary, author_name, author_head_img, jump_url;
    private int read_num;

    public int getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getBook_img() {
        return book_img;
    }

    public String getChapter_name() {
        return chapter_name;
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

    public String getJump_url() {
        return jump_url;
    }

    public int getRead_num() {
        return read_num;
    }
}
