/*
 * Mutable result of an update check, filled through setters: an int isUpdate flag, server and
 * update version strings, a download URL and a description.
 */
package com.normenia.book.bean;

public class ClientUpdateBean {
    /**
     * isUpdate is an int rather than a boolean, so readers compare it with a number.
     */
    private int isUpdate;
    private String serverVersion, updateUrl, updateVersion, updateDescription;

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }
}
