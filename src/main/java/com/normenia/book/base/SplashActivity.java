/*
 * Start screen that asks for phone, camera, storage and location permissions, reports an install
 * record to the server, then opens MainActivity after a two-second delay. Every permission outcome
 * ends in the same sendMessage-then-initData pair: already held, granted or refused at the prompt,
 * or permanently refused and then passed through the settings dialog. So the user always reaches
 * the main screen. One Timer holds the pending jump and is cancelled in onDestroy. A version reply
 * arriving in onSuccessCallBack can show an update dialog, whose choices also lead to the jump.
 */
package com.normenia.book.base;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.normenia.book.R;
import com.normenia.book.api.Action;
import com.normenia.book.api.BaesRequest;
import com.normenia.book.api.BaseRespone;
import com.normenia.book.bean.ClientUpdateBean;
import com.normenia.book.bean.VersionBean;
import com.normenia.book.data.DataModule;
import com.normenia.book.interfaces.OnClickCallBackListener;
import com.normenia.book.response.VisionBeanResponse;
import com.normenia.book.util.AppUtil;
import com.normenia.book.util.ClientUpgrade;
import com.normenia.book.util.DialogUtil;
import com.normenia.book.util.MyUtil;
import com.normenia.book.util.PermissionUtils;
import com.normenia.book.util.RequestAPIUtil;
import com.normenia.book.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    private Context mContext;
    private ClientUpdateBean clientUpdateBean;
    /**
     * One Timer serves every skipToMain call. onDestroy cancels it so a pending jump does not run
     * after the activity is gone.
     */
    private final Timer timer = new Timer();

    /**
     * Must match the code checked in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_PERMISSIONS = 1;

    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;
        initTitle();
        initView();
        // Permission handling drives everything else: the install report and the delayed jump
        // start only from its callbacks.
        requestMorePermissions();
        setListener();

    }

    private void requestMorePermissions() {
        // The callback given here runs sendMessage and then initData. An answer to a prompt comes
        // back through onRequestPermissionsResult instead.
        PermissionUtils.checkAndRequestMorePermissions(mContext, PERMISSIONS, REQUEST_CODE_PERMISSIONS, new PermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                sendMessage();
                initData();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            PermissionUtils.onRequestMorePermissionsResult(mContext, PERMISSIONS,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            sendMessage();
                            initData();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            sendMessage();
                            initData();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            // The flow resumes only when the dialog's callback fires, and then it
                            // runs the same two calls as the other branches.
                            DialogUtil.showToAppSettingDialog(SplashActivity.this, new OnClickCallBackListener() {
                                @Override
                                public void onClickCallBack(Bundle extra) {
                                    sendMessage();
                                    initData();
                                }
                            });
                        }
                    });
        }
    }


    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        // initData only schedules the delayed jump; no data is loaded here.
        skipToMain();

    }

    private void skipToMain() {
        // The task runs once after 2000 ms. Finishing the splash after the jump keeps the back
        // button from returning to it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MyUtil.showLog("id",DataModule.getInstance().getLoginedUserId()+"");

                SplashActivity.this.skip(MainActivity.class, true);
                finish();
            }
        }, 2000);
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * Sends the install record: IMEI, IMSI, app version and the channel id from resources go out
     * as query parameters. onSuccessCallBack takes no action on this reply.
     */
    private void sendMessage() {
        String imei = AppUtil.getIMEI(this);
        String imsi = AppUtil.getIMSI(this);
        String version = GlobeConfig.getVersion(this);
        String channelId = getString(R.string.app_chanel_id);
        RequestAPIUtil.requestAPI(this, new BaesRequest(), BaseRespone.class, true
                , Action.INSTALL_RECORD + "?imei=" + imei + "&imsi=" + imsi + "&version=" + version + "&system=android&channelid=" + channelId);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public <T> void onSuccessCallBack(T data, String url) {
        super.onSuccessCallBack(data, url);
        // Only version replies are handled. When the upgrade flag is not 1, the jump to main is
        // scheduled right away.
        if (url.contains(Action.VERSION)) {
            VersionBean versionBean = ((VisionBeanResponse) data).getData();
            clientUpdateBean = new ClientUpdateBean();
            clientUpdateBean.setIsUpdate(versionBean.getUpgrade());
            clientUpdateBean.setServerVersion(versionBean.getNextversion());
            clientUpdateBean.setUpdateUrl(versionBean.getDownload_url());
            clientUpdateBean.setUpdateVersion(versionBean.getNextversion());
            clientUpdateBean.setUpdateDescription(versionBean.getUpgrade_summary());
            MyUtil.showLog("111111111111" + versionBean.toString());
            if (clientUpdateBean != null && StringUtil.StrTrimInt(clientUpdateBean.getIsUpdate()) == 1) {//升级
                MyUtil.showLog("111111111111");
                doClientUpdate(clientUpdateBean);
            } else {
                skipToMain();
            }
        }
    }

    /**
     * Unlike the settings screen's version of this method, declining the update or cancelling a
     * failed retry schedules the jump to main. A finished download finishes the splash without
     * opening main.
     */
    private void doClientUpdate(final ClientUpdateBean clientUpdateBean) {
        final String downloadUrl = clientUpdateBean.getUpdateUrl();
        DialogUtil.confirmDialog(this,
                clientUpdateBean.getUpdateDescription(),
                "立即更新",
                "下次再说",
                new DialogUtil.ConfirmDialog() {

                    @Override
                    public void onOKClick(Bundle extra) {//跳转到下载apk
                        new ClientUpgrade(SplashActivity.this).downloadApk(downloadUrl, new ClientUpgrade.ClientUpgradeCallback() {
                            @Override
                            public void onSuccess() {
                                finish();
                            }

                            @Override
                            public void onFailed() {//下载失败
                                DialogUtil.confirmDialog(SplashActivity.this, getString(R.string.update_download_failed), getString(R.string.basic_tryagain), "取消",
                                        new DialogUtil.ConfirmDialog() {

                                            @Override
                                            public void onOKClick(Bundle extra) {
                                                doClientUpdate(SplashActivity.this.clientUpdateBean);
                                            }

                                            @Override
                                            public void onCancleClick() {
                                                skipToMain();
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
                        skipToMain();
                    }
                }).setCancelable(false).setTitle(getString(R.string.update_title)).show();
    }
}
