/*
 * Names the app's storage folders, each a subfolder of one base directory that is created on
 * demand. Every getter goes through dir, which needs MyApplication's instance to exist.
 */
package com.normenia.book.util;

import android.content.Context;

import com.normenia.book.base.MyApplication;

import java.io.File;

public class FilePathUtil {

    public static String getCachePath() { return dir("cache"); }

    public static String getCrashLogPath() { return dir("crash"); }

    public static String getDownloadPath() { return dir("download"); }

    public static String getHeadPicPath() { return dir("head"); }

    public static String getPicPath() { return dir("pic"); }

    public static String getLogPath() { return dir("log"); }

    public static String getVoicePathString() { return dir("voice"); }

    public static File getImageCachePath() { return new File(dir("images")); }

    /**
     * Prefers the app-specific external folder; getExternalFilesDir returns null when external
     * storage is unavailable, and internal storage is used instead. Calling mkdirs each time lets
     * callers write at once and leaves an existing folder as it is.
     */
    private static String dir(String name) {
        Context context = MyApplication.getInstance();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
