/*
 * Exercises MainActivity's home screen through Phone with ApiServer answering: tabs, channel
 * switching, the banner pager, category book pages, paged updates and start-up popups. main()
 * saves a channel and waits until the update list has rows and DataModule's URL set has loaded,
 * because expected links are built from that set. Where an exact count matters, tests push
 * Gson-parsed JSON straight into ChoicenessFragment.onSuccessCallBack with the request path it
 * answers. The helpers read adapter counts, the first category name and the "data" bundle handed
 * to an opened screen.
 */
package com.normenia.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.normenia.book.base.MainActivity;
import com.normenia.book.base.PayWebActivity;
import com.normenia.book.base.WebActivity;
import com.google.gson.Gson;
import com.normenia.book.bean.TitleBean;
import com.normenia.book.bean.UpdateBean;
import com.normenia.book.data.DataModule;
import com.normenia.book.fragment.ChoicenessFragment;
import com.normenia.book.response.BannerResponse;
import com.normenia.book.response.PagerResponse;
import com.normenia.book.util.DialogUtil;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Both conditions matter. Rows in scroll_listview show the first page arrived, and a non-null
     * getURL means the link set used by later assertions is ready.
     */
    private Phone main(int sex) {
        DataModule.getInstance().saveSex(sex);
        Phone phone = new Phone().launch(MainActivity.class, null);
        assertTrue(phone.until(() -> count("scroll_listview", phone) > 0 && DataModule.getInstance().getURL() != null));
        return phone;
    }

    private static int count(String list, Phone phone) {
        View v = phone.find(list);
        // Returns 0 when the view is absent or hidden (Phone.find skips non-visible views) or has
        // no adapter yet. That lets it be polled inside until before the list exists.
        return v == null || ((AdapterView<?>) v).getAdapter() == null ? 0 : ((AdapterView<?>) v).getAdapter().getCount();
    }

    private static String firstCategory(Phone phone) {
        // The first entry of the category strip. Its name shows which channel's categories were
        // loaded last.
        return ((TitleBean) ((AdapterView<?>) phone.find("horizontal_title")).getItemAtPosition(0)).getName();
    }

    private static ChoicenessFragment choiceness(Phone phone) {
        // Returns null when no support fragment of the top activity is a ChoicenessFragment, and
        // callers then fail with a NullPointerException.
        for (Fragment f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChoicenessFragment) return (ChoicenessFragment) f;
        }
        return null;
    }

    private static int grid(Fragment page) {
        // Needs the page's view to exist. A page whose view was never created makes getView()
        // null.
        return ((AdapterView<?>) page.getView().findViewById(R.id.grid)).getAdapter().getCount();
    }

    private static Bundle opened(Phone phone, Class<?> screen) {
        // Checks the screen class first, so a wrong screen fails as a class mismatch before its
        // extras are read.
        assertEquals(screen, phone.top().getClass());
        return phone.top().getIntent().getBundleExtra("data");
    }

    @Test
    public void tabsNameTheTitleAndSearchOpensForTheChannel() {
        Phone phone = main(1);
        // Tabs are chosen by index on the TabHost. Tab 3 hides the add icon and tab 2 shows it
        // again, which the next tap relies on.
        phone.item("tabhost", 3);
        assertEquals("排行", ((TextView) phone.find("tv_title")).getText().toString());
        assertEquals(View.GONE, phone.top().findViewById(R.id.iv_add).getVisibility());
        phone.item("tabhost", 2);
        assertEquals("书库", ((TextView) phone.find("tv_title")).getText().toString());
        phone.tap("iv_add");
        assertEquals(DataModule.getInstance().getURL().getSearch() + "?type=1", opened(phone, WebActivity.class).getString("url"));
    }

    @Test
    public void firstVisitAsksForTheChannelAndEachSwitchReloads() {
        // No channel is saved, so a choice list appears. Choosing item 0 stores channel 0.
        Phone phone = new Phone().launch(MainActivity.class, null);
        phone.settle(500).item("select_dialog_listview", 0);
        assertEquals(0, DataModule.getInstance().getSex());
        assertTrue(phone.until(() -> count("horizontal_title", phone) > 0 && "现代言情".equals(firstCategory(phone))));
        // Each press of tbtn_guiji in the drawer flips the stored channel (0 to 1 here), and the
        // category strip reloads to match.
        phone.item("tabhost", 3).tap("civ_head").tap("tbtn_guiji");
        assertEquals(1, DataModule.getInstance().getSex());
        phone.item("tabhost", 1);
        assertTrue(phone.until(() -> "玄幻奇幻".equals(firstCategory(phone))));
        phone.tap("tbtn_guiji");
        assertEquals(0, DataModule.getInstance().getSex());
        assertTrue(phone.until(() -> "现代言情".equals(firstCategory(phone))));
        ((DrawerLayout) phone.find("drawer_layout")).closeDrawer(Gravity.START);
        phone.tap("tv_shudan");
        assertEquals(1, DataModule.getInstance().getSex());
        assertTrue(phone.until(() -> "玄幻奇幻".equals(firstCategory(phone))));
    }

    @Test
    public void bannersAdvanceAndOpenTheirLinks() {
        Phone phone = main(1);
        ViewPager pager = (ViewPager) phone.find("viewpager");
        int first = pager.getCurrentItem();
        // Advancing the paused main looper by 9 s runs the banner's scheduled auto-advance without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(pager.getCurrentItem() > first);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each banner page holds its link in the click_type tag. A link containing "pay" opens
            // PayWebActivity with the account's pay URL instead of the link itself.
            String link = (String) pager.getChildAt(i).getTag(R.id.click_type);
            pager.getChildAt(i).performClick();
            phone.settle(100);
            Bundle data = opened(phone, link.contains("pay") ? PayWebActivity.class : WebActivity.class);
            assertEquals(link.contains("pay") ? DataModule.getInstance().getURL().getPay() : link, data.getString("url"));
            // Going back returns to MainActivity before the next banner is clicked, because
            // opened() checks the top screen.
            phone.back();
        }
        // Two banners are fed by hand through the callback, answering the path the fragment keys
        // on.
        choiceness(phone).onSuccessCallBack(new Gson().fromJson("{\"data\":[{\"jump_url\":\"https://api.reader.example/page/a\"},"
                + "{\"jump_url\":\"https://api.reader.example/page/b\"}]}", BannerResponse.class), "/getBannerList?type=1");
        phone.settle(100);
        // Collecting the children into a Set counts each distinct view only once.
        Set<View> shown = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) shown.add(pager.getChildAt(i));
        assertEquals(3, shown.size());
        // With another tab selected, the pager must not move over a further 9 s, so auto-advance
        // has to stop while the home tab is hidden.
        phone.item("tabhost", 3);
        int away = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(away, pager.getCurrentItem());
    }

    @Test
    public void categoriesShowTheirBooksInPagesOfThree() {
        Phone phone = main(1);
        assertTrue(phone.until(() -> ((ViewPager) phone.find("pager_book")).getAdapter().getCount() == 2));
        assertEquals(2, ((LinearLayout) phone.find("linear_add")).getChildCount());
        ViewPager books = (ViewPager) phone.find("pager_book");
        Fragment page = ((FragmentPagerAdapter) books.getAdapter()).getItem(0);
        // A detach followed by an attach with commitNow rebuilds the page's view at once, so
        // grid() reads a freshly laid-out grid. Page 0 holds three books.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(3, grid(page));
        // Builds {"data":[{"book_id":1},…,{"book_id":4}]}. Four books in pages of three gives two
        // pages, the second holding 4 − 3 = 1.
        StringBuilder four = new StringBuilder("{\"data\":[");
        for (int i = 1; i <= 4; i++) four.append(i > 1 ? "," : "").append("{\"book_id\":").append(i).append('}');
        choiceness(phone).onSuccessCallBack(new Gson().fromJson(four + "]}", PagerResponse.class), "/getCateList?cata_id=1");
        assertEquals(2, books.getAdapter().getCount());
        phone.settle(300);
        assertEquals(1, grid(((FragmentPagerAdapter) books.getAdapter()).getItem(1)));
        // Selecting category 2 reloads the pages down to one. That entry's index is expected to be
        // 1, not its position 2.
        phone.item("horizontal_title", 2);
        assertTrue(phone.until(() -> ((ViewPager) phone.find("pager_book")).getAdapter().getCount() == 1));
        assertEquals(1, ((TitleBean) ((AdapterView<?>) phone.find("horizontal_title")).getItemAtPosition(2)).getIndex());
        // Both the category grid and the grid_tui list open a book page in WebActivity.
        phone.item("grid", 0);
        assertTrue(opened(phone, WebActivity.class).getString("url").contains("/page/book/"));
        phone.back().item("grid_tui", 0);
        assertTrue(opened(phone, WebActivity.class).getString("url").contains("/page/book/"));
    }

    @Test
    public void updatesLoadPageByPageUntilTheEndAndPullReloads() {
        Phone phone = main(1);
        // The first page gives 10 rows. Scrolling far past the end loads the next page, for 18 in
        // all.
        assertEquals(10, count("scroll_listview", phone));
        ScrollView scroll = (ScrollView) phone.find("scroll");
        scroll.scrollTo(0, 100000);
        assertTrue(phone.until(() -> count("scroll_listview", phone) == 18));
        // The second scroll waits until the 18 rows have had time to lay out. After it, the
        // end-of-list text appears and the count stays at 18.
        phone.settle(300);
        scroll.scrollTo(0, 200000);
        assertTrue(phone.until(() -> phone.find("到底了") != null));
        assertEquals(18, count("scroll_listview", phone));
        // Back at the top, a pull reloads the list from its first page, so it drops to 10 rows.
        scroll.scrollTo(0, 0);
        phone.pull("refresh_layout");
        assertTrue(phone.until(() -> count("scroll_listview", phone) == 10));
        phone.item("scroll_listview", 0);
        assertNotNull(opened(phone, WebActivity.class).getString("title"));
    }

    @Test
    public void popupsOfferTheUpgradeABookAndAList() {
        Phone phone = main(1);
        // At least three dialogs show. Any dialog with a list must have three rows, and the one
        // with btn_update is kept for the install check.
        assertTrue(phone.until(() -> ShadowDialog.getShownDialogs().size() >= 3));
        Dialog upgrade = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View list = d.findViewById(R.id.listView);
            if (list != null) assertEquals(3, ((ListView) list).getAdapter().getCount());
            if (d.findViewById(R.id.btn_update) != null) upgrade = d;
        }
        assertEquals("稍后升级", ((TextView) upgrade.findViewById(R.id.btn_cancel)).getText().toString());
        // An update with popup_type 1 and popup_close_button 1 ignores the back key and shows a
        // different cancel label.
        DialogUtil.showUpdate(phone.top(), new Gson().fromJson("{\"popup_type\":1,\"popup_close_button\":1}", UpdateBean.class), null);
        DialogUtil.updateDialog.onBackPressed();
        assertTrue(DialogUtil.updateDialog.isShowing());
        assertEquals("取消升级", ((TextView) DialogUtil.updateDialog.findViewById(R.id.btn_cancel)).getText().toString());
        DialogUtil.updateDialog.dismiss();
        // The update button downloads the APK and starts a VIEW intent for it. Phone files that
        // intent under outside because its target is not an app class, and the downloaded file
        // must be non-empty.
        upgrade.findViewById(R.id.btn_update).performClick();
        assertTrue(phone.until(() -> !phone.outside.isEmpty()));
        Intent install = phone.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }
}
