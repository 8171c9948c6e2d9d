/*
 * Builds a DDoctorRequestHttp from the response class and tag, then attaches the request object as
 * its JSON body, the callback and the loading-dialog flag. It then hands the request to
 * BaseManagment.perHttpJsonRequest with a context. The overloads differ only in where the callback
 * and context come from, whether the request is logged afterwards, and the extra type argument.
 */
package com.normenia.book.util;

import android.content.Context;

import com.normenia.book.api.BaesRequest;
import com.normenia.book.api.DDoctorRequestHttp;
import com.normenia.book.base.BaseActivity;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Management.BaseManagment;

public class RequestAPIUtil {
    public static void requestAPI(BaseActivity activity, BaesRequest req, Class<?> cls, boolean showDialog, String tag) {
        // The activity serves as both callback and context here; the tag goes to the constructor,
        // while setTag always receives an empty string.
        DDoctorRequestHttp http = new DDoctorRequestHttp(cls, tag);
        http.setJsonObject(req);
        http.setCallBack(activity);
        http.setShowDialog(showDialog);
        http.setTag("");
        BaseManagment.perHttpJsonRequest(http, activity);
    }
    public static void requestAPI(IHttpCallBack callBack,Context context, BaesRequest req, Class<?> cls, boolean showDialog, String tag) {

        DDoctorRequestHttp http = new DDoctorRequestHttp(cls, tag);
        http.setJsonObject(req);
        http.setCallBack(callBack);
        http.setShowDialog(showDialog);
        http.setTag("");
        BaseManagment.perHttpJsonRequest(http, context);
        MyUtil.showLog( http.toString());
    }


    /**
     * Same as the overload above, but type 1 sends the request to the popup base URL.
     */
    public static void requestAPI(IHttpCallBack callBack,Context context, BaesRequest req, Class<?> cls, boolean showDialog, String tag,int type) {

        DDoctorRequestHttp http = new DDoctorRequestHttp(cls, tag,type);
        http.setJsonObject(req);
        http.setCallBack(callBack);
        http.setShowDialog(showDialog);
        http.setTag("");
        BaseManagment.perHttpJsonRequest(http, context);
        MyUtil.showLog( http.toString());
    }


}
