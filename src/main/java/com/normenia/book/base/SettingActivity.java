/*
 * Settings screen that lets the user clear the app cache, switch a stored message flag, check for
 * a new version, open web pages for profile, feedback, about and help, and log out. onCreate calls
 * initTitle, initView, initData and setListener in that order, so views are bound before data
 * fills them and listeners are attached. Server calls go out through RequestAPIUtil and come back
 * to onSuccessCallBack, which tells the version reply from the logout reply by a substring of the
 * request URL. The screen reports to its caller through setResult: 101 after a login started here,
 * and 102 after a logout.
 */
package com.normenia.book.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.normenia.book.R;
import com.normenia.book.api.Action;
import com.normenia.book.api.BaesRequest;
import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.ClientUpdateBean;
import com.normenia.book.bean.UsersPo;
import com.normenia.book.bean.VersionBean;
import com.normenia.book.data.DataModule;
import com.normenia.book.fragment.BookbrackFragment;
import com.normenia.book.response.VisionBeanResponse;
import com.normenia.book.util.ClientUpgrade;
import com.normenia.book.util.DialogUtil;
import com.normenia.book.util.FileUtil;
import com.normenia.book.util.MyUtil;
import com.normenia.book.util.PublicUtil;
import com.normenia.book.util.RequestAPIUtil;
import com.normenia.book.util.StringUtil;
import com.normenia.book.util.ToastUtil;

public class SettingActivity extends BaseActivity {
    private ImageView btn_left;
    private Button button;
    private RelativeLayout rel_cache,rel_vision,rel_peopele,rel_yijian,rel_about,rel_help;
    private TextView tv_user,tv_name,tv_cache,tv_version_name;
    private ToggleButton tbtn_guiji;
    private UsersPo login;
    /**
     * Update info built from the last version reply. The retry path in doClientUpdate reads this
     * field, not its parameter, so the field must be set before the update dialog is shown.
     */
    private ClientUpdateBean clientUpdateBean;
    /**
     * Cache size in bytes, read in initData. The cache click uses it to choose between clearing
     * and the nothing-to-clear toast, and sets it to 0 after clearing.
     */
    private long mcacheSize;
    /**
     * Makes the storage permission request happen at most once per activity instance. The system
     * prompt pauses and then resumes the activity, so without this flag a refusal would bring the
     * prompt straight back from onResume.
     */
    private boolean permissionAsked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permission checks only apply from API 23 (Android 6.0); older versions grant
        // permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionAsked && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionAsked = true;
                // Request code 1 is the one onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(this,new String [] {"android.permission.WRITE_EXTERNAL_STORAGE"},1);
            }
        }

    }

    @Override
    public void initTitle() {
        setTitle("设置");
        setTitleLeft();
    }

    @Override
    public void initView() {
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        button = (Button) findViewById(R.id.button);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        tbtn_guiji = (ToggleButton) findViewById(R.id.tbtn_guiji);
        tv_version_name = (TextView) findViewById(R.id.tv_version_name);

        rel_cache = (RelativeLayout) findViewById(R.id.rel_cache);
        rel_vision = (RelativeLayout) findViewById(R.id.rel_vision);
        rel_peopele = (RelativeLayout) findViewById(R.id.rel_peopele);
        rel_yijian = (RelativeLayout) findViewById(R.id.rel_yijian);
        rel_help = (RelativeLayout) findViewById(R.id.rel_help);
        rel_about = (RelativeLayout) findViewById(R.id.rel_about);
        // Login state is read once, when the screen is created, so the logout button shows only
        // for a user who was logged in at that moment.
        if (DataModule.getInstance().isLogined()) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        login = DataModule.getInstance().getLoginUserInfo();
        tv_version_name.setText(GlobeConfig.getVersion(this) + "");
        mcacheSize = PublicUtil.getCacheLongSize();
        // With no cache the label keeps its text from the layout. A positive size, for example
        // 1536 bytes, is passed to FileUtil.formatFileSize for display.
        if (mcacheSize>0){
            tv_cache.setText(FileUtil.formatFileSize(mcacheSize));
        }
    }

    @Override
    public void setListener() {
        btn_left.setOnClickListener(this);
        button.setOnClickListener(this);
        rel_cache.setOnClickListener(this);
        rel_vision.setOnClickListener(this);
        rel_peopele.setOnClickListener(this);
        rel_yijian.setOnClickListener(this);
        rel_about.setOnClickListener(this);
        rel_help.setOnClickListener(this);
        // The listener is attached before the stored value is applied below, so setChecked may
        // fire it and write the same 1 or 0 back.
        tbtn_guiji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    DataModule.getInstance().saveMessage(1);
                }else {
                    DataModule.getInstance().saveMessage(0);
                }
            }
        });
        // A stored 0 means unchecked and any other value means checked. If that change fires the
        // listener, a stored 2, for example, is saved back as 1.
        if (DataModule.getInstance().getMessage() == 0){
            tbtn_guiji.setChecked(false);
        }else {
            tbtn_guiji.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回
                finish();
                break;
            case R.id.rel_peopele://个人信息设置
                // Without a login the user is sent to LoginActivity with request code 100, and the
                // page is not opened. A 101 result from that screen is passed on in
                // onActivityResult.
                if (!DataModule.getInstance().isLogined()) {
                    startActivityForResult(new Intent(SettingActivity.this,LoginActivity.class),100);
                    return;
                }
                Bundle bundl = new Bundle();
                bundl.putString("url",DataModule.getInstance().getURL().getMysetting());
                bundl.putString("title","个人信息设置");
                // The profile page is opened for a result with request code 100, the same code the
                // login branch uses.
                skipForResult(WebView2Activity.class,bundl,100);

                break;
            case R.id.rel_cache://清除缓存
                if (mcacheSize>0){
                    // After clearing, the size is set to zero and the label is emptied, so a
                    // second tap reports that there is nothing to clear. The size is not read
                    // again.
                    PublicUtil.cleanAppCache(this);
                    mcacheSize = 0;
                    tv_cache.setText("");
                    ToastUtil.showToast("缓存清理成功");
                }else {
                    ToastUtil.showToast("没有缓存无需清理");

                }

                break;
            case R.id.button:
                // Only the request is sent here. Login state is cleared in onSuccessCallBack, so a
                // failed call leaves the user logged in.
                MyUtil.showLog(DataModule.getInstance().getURL().getLoginout());
                getLoginOut();
                break;
            case R.id.rel_vision://检查新版本
                checkVersion();
                break;
            case R.id.rel_yijian://意见反馈
                if (!DataModule.getInstance().isLogined()) {
                    startActivityForResult(new Intent(SettingActivity.this,LoginActivity.class),100);
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("url",DataModule.getInstance().getURL().getOpinion());
                bundle1.putString("title","意见反馈");
                skip(WebActivity.class,bundle1,false);
                break;
            case R.id.rel_about://关于我们
                // About and help open without a login check, unlike profile and feedback.
                Bundle bundle = new Bundle();
                bundle.putString("url",DataModule.getInstance().getURL().getAboutus());
                bundle.putString("title","关于我们");
                skip(WebActivity.class,bundle,false);
                break;
            case R.id.rel_help://帮助中心
                Bundle bundle2 = new Bundle();
                bundle2.putString("url",DataModule.getInstance().getURL().getHelpcenter());
                bundle2.putString("title","帮助中心");
                skip(WebActivity.class,bundle2,false);
                break;
        }
    }
    /**
     * The current version is sent as query parameters on Action.VERSION. The reply is parsed as
     * VisionBeanResponse and handed to onSuccessCallBack.
     */
    private void checkVersion() {
        BaesRequest baesRequest = new BaesRequest();
        String version = GlobeConfig.getVersion(this);
        RequestAPIUtil.requestAPI(this, baesRequest, VisionBeanResponse.class, true, Action.VERSION + "?system=android&curversion="+version);
    }
    private void getLoginOut() {
        BaesRequest baesRequest = new BaesRequest();
        // The logout reply is parsed only as BaseRespone; its success path in onSuccessCallBack
        // does the actual local logout.
        RequestAPIUtil.requestAPI(this, baesRequest, BaseRespone.class, true, Action.OUT);
    }

    @Override
    public <T> void onSuccessCallBack(T data, String url) {
        super.onSuccessCallBack(data, url);
        // Both requests arrive at this one callback, so they are told apart by whether the request
        // URL contains the action path.
        if (url.contains(Action.VERSION)) {
            VersionBean versionBean = ((VisionBeanResponse) data).getData();
            clientUpdateBean = new ClientUpdateBean();
            // The next version fills both the server version and the update version fields.
            clientUpdateBean.setIsUpdate(versionBean.getUpgrade());
            clientUpdateBean.setServerVersion(versionBean.getNextversion());
            clientUpdateBean.setUpdateUrl(versionBean.getDownload_url());
            clientUpdateBean.setUpdateVersion(versionBean.getNextversion());
            clientUpdateBean.setUpdateDescription(versionBean.getUpgrade_summary());
            MyUtil.showLog("111111111111" + versionBean.toString());
            // The update dialog appears only when the upgrade flag trims to the integer 1. Any
            // other value, such as 0, leaves the screen unchanged.
            if (clientUpdateBean != null && StringUtil.StrTrimInt(clientUpdateBean.getIsUpdate()) == 1) {//升级
                MyUtil.showLog("111111111111");
                doClientUpdate(clientUpdateBean);
            }
        }else if (url.contains(Action.OUT)){
            // The bookshelf is told to refresh first. Then the stored user and the login flag are
            // cleared, and result 102 tells the caller a logout happened before the screen closes.
            sendBroadcast(new Intent(BookbrackFragment.UPDATE));//发送更新书架广播
            DataModule.getInstance().saveLoginedUserInfo(null);
            DataModule.getInstance().setLoginStatus(false);
            setResult(102);
            finish();
        }
    }
    /**
     * 6.0权限申请回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {//写SD卡回调
            // The length check covers an empty result array, which Android returns when the
            // request is interrupted. Only a refusal shows a toast; a grant needs nothing further.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "暂无读写SD卡权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void doClientUpdate(final ClientUpdateBean clientUpdateBean) {
        final String downloadUrl = clientUpdateBean.getUpdateUrl();
        // setCancelable(false) keeps back and outside taps from closing the dialog, so the user
        // must choose update or later. Choosing later does nothing on this screen.
        DialogUtil.confirmDialog(this,
                clientUpdateBean.getUpdateDescription(),
                "立即更新",
                "下次再说",
                new DialogUtil.ConfirmDialog() {

                    @Override
                    public void onOKClick(Bundle extra) {//跳转到下载apk
                        new ClientUpgrade(SettingActivity.this).downloadApk(downloadUrl, new ClientUpgrade.ClientUpgradeCallback() {


                            @Override
                            public void onSuccess() {
                                // A finished download closes the settings screen.
                                finish();
                            }

                            @Override
                            public void onFailed() {//下载失败
                                DialogUtil.confirmDialog(SettingActivity.this, getString(R.string.update_download_failed), getString(R.string.basic_tryagain), "取消",
                                        new DialogUtil.ConfirmDialog() {

                                            @Override
                                            public void onOKClick(Bundle extra) {
                                                // The retry reads the activity's clientUpdateBean
                                                // field, which onSuccessCallBack set to the same
                                                // object passed in, and shows the update dialog
                                                // again.
                                                doClientUpdate(SettingActivity.this.clientUpdateBean);
                                            }

                                            @Override
                                            public void onCancleClick() {

                                            }
                                        }).show();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                    @Override
                    public void onCancleClick() {


                    }
                }).setCancelable(false).setTitle(getString(R.string.update_title)).show();
    }

    /**
     * 返回登录的结果码
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 101 result from any activity started here is passed on to whoever started this screen,
        // whatever the request code. Other result codes are not forwarded.
        if (resultCode ==101){
            setResult(101);
        }
    }
}
