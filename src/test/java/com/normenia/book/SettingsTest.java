/*
 * Covers the settings screen's cache and upgrade rows, the APK download paths, login and logout
 * through the drawer, the pay and help web screens, sharing, the loading overlay and the splash's
 * permission answers. Most tests drive a screen through Phone and read toasts, Phone.outside and
 * DataModule. The permission tests build activities straight from Robolectric, so Phone's
 * automatic grants never answer them. Web screens receive their url and title in a "data" Bundle
 * built by page().
 */
package com.normenia.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.normenia.book.base.LoginActivity;
import com.normenia.book.base.MainActivity;
import com.normenia.book.base.PayWebActivity;
import com.normenia.book.base.SettingActivity;
import com.normenia.book.base.ShareActivity;
import com.normenia.book.base.SplashActivity;
import com.normenia.book.base.WebActivity;
import com.normenia.book.base.WebView2Activity;
import com.normenia.book.api.DDoctorConnectDialog;
import com.normenia.book.bean.UsersPo;
import com.normenia.book.data.DataModule;
import com.normenia.book.util.ClientUpgrade;
import com.normenia.book.util.FilePathUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, upgrade download, recharge and web pages, sharing, the loading overlay and the splash's permissions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Makes an explicit intent for the screen, so Phone.launch builds it with the url and title
     * extras in place.
     */
    private static Intent page(Class<? extends Activity> screen, String url, String title) {
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("title", title);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data);
    }

    @Test
    public void cacheIsMeasuredAndCleared() throws Exception {
        // 2048 bytes is expected to read as 2048 / 1024 = "2.00KB".
        File cached = new File(FilePathUtil.getCachePath(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Phone phone = new Phone().launch(SettingActivity.class, null);
        assertEquals("2.00KB", ((TextView) phone.find("tv_cache")).getText().toString());
        phone.tap("rel_cache");
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // A fresh settings screen after clearing finds nothing to clear and shows the other toast.
        new Phone().launch(SettingActivity.class, null).tap("rel_cache");
        assertEquals("没有缓存无需清理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() {
        Phone phone = new Phone().launch(SettingActivity.class, null);
        phone.tap("rel_vision");
        // Waits until the update dialog's button is on screen, then taps it by its text.
        assertTrue(phone.until(() -> phone.find("立即更新") != null));
        phone.tap("立即更新");
        assertTrue(phone.until(() -> !phone.outside.isEmpty()));
        assertEquals("application/vnd.android.package-archive", phone.outside.get(0).getType());
        // The install intent must point to app.apk, and the settings screen must finish after
        // handing it over.
        assertTrue(new File(phone.outside.get(0).getData().getPath()).getName().equals("app.apk"));
        assertTrue(phone.top().isFinishing());
    }

    @Test
    public void failedDownloadIsReported() {
        Phone phone = new Phone().launch(SettingActivity.class, null);
        final boolean[] failed = {false};
        // A download from port 1 is expected to end in onFailed. No install intent may be started.
        new ClientUpgrade(phone.top()).downloadApk("https://api.reader.example:1/app.apk", new ClientUpgrade.ClientUpgradeCallback() {
            public void onSuccess() {
            }

            public void onFailed() {
                failed[0] = true;
            }

            public void onCancel() {
            }
        });
        assertTrue(phone.until(() -> failed[0]));
        assertTrue(phone.outside.isEmpty());
    }

    @Test
    public void personalInfoAndLogoutReachTheDrawer() {
        // Logs in on its own Phone first. The extra settle lets the login screen finish before
        // MainActivity is launched.
        new Phone().launch(LoginActivity.class, null).login("13600000001").settle(500);
        Phone phone = new Phone().launch(MainActivity.class, null);
        phone.tap("civ_head").tap("tv_setting");
        phone.tap("rel_peopele");
        assertEquals(WebView2Activity.class, phone.top().getClass());
        phone.back();
        // After back pops WebView2Activity, the result code read is the settings screen's own,
        // which must be 101.
        assertEquals(101, shadowOf(phone.top()).getResultCode());
        // The logout button closes settings. The drawer on the resumed MainActivity then shows the
        // logged-out name.
        phone.tap("button");
        assertTrue(phone.until(() -> phone.top() instanceof MainActivity));
        assertFalse(DataModule.getInstance().isLogined());
        assertEquals("未登录", ((TextView) phone.top().findViewById(R.id.rl_menu).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void rechargePageAddsTheUserAndSendsPayLinksOut() {
        UsersPo user = new UsersPo();
        user.setUser_id("123");
        DataModule.getInstance().saveLoginedUserInfo(user);
        // The saved user id 123 must be appended to the page URL as a userId query.
        Phone phone = new Phone().launch(PayWebActivity.class, page(PayWebActivity.class, "https://api.reader.example/page/pay", "充值"));
        WebView web = (WebView) phone.find("view");
        assertEquals("https://api.reader.example/page/pay?userId=123", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // weixin and alipays links are intercepted and started as VIEW intents, while an https
        // book page loads normally. The settle gives follow() enough steps to record both intents
        // in outside.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?appId=2"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://api.reader.example/page/book/1"));
        phone.settle(100);
        assertEquals(2, phone.outside.size());
        for (Intent out : phone.outside) {
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertTrue(out.getDataString().endsWith("?prepayid=1") || out.getDataString().endsWith("?appId=2"));
        }
        // The login page URL is intercepted and opens LoginActivity instead of loading.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://api.reader.example/page/login"));
        phone.settle(100);
        assertEquals(LoginActivity.class, phone.top().getClass());
        // From here on, startActivity throws when no activity resolves an intent, so the next
        // weixin link takes the not-installed branch and toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=2"));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageShowsItsUrlUnderItsTitleAndBackCloses() {
        Phone phone = new Phone().launch(WebActivity.class, page(WebActivity.class, "https://api.reader.example/page/help", "帮助中心"));
        assertEquals("帮助中心", ((TextView) phone.find("title_center_txt")).getText().toString());
        assertEquals("https://api.reader.example/page/help", shadowOf((WebView) phone.find("view")).getLastLoadedUrl());
        phone.tap("btn_left");
        assertTrue(phone.top().isFinishing());
    }

    @Test
    public void shareGoesToTheChosenPlatform() {
        Phone phone = new Phone().launch(ShareActivity.class, null);
        phone.tap("btn_qq");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("QQ"));
        phone.tap("btn_weibo");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("SinaWeibo"));
    }

    @Test
    public void overlayShowsWhileARequestRuns() {
        Phone phone = new Phone().launch(SettingActivity.class, null);
        // Clicks without Phone's settle, so the overlay can be seen while the request is still
        // running before it is awaited.
        phone.find("rel_vision").performClick();
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.dialog_view).getVisibility());
        assertTrue(DDoctorConnectDialog.getInstanceDialog().isShow());
        assertTrue(phone.until(() -> phone.top().findViewById(R.id.dialog_view).getVisibility() == View.GONE));
        assertFalse(DDoctorConnectDialog.getInstanceDialog().isShow());
    }

    @Test
    public void storageIsAskedOnceThoughTheAnswerResumesTheScreen() {
        for (Class<? extends Activity> screen : Arrays.asList(SettingActivity.class, MainActivity.class)) {
            // Built without Phone, so nothing grants the request. A pause and resume must leave
            // the very same request object in place, meaning no second request was made.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
            assertNotNull(asked);
            c.pause().resume();
            assertSame(asked, shadowOf(c.get()).getLastRequestedPermission());
        }
    }

    @Test
    public void splashGoesOnWhenDeniedAndOffersTheSettingsWhenDeniedForGood() throws Exception {
        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A permanent denial of the phone-state permission shows the permission dialog. Its
        // positive button opens the app's details settings, and every started intent is collected
        // because more than one may be queued.
        splash.onRequestPermissionsResult(1, asked, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("需要权限", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) started.add(i.getAction());
        assertTrue(started.contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));

        // With a rationale allowed for the camera, the denial counts as temporary. After 2.5 s of
        // real time, not looper time, the splash must have started MainActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, denied);
        Thread.sleep(2500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
