/*
 * Sets up Universal Image Loader with an unbounded disk cache and shows images from URLs in
 * ImageViews. initImageLoader must run once before display or displayRoundedCorner, since
 * ImageLoader throws when used uninitialised. Both display methods share one option set in which a
 * single drawable stands in while loading, for an empty URL and on failure.
 */
package com.normenia.book.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

public class ImageLoaderUtil {

    public static void initImageLoader(Context context, File cacheDir) {
        // UnlimitedDiskCache never evicts by size, so cacheDir only shrinks when it is cleared
        // from outside.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(cacheDir)).build());
    }

    public static void display(String url, ImageView view, int defaultRes) {
        ImageLoader.getInstance().displayImage(url, view, options(defaultRes).build());
    }

    /**
     * cornerPx is the corner radius in pixels, not dp.
     */
    public static void displayRoundedCorner(String url, ImageView view, int cornerPx, int defaultRes) {
        ImageLoader.getInstance().displayImage(url, view,
                options(defaultRes).displayer(new RoundedBitmapDisplayer(cornerPx)).build());
    }

    private static DisplayImageOptions.Builder options(int defaultRes) {
        // Each image is kept both in memory and on disk.
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true);
    }
}
