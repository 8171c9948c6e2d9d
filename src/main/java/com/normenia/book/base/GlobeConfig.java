/*
 * Process-wide static store for app settings and session values, used through static accessors and
 * never instantiated. The version name is fetched lazily and cached. logout resets the per-user
 * session fields and leaves device identifiers, the mobile number and the cached version in place.
 */
package com.normenia.book.base;

import android.content.Context;

import com.normenia.book.util.AppUtil;
import com.normenia.book.util.StringUtil;

public class GlobeConfig {
    public static final String PACKAGE_NAME = "com.ew.book";
    public static final boolean DEPLOY_MODE = false;
    public static final String appSecret = "YOUR_APP_SECRET";

    public static int getRestart() {
        return restart;
    }

    public static void setRestart(int restart) {
        GlobeConfig.restart = restart;
    }

    public static int restart = 0;

    private static String imsi = null;
    private static String imei = null;
    private static String uuid = null;
    private static String version = null;
    private static String location = null;
    private static String mobile = null;
    private static String userHeadImage = null;
    private static int provinceId = 0;
    private static String provinceName = "";
    private static String isMSGPushEnable = null;
    private static String isGPSEnable = null;
    private static String rongToken = null;
    private static int isStarted = 0;
    private static int userId = 0;
    private static int quickask_window_time = 0;  //快速问答界面的显示时间
    private static int channel = 0;
    private static int versionCode = 0;
    private static String fileDir = null;
    private static String zfbUrl = null;

    /**
     * Clears the session: userId goes back to 0, and the token, push and GPS flags, province,
     * avatar and location go to null.
     */
    public static void logout() {
        isGPSEnable = null;
        isMSGPushEnable = null;
        rongToken = null;
        provinceId = 0;
        provinceName = null;
        userHeadImage = null;
        location = null;

        userId = 0;
    }

    public static void setQuickask_window_time(int quickask_window_time) {
        GlobeConfig.quickask_window_time = quickask_window_time;
    }

    public static String getVersion(Context context) {
        // When StringUtil.isBlank reports the cached value as blank, the name is read again
        // through AppUtil, trimmed and cached for later calls.
        if (StringUtil.isBlank(version)) {
            version = StringUtil.StrTrim(AppUtil.getVersionName(context));
        }

        return version;
    }

    public static void init(Context context) {
    }
}
