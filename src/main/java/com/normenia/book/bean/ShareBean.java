/*
 * Mutable share content with a getter and a setter for each of title, image URL, description and
 * link. Nothing is checked, so an unset field reads as null.
 */
package com.normenia.book.bean;

public class ShareBean {
    private String title, imgUrl, desc, link;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
