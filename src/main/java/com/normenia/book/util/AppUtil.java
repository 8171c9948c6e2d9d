/*
 * Reads device facts from the Android framework: screen width, phone identifiers and the app's
 * version name. Each lookup turns a missing permission, a null id or an unknown package into an
 * empty string rather than an exception.
 */
package com.normenia.book.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class AppUtil {

    /**
     * Width in pixels from the current display metrics, so it follows rotation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Without the phone-state permission getDeviceId throws SecurityException, which ends as ""; a
     * null id also becomes "" through StrTrim.
     */
    public static String getIMEI(Context context) {
        try {
            return StringUtil.StrTrim(phone(context).getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            return StringUtil.StrTrim(phone(context).getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Looks up the app's own package, so NameNotFoundException is not expected; it still yields
     * "".
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static TelephonyManager phone(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
