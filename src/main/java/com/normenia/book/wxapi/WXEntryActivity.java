/*
 * Receives WeChat's reply through its SDK and forwards a sign-in result on EventBus. onCreate
 * hands the launching intent to handleIntent, which calls back onReq or onResp, and then closes
 * the activity so it shows nothing of its own.
 */
package com.normenia.book.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.normenia.book.bean.WeiXin;
import com.normenia.book.util.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this page with the sign-in answer; an approved sign-in goes to LoginActivity as a WeiXin event.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an authorization response with errCode 0 is forwarded; other responses,
        // cancellations and errors end without any event, so subscribers hear nothing in those
        // cases.
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            // The event carries the authorization code from the response together with its error
            // code.
            EventBus.getDefault().post(new WeiXin(1, ((SendAuth.Resp) resp).code, resp.errCode));
        }
    }
}
