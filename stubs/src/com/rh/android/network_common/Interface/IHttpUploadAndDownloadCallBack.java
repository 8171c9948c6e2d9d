// Stand-in for the network library com.rh.android.network_common: callback with transfer progress.
package com.rh.android.network_common.Interface;

public interface IHttpUploadAndDownloadCallBack extends IHttpCallBack {
    void onLoading(long total, long current, boolean isUploading);
}
