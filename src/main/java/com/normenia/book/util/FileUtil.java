/*
 * Measures, formats and clears files and folders, and writes bitmaps to disk as PNG. getFileSize
 * and cleanCustomCache both walk a folder tree by recursion.
 */
package com.normenia.book.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class FileUtil {

    /**
     * A folder's size is the sum over its whole tree; a missing path or unreadable folder gives 0,
     * since listFiles then returns null.
     */
    public static long getFileSize(File file) {
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFileSize(child);
        }
        return size;
    }

    /**
     * Uses 1024-based units with two decimals, e.g. 1536 gives "1.50KB" and 500 gives "500B";
     * Locale.US keeps the decimal separator a dot.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        if (size < 1024 * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    // empties the folder, keeping the folder itself
    public static void cleanCustomCache(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) return;
        for (File child : children) {
            // Emptied first because File.delete fails on a folder that still has children.
            if (child.isDirectory()) cleanCustomCache(child.getPath());
            child.delete();
        }
    }

    public static void saveBitmapToFile(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect; an I/O failure is only printed
            // and may leave a partial file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
