/*
 * Drives the main screen's shelf, library and ranking tabs against the local server, picking tabs
 * by index on tabhost: 0 for the shelf, 2 for the library and 3 for the ranking. Every test starts
 * through main(), which stores a sex of 1, launches MainActivity, waits for the start-up dialogs
 * and dismisses them so later taps reach the tabs. rows and name read a ListView through its
 * adapter. failWhileLoadingMore checks that a failure callback during a load-more ends the
 * footer's loading state.
 */
package com.normenia.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.normenia.book.base.MainActivity;
import com.normenia.book.base.WebActivity;
import com.normenia.book.bean.UpdateBookBean;
import com.normenia.book.data.DataModule;
import com.normenia.book.fragment.BaseFragment;
import com.normenia.book.fragment.BookbrackFragment;
import com.normenia.book.fragment.StackFragment;
import com.normenia.book.view.PullToRefreshView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The 书架, 书库 and 排行 tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private Phone main() {
        DataModule.getInstance().saveSex(1);
        Phone phone = new Phone().launch(MainActivity.class, null);
        // The wait asks for exactly three shown dialogs, so any change in how many the start-up
        // shows makes every test in this class fail here.
        assertTrue(phone.until(() -> ShadowDialog.getShownDialogs().size() == 3));
        for (Dialog popup : ShadowDialog.getShownDialogs()) popup.dismiss();
        return phone;
    }

    /**
     * A missing view or a list with no adapter yet counts as zero rows, so until() can poll this
     * before the tab has inflated or loaded its list.
     */
    private static int rows(View list) {
        return list == null || ((ListView) list).getAdapter() == null ? 0 : ((ListView) list).getAdapter().getCount();
    }

    /**
     * Assumes every row holds an UpdateBookBean; any other item type makes the cast throw.
     */
    private static String name(View list, int position) {
        return ((UpdateBookBean) ((ListView) list).getItemAtPosition(position)).getBook_name();
    }

    @Test
    public void shelfLoadsWhenOpenedAndALongPressRemovesABook() {
        Phone phone = main();
        // Logs in from the avatar with a phone number and then expects the new account's shelf to
        // show ten books.
        phone.tap("civ_head").tap("ll_head").login("13900000001");
        assertTrue(phone.until(() -> phone.top() instanceof MainActivity));
        phone.item("tabhost", 0);
        assertTrue(phone.until(() -> rows(phone.find("listView")) == 10));
        // Leaving for the ranking tab and coming back, then sending the UPDATE broadcast and
        // settling, must still leave ten rows, so neither a revisit nor the refresh appends
        // duplicates.
        phone.item("tabhost", 3).item("tabhost", 0);
        phone.top().sendBroadcast(new Intent(BookbrackFragment.UPDATE));
        phone.settle(1000);
        assertEquals(10, rows(phone.find("listView")));
        String removed = name(phone.find("listView"), 0);
        // A long press asks for confirmation, and confirming drops exactly one row.
        phone.longPress("listView", 0);
        assertTrue(phone.find("确定要从书架移除该书籍吗?") != null);
        phone.tap("确定");
        assertTrue(phone.until(() -> rows(phone.find("listView")) == 9));
        // After the pull-to-refresh the list is full again but the removed book is no longer
        // first, which shows the removal reached the server and not only the local list.
        phone.pull("refresh_layout");
        assertTrue(phone.until(() -> rows(phone.find("listView")) == 10 && !removed.equals(name(phone.find("listView"), 0))));
        phone.item("listView", 0);
        assertEquals(WebActivity.class, phone.top().getClass());
    }

    @Test
    public void loggedOutShelfSaysSo() {
        Phone phone = main();
        phone.item("tabhost", 0);
        assertTrue(phone.until(() -> phone.find("de_text") != null));
        assertEquals("未登录", ((TextView) phone.find("de_text")).getText().toString());
    }

    @Test
    public void libraryFiltersChooseTheBooks() {
        Phone phone = main();
        phone.item("tabhost", 2);
        assertTrue(phone.until(() -> rows(phone.find("listView")) == 10));
        // Picking the third entry in the finished row must narrow the list to seven books and send
        // finished=2, with the other filters still at 0.
        phone.item("horizontal_finished", 2);
        assertTrue(phone.until(() -> rows(phone.find("listView")) == 7));
        assertTrue(Phone.serverLog().contains("/getBookList?type=1&page=1&cata_id=0&finished=2&free=0&words=0"));
        phone.item("horizontal_type", 2);
        // The type filter keeps the earlier finished choice, so the next request carries both
        // values.
        assertTrue(phone.until(() -> Phone.serverLog().contains("&cata_id=6&finished=2&free=0&words=0")));
        assertTrue(phone.until(() -> rows(phone.find("listView")) > 0));
        // The list fragment sits inside StackFragment's own child manager under stack_container.
        // Finding the StackFragment among the activity's fragments comes first, and a missing one
        // ends in a NullPointerException at the next line.
        Fragment stack = null;
        for (Fragment tab : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (tab instanceof StackFragment) stack = tab;
        }
        failWhileLoadingMore(stack.getChildFragmentManager().findFragmentById(R.id.stack_container));
        phone.item("listView", 0);
        assertEquals(WebActivity.class, phone.top().getClass());
    }

    /** A failed load of the next page ends the footer's loading. */
    private static void failWhileLoadingMore(Fragment list) {
        PullToRefreshView layout = (PullToRefreshView) list.getView().findViewById(R.id.refresh_layout);
        // The last child of the layout is taken as the footer. Clicking it starts a load of the
        // next page, which isFoot must then report before the failure is delivered.
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        assertTrue(layout.isFoot());
        ((BaseFragment) list).onFailureCallBack("网络错误", "/next");
        assertFalse(layout.isFoot());
    }

    @Test
    public void rankingListsEachOrderType() {
        Phone phone = main();
        phone.item("tabhost", 3);
        ViewPager pager = (ViewPager) phone.find("rank_pager");
        // The pager gets its adapter only after the ranking menu loads, so the wait covers both
        // the adapter appearing and its five pages.
        assertTrue(phone.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5));
        View first = page(pager).getView().findViewById(R.id.listView);
        assertTrue(phone.until(() -> rows(first) == 10));
        assertEquals("万古神帝", name(first, 0));
        // The first row's rank label must read 1, so ranks are counted from one, not zero.
        assertEquals("1", ((TextView) ((ListView) first).getChildAt(0).findViewById(R.id.tv_rank)).getText().toString());
        // Choosing the second ranking heading must also move the pager to page 1, whose list has
        // seven rows and a different top book.
        phone.item("horizontal_rank", 1);
        assertEquals(1, pager.getCurrentItem());
        View finished = page(pager).getView().findViewById(R.id.listView);
        assertTrue(phone.until(() -> rows(finished) == 7));
        assertFalse("万古神帝".equals(name(finished, 0)));
        failWhileLoadingMore(page(pager));
    }

    /**
     * Reads the shown page through the adapter's getItem, so getView() on the result is non-null
     * only if that getItem returns the very fragment the pager displays.
     */
    private static Fragment page(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }
}
