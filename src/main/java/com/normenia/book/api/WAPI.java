/*
 * Base URLs that DDoctorRequestHttp prefixes to Action paths, plus a key constant.
 */
package com.normenia.book.api;

public class WAPI {

    public static final String WAPI_BASE_URL = "https://api.reader.example/web/app";

    public static final String WAPI_BASE_POPUP_URL = "https://api.reader.example/web/popup";

    public static final String WAPI_KEY = "YOUR_WAPI_KEY";


}
