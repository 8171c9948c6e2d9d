/*
 * Drives LoginActivity and the MainActivity drawer with Phone against ApiServer, and reads results
 * from three places: the latest toast, the DataModule singleton and Phone.serverLog(). The phone
 * flow first walks its field checks one toast at a time, then uses Phone.login, which fetches the
 * real SMS code from the captured server output. The third-party buttons are checked by the
 * ThirdLogin query each one leaves in that output.
 */
package com.normenia.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.normenia.book.base.LoginActivity;
import com.normenia.book.base.MainActivity;
import com.normenia.book.base.WebActivity;
import com.normenia.book.data.DataModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone, WeChat, QQ and Weibo login, and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Looks inside rl_menu, so the text comes from the drawer's copy of the id and not from
     * another view sharing it.
     */
    private static String drawer(Phone phone, int id) {
        return ((TextView) phone.top().findViewById(R.id.rl_menu).findViewById(id)).getText().toString();
    }

    @Test
    public void phoneLoginChecksItsFieldsAndTheCode() {
        Phone phone = new Phone().launch(LoginActivity.class, null);
        // Asking for a code with no number typed must be refused with a toast before any request
        // is made.
        phone.tap("textView");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.tap("login_btn");
        assertEquals(phone.top().getString(R.string.login_check_phone), ShadowToast.getTextOfLatestToast());
        // Each type and tap settles in between, so each toast checked is the one caused by the
        // latest tap.
        phone.type("edittext_username", "13700000001").tap("login_btn");
        assertEquals(phone.top().getString(R.string.login_check_pwd), ShadowToast.getTextOfLatestToast());
        // A one-digit code is only rejected once the server answers, so the toast is polled with
        // until rather than asserted straight away.
        phone.type("edittext_password", "1").tap("login_btn");
        assertTrue(phone.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(DataModule.getInstance().isLogined());
        // After a real code is sent, the code button shows a countdown and is disabled. The screen
        // then finishes by itself once login succeeds.
        phone.login("13700000001");
        assertTrue(((TextView) phone.find("textView")).getText().toString().endsWith("秒后重新获取"));
        assertFalse(phone.find("textView").isEnabled());
        assertTrue(phone.until(() -> phone.top().isFinishing()));
        assertTrue(DataModule.getInstance().isLogined());
        assertTrue(DataModule.getInstance().getLoginedUserId() > 0);
    }

    private static void third(String button, String query) {
        Phone phone = new Phone().launch(LoginActivity.class, null);
        phone.tap(button);
        // Reads the bottom of the stack, which is the login screen itself, because top() moves
        // whenever Phone follows a started activity.
        assertTrue(phone.until(() -> phone.stack.get(0).get().isFinishing()));
        assertTrue(DataModule.getInstance().isLogined());
        // serverLog holds everything printed since Phone loaded, so the query only has to appear
        // somewhere in it.
        assertTrue(Phone.serverLog().contains(query));
    }

    @Test
    public void weChatLogsInWithTheTokenAndUserItAnswers() {
        third("tv_login_wx", "/ThirdLogin?thirdtype=1&unionid=u");
    }

    @Test
    public void qqLogsInWithTheUnionIdOfItsToken() {
        third("tv_login_qq", "&unionid=UID_");
    }

    @Test
    public void qqUnionIdFailureIsToasted() {
        Phone phone = new Phone().launch(LoginActivity.class, null);
        ((LoginActivity) phone.top()).getResponse(new okhttp3.Request.Builder().url("https://graph.qq.com:1/oauth2.0/me").build());
        assertTrue(phone.until(() -> "onFailure".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void weiboLogsIn() {
        third("tv_login_weibo", "/ThirdLogin?thirdtype=3&openid=");
    }

    @Test
    public void drawerAsksForLoginThenShowsTheUser() {
        // A channel is saved first. On start MainActivity shows three popups, and they are all
        // dismissed so that taps reach the drawer.
        DataModule.getInstance().saveSex(1);
        Phone phone = new Phone().launch(MainActivity.class, null);
        assertTrue(phone.until(() -> ShadowDialog.getShownDialogs().size() == 3));
        for (Dialog popup : ShadowDialog.getShownDialogs()) popup.dismiss();
        // While logged out, the wallet entry in the drawer opens LoginActivity instead of the
        // account page.
        phone.tap("civ_head").tap("tv_qianbao");
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.login("13700000002");
        // Once login finishes, Phone pops LoginActivity and resumes MainActivity. The drawer name
        // ends in the last four digits of the number: 13700000002 gives 书友0002.
        assertTrue(phone.until(() -> phone.top() instanceof MainActivity && drawer(phone, R.id.tv_name).equals("书友0002")));
        // The remark must follow the reading-statistics pattern: a decimal count optionally in 万,
        // then a whole-number percentage and a rank.
        assertTrue(drawer(phone, R.id.tv_remark).matches("您累计阅读约[0-9.]+万?字 ，超过\\d+%的用户，排名第\\d+位。"));
        assertEquals(View.VISIBLE, phone.top().findViewById(R.id.img_chong).getVisibility());
        // Once logged in, the same entry opens WebActivity with the account URL from DataModule.
        phone.tap("tv_qianbao");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertEquals(DataModule.getInstance().getURL().getAccount(),
                phone.top().getIntent().getBundleExtra("data").getString("url"));
    }
}
