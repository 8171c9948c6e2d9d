// Stand-in for the network library com.rh.android.network_common: GET with okhttp, Gson parsing, callbacks on the main thread.
package com.rh.android.network_common.Management;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpInterceptor;
import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.constant.NetworkConstant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseManagment {
    private static final String TAG = "network_common";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void perHttpJsonRequest(final HttpRequestBean req, final Context context) {
        final String url = req.getUrl();
        final IHttpCallBack cb = req.getCallBack();
        final Activity activity = req.isShowDialog() && context instanceof Activity ? (Activity) context : null;
        if (activity != null) NetworkConstant.getDialog().showDialog(activity);
        cb.onStartCallBack(url);
        if (req.isShowLog()) Log.d(TAG, "GET " + url);
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(e.toString(), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        done("HTTP " + response.code(), null);
                        return;
                    }
                    byte[] body = response.body().bytes();
                    if (context instanceof IHttpInterceptor) body = ((IHttpInterceptor) context).responseProcess(body);
                    String json = new String(body, "UTF-8");
                    if (req.isShowLog()) Log.d(TAG, url + " -> " + json);
                    done(null, GSON.fromJson(json, req.getValue()));
                } catch (Exception e) {
                    done(e.toString(), null);
                } finally {
                    response.close();
                }
            }

            private void done(final String error, final Object obj) {
                if (error != null && req.isShowLog()) Log.e(TAG, url + " failed: " + error);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) NetworkConstant.getDialog().dismissDialog(activity);
                        if (error == null) cb.onSuccessCallBack(obj, url);
                        else cb.onFailureCallBack(error, url);
                    }
                });
            }
        });
    }
}
