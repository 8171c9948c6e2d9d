// Stand-in for the HTTP library com.ansen.http.net: GET with okhttp, JSON parsed with Gson, answer on the main thread.
package com.ansen.http.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HTTPCaller {
    private static final HTTPCaller INSTANCE = new HTTPCaller();
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HTTPCaller getInstance() {
        return INSTANCE;
    }

    public <T> void get(final Class<T> clazz, String url, Headers headers, final RequestDataCallback<T> callback) {
        Request.Builder b = new Request.Builder().url(url);
        if (headers != null) b.headers(headers);
        client.newCall(b.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T obj = null;
                try {
                    if (response.isSuccessful()) obj = gson.fromJson(response.body().string(), clazz);
                } catch (Exception ignored) {
                } finally {
                    response.close();
                }
                post(obj);
            }

            private void post(final T obj) {
                if (obj == null) return; // a failed request gets no answer
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.dataCallback(obj);
                    }
                });
            }
        });
    }
}
