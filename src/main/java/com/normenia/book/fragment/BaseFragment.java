/*
 * Abstract fragment base that gives subclasses default handlers, mostly empty, for the HTTP
 * callback and interceptor interfaces, clicks and activity notifications, plus helpers that launch
 * activities. onAttach keeps the host activity in mActivity, which the error toasts and the skip
 * helpers depend on, so those may only run while the fragment is attached. Subclasses supply
 * initTitle, initView, initData and setListener and choose when to call them.
 */
package com.normenia.book.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.normenia.book.R;
import com.normenia.book.interfaces.OnConnectFragmentActivityListener;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpInterceptor;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements IHttpCallBack, IHttpInterceptor, View.OnClickListener, OnConnectFragmentActivityListener {
    private String name = this.getClass().getSimpleName();
    public Activity mActivity;

    protected void setTitle(String title) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public abstract void initTitle();

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();

    @Override
    public void onClick(View v) {
    }

    @Override
    public void notifyFragment(Bundle bundle) {

    }

    /**
     * 成功回调
     */
    @Override
    public <T> void onSuccessCallBack(T obj, String callbackTag) {
    }

    /**
     * 错误回调，错误类型：error
     */
    @Override
    public void onFailureCallBack(String error, String callbackTag) {
        // Picks the toast text. A null error gets a generic message. Text containing "java" or
        // "Exception", or ending in "Error", is treated as a raw exception and replaced by a
        // network message: "java.net.SocketTimeoutException" shows the network text. Any other
        // string, such as a server message, is shown as is.
        if (error == null) {
            Toast.makeText(mActivity, getString(R.string.reterror_error), Toast.LENGTH_LONG).show();
        } else if (error.indexOf("java") >= 0 || error.endsWith("Error") || error.indexOf("Exception") >= 0) {
            Toast.makeText(mActivity, getString(R.string.reterror_network_java_net_error),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 取消回调
     */
    @Override
    public void onCancelCallBack(String callbackTag) {
    }

    /**
     * 开始请求回调
     */
    @Override
    public void onStartCallBack(String callbackTag) {

    }

    /**
     * Both interceptors pass bytes through unchanged; a subclass overrides them to transform
     * request or response bodies.
     */
    @Override
    public byte[] requestProcess(byte[] requestValue) {
        return requestValue;
    }

    @Override
    public byte[] responseProcess(byte[] responseValue) {
        return responseValue;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 跳转
     *
     * @param clazz
     */
    public void skip(Class<?> clazz, boolean isfinish) {
        // With isfinish true, the host activity is finished right after starting the target, so it
        // is removed from the back stack.
        Intent intent = new Intent(mActivity, clazz);
        mActivity.startActivity(intent);
        if (isfinish) {
            mActivity.finish();
        }
    }

    /**
     * 跳转
     *
     * @param clazz
     */
    public void skip(Class<?> clazz, Bundle bundle, boolean isfinish) {
        Intent intent = new Intent(mActivity, clazz);
        if (bundle != null) {
            // The whole Bundle goes in as one extra named "data", so the receiving activity must
            // read that extra and not look for its values at the top level. The Serializable
            // overload below uses the same name.
            intent.putExtra("data", bundle);
        }
        mActivity.startActivity(intent);
        if (isfinish) {
            mActivity.finish();
        }
    }

    /**
     * 跳转
     *
     * @param clazz
     */
    public void skip(Class<?> clazz, Serializable bundle, boolean isfinish) {
        Intent intent = new Intent(mActivity, clazz);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        mActivity.startActivity(intent);
        if (isfinish) {
            mActivity.finish();
        }
    }


}
