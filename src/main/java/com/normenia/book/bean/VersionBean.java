/*
 * Plain mutable holder for the details of one app version check: the current and next version
 * strings, where the new build can be downloaded, an integer upgrade flag, and a title and summary
 * for the upgrade notice. It has only getters and setters with no checks or defaults, so string
 * fields stay null and upgrade stays 0 until set.
 */
package com.normenia.book.bean;

public class VersionBean {
    private String curversion;// 版本号
    private String nextversion;// 新版本号
    private String download_url;// 新版本文件链接
    /**
     * Kept as a raw int. Nothing in this class defines which values mean an upgrade is offered or
     * required.
     */
    private int upgrade;// 版本升级
    private String upgrade_summary;//内容
    private String upgrade_title;//标题

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public String getUpgrade_title() {
        return upgrade_title;
    }

    public void setUpgrade_title(String upgrade_title) {
        this.upgrade_title = upgrade_title;
    }

    public String getUpgrade_summary() {
        return upgrade_summary;
    }

    public void setUpgrade_summary(String upgrade_summary) {
        this.upgrade_summary = upgrade_summary;
    }

    public String getCurversion() {
        return curversion;
    }

    public void setCurversion(String curversion) {
        this.curversion = curversion;
    }

    public String getNextversion() {
        return nextversion;
    }

    public void setNextversion(String nextversion) {
        this.nextversion = nextversion;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
