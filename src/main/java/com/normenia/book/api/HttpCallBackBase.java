/*
 * Sits between the network library's callbacks and a caller's IHttpCallBack. It forwards start,
 * cancel and failure unchanged, and turns a parsed response with a nonzero error code into a
 * failure carrying the server's error text. With a null callback every method returns without
 * effect, and upload or download progress is ignored.
 */
package com.normenia.book.api;

import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpUploadAndDownloadCallBack;

public class HttpCallBackBase implements IHttpUploadAndDownloadCallBack {
    private IHttpCallBack callback;

    public HttpCallBackBase(IHttpCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onStartCallBack(String tag) {
        if (callback == null)
            return;
        callback.onStartCallBack(tag);
    }

    @Override
    public void onCancelCallBack(String tag) {
        if (callback == null)
            return;
        callback.onCancelCallBack(tag);
    }

    @Override
    public <T> void onSuccessCallBack(T obj, String tag) {
        if (callback == null) {
            return;
        }
        // Expects the parsed object to be a BaseRespone with non-null info; code 0 means success,
        // while for example 3 sends error_info to onFailureCallBack.
        BaseRespone bean = (BaseRespone) obj;
        if (bean.getInfo().getError_code() == 0) {
            callback.onSuccessCallBack(bean, tag);
        } else {
            String failMessage = bean.getInfo().getError_info();
            onFailureCallBack(failMessage, tag);
        }


    }

    @Override
    public void onFailureCallBack(String msg, String tag) {
        if (callback == null)
            return;
        callback.onFailureCallBack(msg, tag);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // 不处理上传下载进度
    }


}
