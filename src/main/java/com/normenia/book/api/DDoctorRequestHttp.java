/*
 * GET request set up for the network library. Each constructor builds the full URL from a WAPI
 * base and an Action path, sets the method, type and logging, and registers the shared loading
 * overlay. setCallBack wraps the caller's callback in HttpCallBackBase, so responses with a
 * nonzero error code reach the caller as failures.
 */
package com.normenia.book.api;

import com.normenia.book.util.MyUtil;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.constant.NetworkConstant;

public class DDoctorRequestHttp extends HttpRequestBean<String> {

    public DDoctorRequestHttp(Class value, String url) {
        super(value);
        setUrl(WAPI.WAPI_BASE_URL + url);
        MyUtil.showLog(WAPI.WAPI_BASE_URL + url);

        setMethod(NetworkConstant.HttpMethod.GET);
        setType(101);

        // A static setting, re-registered with the same singleton each time a request is built.
        NetworkConstant.setDialog(DDoctorConnectDialog.getInstanceDialog());

        setShowLog(true);
    }

    public DDoctorRequestHttp(Class value, String url, int type) {
        super(value);
        // type 为 1 时请求弹窗接口
        if (type == 1) {
            // Any type other than 1, such as 0, falls back to the main base URL.
            setUrl(WAPI.WAPI_BASE_POPUP_URL + url);
        } else {
            setUrl(WAPI.WAPI_BASE_URL + url);
        }
        MyUtil.showLog(WAPI.WAPI_BASE_URL + url);
        setMethod(NetworkConstant.HttpMethod.GET);
        setType(101);

        NetworkConstant.setDialog(DDoctorConnectDialog.getInstanceDialog());

        setShowLog(true);
    }

    @Override
    public void setCallBack(IHttpCallBack value) {
        HttpCallBackBase base = new HttpCallBackBase(value);
        super.setCallBack(base);
    }

}
