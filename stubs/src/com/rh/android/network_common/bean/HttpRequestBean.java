// Stand-in for the network library com.rh.android.network_common: one request; value is the class the JSON answer is parsed into.
package com.rh.android.network_common.bean;

import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.constant.NetworkConstant;

public class HttpRequestBean<T> {
    private final Class value;
    private String url, tag;
    private NetworkConstant.HttpMethod method;
    private int type;
    private boolean showLog, showDialog;
    private Object jsonObject;
    private IHttpCallBack callBack;

    public HttpRequestBean(Class value) {
        this.value = value;
    }

    public Class getValue() { return value; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public void setMethod(NetworkConstant.HttpMethod method) { this.method = method; }

    public void setType(int type) { this.type = type; }

    public boolean isShowLog() { return showLog; }

    public void setShowLog(boolean showLog) { this.showLog = showLog; }

    public void setJsonObject(Object jsonObject) { this.jsonObject = jsonObject; }

    public IHttpCallBack getCallBack() { return callBack; }

    public void setCallBack(IHttpCallBack callBack) { this.callBack = callBack; }

    public boolean isShowDialog() { return showDialog; }

    public void setShowDialog(boolean showDialog) { this.showDialog = showDialog; }

    public void setTag(String tag) { this.tag = tag; }

    @Override
    public String toString() {
        return "HttpRequestBean{" + method + " " + url + ", type=" + type + ", class=" + value
                + ", showDialog=" + showDialog + ", tag='" + tag + "', body=" + jsonObject + "}";
    }
}
