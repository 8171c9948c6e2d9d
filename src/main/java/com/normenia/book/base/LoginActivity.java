/*
 * Login screen offering phone number plus SMS code login, and WeChat, QQ and Weibo sign-in. Each
 * path ends in a request to the app server through RequestAPIUtil. Server replies arrive in
 * onSuccessCallBack, which chooses a branch by the action path found in the request URL. A
 * successful login stores the user id through DataModule, broadcasts the change and closes the
 * screen. The third-party flows share the openid, nickname, headimgurl and unionid fields: SDK or
 * HTTP callbacks fill them, then handler messages send the server request on the main thread.
 * WeChat authorisation codes arrive as EventBus events, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.normenia.book.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.ansen.http.net.HTTPCaller;
import com.ansen.http.net.RequestDataCallback;
import com.normenia.book.R;
import com.normenia.book.api.Action;
import com.normenia.book.api.BaesRequest;
import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.QQUnionBean;
import com.normenia.book.bean.UsersPo;
import com.normenia.book.bean.WeiXin;
import com.normenia.book.bean.WeiXinInfo;
import com.normenia.book.bean.WeiXinToken;
import com.normenia.book.data.DataModule;
import com.normenia.book.fragment.BookbrackFragment;
import com.normenia.book.util.Constant;
import com.normenia.book.util.MyUtil;
import com.normenia.book.util.RequestAPIUtil;
import com.normenia.book.util.ToastUtil;
import com.normenia.book.view.ClearEditText;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {
    /**
     * Length of the resend cooldown in seconds and the starting value of count.
     */
    private static final int COUNTDOWN_TIME = 60;//60秒
    private String mobile;
    private String password;
    private ClearEditText edittext_username;
    private EditText edittext_password;
    private TextView tv_login_wx, tv_login_qq, tv_login_weibo;
    private TextView textView;
    private Button login_btn;
    private CountDownTimer countDownTimer;//倒计时
    /**
     * Seconds left in the countdown, shown on the send-code text.
     */
    private int count = COUNTDOWN_TIME;
    /**
     * Filled by the third-party callbacks and read later by tLogin, qLogin and weiLogin, so each
     * flow must set them before its login request is sent.
     */
    private String nickname, openid, sex, headimgurl,unionid; //用户信息
    /**
     * Created on the main thread with no Looper argument, so handleMessage runs there; message 1
     * sends the Weibo login, message 2 the QQ login with the unionid field.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    MyUtil.showLog("111111111111111111111111111111111");
                    weiLogin();
                    break;
                case 2:
                    qLogin(unionid);


            }


        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Lets onEventMainThread receive the WeChat authorisation result; onDestroy undoes it.
        EventBus.getDefault().register(this);    //将这个类注册到eventbus中
        //微信
        wxAPI = WXAPIFactory.createWXAPI(this,
                Constant.WECHAT_APPID, true);
        // The app id must be registered before login() can send an authorisation request.
        wxAPI.registerApp(Constant.WECHAT_APPID);

        // initView must run before setListener, which attaches listeners to the views it looks up.
        initView();
        initData();
        setListener();
    }
    @Override
    protected void onDestroy() {//断开eventbus连接
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops a running countdown so its ticks no longer touch the text view after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        edittext_username = (ClearEditText) findViewById(R.id.edittext_username);
        edittext_password = (EditText) findViewById(R.id.edittext_password);
        tv_login_qq = (TextView) findViewById(R.id.tv_login_qq);
        tv_login_weibo = (TextView) findViewById(R.id.tv_login_weibo);
        textView = (TextView) findViewById(R.id.textView);
        login_btn = (Button) findViewById(R.id.login_btn);
        tv_login_wx = (TextView) findViewById(R.id.tv_login_wx);

    }

    @Override
    public void setListener() {
        textView.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        tv_login_wx.setOnClickListener(this);
        tv_login_qq.setOnClickListener(this);
        tv_login_weibo.setOnClickListener(this);

    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView://验证码点击事件
                String phone = edittext_username.getText().toString().trim();
                // Only emptiness is checked; the trimmed text goes out as the tel parameter.
                if (!phone.equals("")) {
                    requestSendVerify(phone);
                } else {
                    ToastUtil.showToast("请输入手机号");
                }
                break;
            case R.id.login_btn://登陆
                // checkInfo also stores mobile and password, which requestLogin reads.
                if (checkInfo()) {
                    requestLogin();
                }
                break;
            case R.id.tv_login_wx://微信登陆
                login();

                break;
            case R.id.tv_login_qq://QQ登陆
                authorizeQQ();

                break;
            case R.id.tv_login_weibo://微博登陆
                authorizeWeibo();

                break;
            default:
                break;
        }
    }
    private void authorizeQQ(){
        Platform plat = ShareSDK.getPlatform(QQ.NAME);

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Token and profile come from the platform's stored auth data; the token is then
                // used to fetch the union id before the QQ login is sent.
                String access_token = plat.getDb().getToken();
                openid = plat.getDb().getUserId();
                nickname = plat.getDb().getUserName();
                sex = plat.getDb().getUserGender();
                headimgurl = plat.getDb().getUserIcon();
                okHttpGet(access_token);
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }


        });
        plat.SSOSetting(false);
        // Starts authorisation and profile retrieval; results arrive in the listener set above.
        plat.showUser(null);
    }


    private void authorizeWeibo() {
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String access_token = plat.getDb().getToken();
                openid = plat.getDb().getUserId();
                nickname = plat.getDb().getUserName();
                sex = plat.getDb().getUserGender();
                headimgurl = plat.getDb().getUserIcon();
                //请求登陆
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }


        });
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * 向服务器请求下发验证码
     */
    private void requestSendVerify(String mobile) {
        // Success is reported to onSuccessCallBack with a URL containing the VERIFICATION_SEND
        // path.
        RequestAPIUtil.requestAPI(LoginActivity.this, new BaesRequest(), BaseRespone.class, true, Action.VERIFICATION_SEND + "?tel=" + mobile);
    }

    /**
     * 请求登录或注册
     */
    private void requestLogin() {

        // Sends the values captured by checkInfo; the password field holds the SMS code and is
        // sent as the code parameter.
        RequestAPIUtil.requestAPI(LoginActivity.this, new BaesRequest(), BaseRespone.class, true, Action.USER_LOGIN + "?tel=" + mobile + "&code=" + password);
    }

    /**
     * 微信登录
     */
    private void tLogin(WeiXinInfo weiXinInfo) {
        // unionid is the field set in getAccessToken; openid and profile come from the WeChat
        // user-info reply; nickname and avatar URL are URI-encoded so spaces or reserved
        // characters keep the query intact.
        RequestAPIUtil.requestAPI(LoginActivity.this, new BaesRequest(), BaseRespone.class, true, Action.T_LOGIN + "?thirdtype=1" + "&unionid=" + unionid + "&openid=" + weiXinInfo.getOpenid() + "&nickname=" + Uri.encode(weiXinInfo.getNickname()) + "&headimgurl=" + Uri.encode(weiXinInfo.getHeadimgurl()));
    }

    /**
     * QQ登录
     */
    private void qLogin(String unionid) {
        // The unionid parameter shadows the field; the handler passes the field's value, set in
        // getResponse.
        RequestAPIUtil.requestAPI(LoginActivity.this, new BaesRequest(), BaseRespone.class, true, Action.T_LOGIN + "?thirdtype=2" + "&openid=" + openid + "&nickname=" + Uri.encode(nickname) + "&headimgurl=" + Uri.encode(headimgurl) + "&unionid=" + unionid);
    }
    /**
     * 微博登录
     */
    private void weiLogin() {
        RequestAPIUtil.requestAPI(LoginActivity.this, new BaesRequest(), BaseRespone.class, true, Action.T_LOGIN + "?thirdtype=3" + "&openid=" + openid + "&nickname=" + Uri.encode(nickname) + "&headimgurl=" + Uri.encode(headimgurl));
    }
    /**
     * 请求成功的回调
     */
    @Override
    public <T> void onSuccessCallBack(T resObject, String reqUrl) {
        // Branches are tried in order by substring of the request URL, so only the first action
        // path found is handled; replies for other URLs are ignored.
        if (reqUrl.contains(Action.USER_LOGIN)) {
            BaseRespone baseRespone = (BaseRespone) resObject;
            UsersPo usersPo = new UsersPo();
            // Only the user id from the reply's info is stored; the two broadcasts tell the
            // bookshelf fragment and the main activity to refresh before this screen closes.
            usersPo.setUser_id(baseRespone.getInfo().getUser_id());
            DataModule.getInstance().setLoginStatus(true);
            DataModule.getInstance().saveLoginedUserInfo(usersPo);
            sendBroadcast(new Intent(BookbrackFragment.UPDATE));
            sendBroadcast(new Intent(MainActivity.ACTION_USER));
            finish();
        } else if (reqUrl.contains(Action.VERIFICATION_SEND)) {
            // Moves focus to the code field so the user can type the code right away.
            edittext_password.setFocusable(true);
            edittext_password.setFocusableInTouchMode(true);
            edittext_password.requestFocus();
            edittext_password.requestFocusFromTouch();
            ToastUtil.showToast("获取验证码成功");
            startTimer();
        } else if (reqUrl.contains(Action.T_LOGIN)) {
            BaseRespone baseRespone = (BaseRespone) resObject;
            UsersPo usersPo = new UsersPo();
            usersPo.setUser_id(baseRespone.getInfo().getUser_id());
            DataModule.getInstance().setLoginStatus(true);
            DataModule.getInstance().saveLoginedUserInfo(usersPo);
            sendBroadcast(new Intent(BookbrackFragment.UPDATE));
            sendBroadcast(new Intent(MainActivity.ACTION_USER));
            finish();
        }
    }

    /**
     * 检查手机号与密码
     */
    private boolean checkInfo() {
        // Values are trimmed and stored as they are checked; an empty phone stops the check before
        // the code field is read.
        mobile = edittext_username.getText().toString().trim();
        if (mobile.equals("")) {
            ToastUtil.showToast(getString(R.string.login_check_phone));
            return false;
        }
        password = edittext_password.getText().toString().trim();
        if (password.length() < 1) {
            ToastUtil.showToast(getString(R.string.login_check_pwd));
            return false;
        }
        return true;
    }

    private void startTimer() {
        // Runs for 60 000 ms and ticks every 990 ms.
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds become whole seconds; e.g. 45 300 ms gives 45, which is
                // stored in count and shown.
                long second = millisUntilFinished / 1000;
                count = (int) (second % 60);
                MyUtil.showLog("1111111");
                updateSendButtonText(false);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the send-code text is reset and clickable again.
                updateSendButtonText(true);
            }
        };
        countDownTimer.start();
    }

    //发送验证码
    private void updateSendButtonText(boolean end) {
        // While counting, the text shows the seconds left followed by the message_send string and
        // is disabled, so no new code can be requested until onFinish.
        if (end) {
            textView.setText(getResources().getString(R.string.regist_message));
            textView.setEnabled(true);
        } else {
            String reStr = String.format(Locale.CHINESE, "%d" + getString(R.string.message_send), count);
            textView.setText(reStr);
            textView.setEnabled(false);
            MyUtil.showLog("22222");

        }
    }

    private IWXAPI wxAPI;

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope lets the later userinfo call return the profile; state is the
        // current time in milliseconds.
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        // The reply does not come back here; the authorisation code reaches onEventMainThread as a
        // WeiXin event of type 1.
        wxAPI.sendReq(req);
    }

    /**
     * With no threadMode given, EventBus delivers this on the thread that posts the event.
     */
    @Subscribe
    public void onEventMainThread(WeiXin weiXin) {
        Log.e("WxLogin", "收到eventbus请求 type:" + weiXin.getType());
        switch (weiXin.getType()) {
            case 1:
                getAccessToken(weiXin.getCode());// 获取code后请求accessToken的值
                break;
            case 2:
                break;
            case 3:
                // Type 3 carries a payment result; an error code of 0 is only logged.
                if (weiXin.getErrCode() == 0) {
                    Log.i("WxLogin", "微信支付成功.....");
                }
                break;
        }
    }

    String access_token = "";

    public void getAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + Constant.WECHAT_APPID + "&secret="
                + Constant.WECHAT_SECRET + "&code=" + code
                + "&grant_type=authorization_code";
        HTTPCaller.getInstance().get(WeiXinToken.class, url, null,
                new RequestDataCallback<WeiXinToken>() {
                    @Override
                    public void dataCallback(WeiXinToken weiXinToken) {
                        // An errcode of 0 means success: the unionid is kept for tLogin and the
                        // token's access_token and openid are used to fetch the profile; any other
                        // code is only logged.
                        if (weiXinToken.getErrcode() == 0) {
                            unionid = weiXinToken.getUnionid();
                            getWeiXinUserInfo(weiXinToken);
                        } else {
                            MyUtil.showLog("111111111111" + weiXinToken.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 获取微信登录的用户信息
     */
    public void getWeiXinUserInfo(WeiXinToken weiXinToken) {
        final String wxUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + weiXinToken.getAccess_token()
                + "&openid=" + weiXinToken.getOpenid();
        HTTPCaller.getInstance().get(WeiXinInfo.class, wxUrl, null,
                new RequestDataCallback<WeiXinInfo>() {
                    @Override
                    public void dataCallback(WeiXinInfo weiXinInfo) {
                        // The profile reply goes straight into the server login request.
                        tLogin(weiXinInfo);
                        MyUtil.showLog(weiXinInfo.toString());
                    }
                });
    }

    private void getQQUnionid(Platform plat) {

    }

    /**
     * 获取QQ登录的Union_id 和 Openid
     */
   private void getQQUnionId(String access_token, String openid){
        String url = "https://graph.qq.com/oauth2.0/me?access_token=" + access_token + "&unionid=1";
        HTTPCaller.getInstance().get(QQUnionBean.class, url, null,
                new RequestDataCallback<QQUnionBean>() {
                    @Override
                    public void dataCallback(QQUnionBean qqUnionBean) {
                        MyUtil.showLog("==========================="+qqUnionBean.toString());
                    }
                });
    }
    public void okHttpGet(String access_token) {
        //请求地址
        String url = "https://graph.qq.com/oauth2.0/me?access_token=" + access_token + "&unionid=1";


        // Plain GET; the unionid=1 parameter asks the endpoint to include the union id, which
        // getResponse cuts out of the reply.
        Request request = new Request.Builder()
                .url(url)
                .build();//创建Request 对象

        getResponse(request);
    }

    /**
     * 获取Response
     */
    public void getResponse(Request request) {
        // Creates a new OkHttpClient per call; enqueue runs asynchronously and calls back on an
        // OkHttp worker thread.
        Call call = new OkHttpClient().newCall(request);//创建Call

        //开始请求
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Toasts must be shown on the UI thread, hence runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, "onFailure", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the whole reply is kept as a string.
                String result = response.body().string();
                MyUtil.showLog("==========" + result);
                // Cut the unionid out of the JSONP-wrapped response
                String substring = result.substring(8, result.length() - 2);
                String[] s = substring.split(":");
                // The union id is the last colon-separated segment with its first character and
                // last four characters dropped.
                unionid = s[s.length - 1].substring(1, s[s.length - 1].length() - 4);
                MyUtil.showLog(unionid + "=======================" );
                // This callback runs off the main thread, so the QQ login is handed to the
                // handler, which reads the unionid field just set.
                handler.sendEmptyMessage(2);
            }
        });
    }
}
