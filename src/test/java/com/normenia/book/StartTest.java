/*
 * Starts the app from its splash screen under Robolectric and checks three things. The launch
 * sends exactly one install report, with the expected query, to the server. The main screen is
 * then the only activity on the phone's stack. Choosing each of the four tabs sets the title to
 * that tab's label from R.array.tab_texts.
 */
package com.normenia.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.normenia.book.base.MainActivity;
import com.normenia.book.base.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherReportsTheInstallAndOpensTheMainScreen() {
        // Splitting on the marker gives one more piece than there are reports. Only the difference
        // before and after the launch is compared, so that extra piece cancels out.
        int installs = Phone.serverLog().split("\\[install\\]").length;
        Phone phone = new Phone().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(phone.until(() -> phone.top() instanceof MainActivity));
        assertEquals(installs + 1, Phone.serverLog().split("\\[install\\]").length);
        assertTrue(Phone.serverLog().contains("/installRecord?imei="));
        assertTrue(Phone.serverLog().contains("&version=1.0&system=android&channelid=official"));
        assertEquals("精选", ((TextView) phone.find("tv_title")).getText().toString());
        assertEquals(1, phone.stack.size());
        String[] tabs = phone.top().getResources().getStringArray(R.array.tab_texts);
        assertEquals(4, tabs.length);
        for (int i = 0; i < tabs.length; i++) {
            phone.item("tabhost", i);
            assertEquals(tabs[i], ((TextView) phone.find("tv_title")).getText().toString());
        }
    }
}
