// Stand-in for the network library com.rh.android.network_common: request callbacks, tag = request URL.
package com.rh.android.network_common.Interface;

public interface IHttpCallBack {
    void onStartCallBack(String tag);

    void onCancelCallBack(String tag);

    <T> void onSuccessCallBack(T obj, String tag);

    void onFailureCallBack(String msg, String tag);
}
