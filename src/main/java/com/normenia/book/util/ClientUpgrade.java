/*
 * Downloads an APK from a URL on a worker thread under a blocking progress dialog, then hands the
 * file to the system package installer. Control goes from downloadApk to download on the worker,
 * then back to the UI thread to dismiss the dialog and report through ClientUpgradeCallback.
 * onSuccess means the installer was started, not that installation finished.
 */
package com.normenia.book.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class ClientUpgrade {

    /**
     * Outcomes of downloadApk, each delivered on the UI thread.
     */
    public interface ClientUpgradeCallback {
        void onSuccess();

        void onFailed();

        void onCancel();
    }

    private final Activity activity;

    public ClientUpgrade(Activity activity) {
        this.activity = activity;
    }

    public void downloadApk(final String url, final ClientUpgradeCallback callback) {
        // Indeterminate and not cancelable, so the dialog stays until the download ends either
        // way.
        final ProgressDialog dialog = ProgressDialog.show(activity, null, "正在下载...", true, false);
        // OkHttp's execute blocks, and Android forbids network calls on the main thread, hence the
        // separate thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download(url);
                // Dismissing the dialog and calling startActivity must happen on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed first so both the failure and the success branch close it.
                        dialog.dismiss();
                        if (apk == null) {
                            callback.onFailed();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The APK MIME type makes the system choose the package installer for this
                        // file.
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        callback.onSuccess();
                    }
                });
            }
        }).start();
    }

    // the saved file, or null on any failure
    private static File download(String url) {
        // try-with-resources closes the response and its body on every path, including the early
        // return.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) return null;
            // The file takes the URL's last path segment as its name, e.g. ".../files/app.apk?v=3"
            // gives "app.apk"; a file of that name in the download folder is overwritten.
            File file = new File(FilePathUtil.getDownloadPath(), Uri.parse(url).getLastPathSegment());
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            // Copies the whole body to disk until the stream is exhausted.
            sink.writeAll(response.body().source());
            sink.close();
            return file;
        } catch (Exception e) {
            MyUtil.showLog("download failed: " + e);
            return null;
        }
    }
}
