/*
 * Request holder carrying one int type, which stays 0 unless setType is called.
 */
package com.normenia.book.api;

public class BaesRequest {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
