/*
 * Banner data with read-only getters for a jump URL and a second image URL.
 */
package com.normenia.book.bean;

public class BannerBean {
    private String jump_url, banner_imgurl2;

    public String getJump_url() {
        return jump_url;
    }

    public String getBanner_imgurl2() {
        return banner_imgurl2;
    }
}
