/*
 * Shows a payment web page in a WebView and hands wallet-app links off to the installed apps.
 * onCreate reads the url and title from the launch bundle, sets the title, configures the WebView,
 * appends the logged-in user id and loads the page. The WebViewClient intercepts login, weixin and
 * alipays links instead of letting the WebView load them.
 */
package com.normenia.book.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.normenia.book.R;
import com.normenia.book.bean.UsersPo;
import com.normenia.book.data.DataModule;
import com.normenia.book.util.StringUtil;
import com.normenia.book.util.ToastUtil;

public class PayWebActivity extends BaseActivity {
    WebView mView;
    String url;
    String name;
    private ImageView btn_left;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web);

        Bundle bundle=this.getIntent().getBundleExtra(PubConst.DATA);
        url=bundle.getString("url");
        // A missing title falls back to an empty string, while url has no default.
        name=bundle.getString("title","");


        // initTitle needs name to be read already, and initData needs the mView that initView
        // looks up.
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(name);
        setTitleLeft();
    }

    @Override
    public void initView() {
        mView = (WebView) findViewById(R.id.view);
        btn_left=(ImageView) findViewById(R.id.btn_left);

        /**优化设置*/

        WebSettings settings = mView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport with overview mode fits the page to the screen width, and the zoom
        // controls are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

    }

    @Override
    public void initData() {
        UsersPo mCurUser = DataModule.getInstance().getLoginUserInfo();
        if (mCurUser != null) {
            // The user id is joined with & when the URL already has a query, and with ? otherwise:
            // user 7 gives pay?a=1&userId=7 or pay?userId=7. With no stored user, the URL loads
            // unchanged.
            if(url.contains("?")){
                url = url + "&userId="+StringUtil.StrTrimInt(mCurUser.getUser_id());
            }else {
                url = url + "?userId="+StringUtil.StrTrimInt(mCurUser.getUser_id());
            }
        }

        mView.loadUrl(url);
        mView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //处理微信支付
                //支付宝支付
                if(url.contains("login")){

                    Intent intent = new Intent(PayWebActivity.this,LoginActivity.class);
                    startActivityForResult(intent,100);
                    return true;
                }
                // Wallet links go to an external app through ACTION_VIEW. Returning true stops the
                // WebView from trying the scheme itself, and a missing app only shows a toast.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast("未安装微信");
                    }
                    return true;
                }
                if (url.startsWith("alipays://platformapi/startApp?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast("未安装支付宝");
                    }
                    return true;
                }
                // Ordinary pages return false, so the WebView loads them in place.
                return false;
            }



            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling makes any page with a certificate error fail to load instead of
                // proceeding.
                sslErrorHandler.cancel();
            }



        });
    }

    @Override
    public void setListener() {
        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The back image closes the page.
            case R.id.btn_left:
            finish();
            break;
        }
    }
}
