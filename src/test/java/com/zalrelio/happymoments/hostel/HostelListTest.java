/*
 * Tests the stay list tab inside MainActivity, and the calendar, filter, login and details screens
 * it opens, against the local ApiServer. openTab builds MainActivity, switches to the tab, finds
 * the tab's fragment through a tag made from the radio button id, and waits for the first page; it
 * fills the main, tab and list fields, so every test calls it before using them. back cycles
 * MainActivity's lifecycle the way a return from another screen does, and the tab then loads its
 * list again. The static click and next helpers are package-visible and reused by HostelStayTest.
 */
package com.zalrelio.happymoments.hostel;

import static com.zalrelio.happymoments.TestSupport.text;
import static com.zalrelio.happymoments.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalrelio.happymoments.MainActivity;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.TestSupport;
import com.zalrelio.happymoments.majormodule.hostel.activity.CalendarActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsFilterActivity;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;
import com.zalrelio.happymoments.view.SeekBarPressure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import server.ApiServer;

/** The 民宿 tab: list and pages, dates, filter, favourites, opening a stay. */
@RunWith(RobolectricTestRunner.class)
public class HostelListTest {
    private ActivityController<MainActivity> main;
    private View tab;
    private ListView list;

    @Before
    public void setUp() {
        // Building the tab is left to openTab, so a test can log in first.
        TestSupport.startServer();
    }

    /** MainActivity on its 民宿 tab, with the first page of stays shown. */
    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_rb_hostel).performClick();
        // The tag is "tab" plus the radio button id. If MainActivity tags its tab fragments
        // another way, findFragmentByTag returns null and this line throws.
        tab = main.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.main_rb_hostel).getView();
        list = (ListView) tab.findViewById(R.id.index_hostel_mylist);
        // The adapter is set only when the first response is handled, so it is checked for null
        // before it is counted.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    /** Back from another screen: the tab starts again and asks for its list. */
    private void back() {
        main.pause().stop().restart().resume();
    }

    private String title(int row) {
        return text(row(row), R.id.item_txt_title);
    }

    /**
     * Each call asks the adapter for a new row view, so assertions read the adapter's current data
     * rather than the child views on screen.
     */
    private View row(int row) {
        return list.getAdapter().getView(row, null, list);
    }

    static void click(AdapterView<?> view, int position) {
        ListAdapter adapter = (ListAdapter) view.getAdapter();
        // The adapter's own item id is passed, so the item listener sees the same id as a real
        // tap.
        view.performItemClick(adapter.getView(position, null, view), position, adapter.getItemId(position));
    }

    /**
     * next removes the Intent it reads, checks that its target is the expected class, and builds
     * that activity through setup.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void browseAndPage() throws Exception {
        openTab();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("西湖·云栖小院", title(0));
        assertEquals("298", text(row(0), R.id.item_txt_price));
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) tab.findViewById(R.id.hostel_pulltorefresh_scrollview);
        // The listener field is private in PullToRefreshBase. Calling its callbacks directly
        // replaces a drag gesture.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(pull)).onPullUpToRefresh(pull);
        // The second page adds 4 stays, for 14 in all. Row 0 is unchanged, which shows that the
        // page was appended, not swapped in.
        waitFor(() -> list.getAdapter().getCount() == 14);
        assertEquals("西湖·云栖小院", title(0));
        assertEquals("舟山·东极渔家", title(13));
        back();
        // After back, the tab loads page one again, so paging starts over at 10 rows.
        waitFor(() -> list.getAdapter().getCount() == 10);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(pull)).onPullUpToRefresh(pull);
        waitFor(() -> list.getAdapter().getCount() == 14);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(pull)).onPullDownToRefresh(pull);
        // A pull-down refresh also drops the extra page and leaves 10 rows.
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void datesPickedInTheCalendarReachTheList() {
        openTab();
        tab.findViewById(R.id.hsotel_ll_choosedatein).performClick();
        CalendarActivity calendar = next(main.get(), CalendarActivity.class);
        AdapterView<?> days = (AdapterView<?>) calendar.findViewById(R.id.calendar_gv_days);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the subtraction gives 0 to 6.
        // On a Wednesday it gives 3, which is at most 5, so cell 5 is used; only on a Saturday (6)
        // does the test move to cell 12, seven cells further on.
        int friday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 <= 5 ? 5 : 12;
        click(days, friday);
        click(days, friday + 1);
        // Picking the second day finishes the calendar by itself.
        assertEquals(true, calendar.isFinishing());
        back();
        // With the dates applied, the first stay's price changes from its undated 298 to 358, and
        // that change is what the test polls for.
        waitFor(() -> text(row(0), R.id.item_txt_price).equals("358"));
        assertEquals(10, text(tab, R.id.hostel_txt_datein).length());
    }

    @Test
    public void filterByAreaTypeRoomTypeAndPrice() {
        openTab();
        // The filter screen is started for a result. Its request Intent is kept so that
        // receiveResult can match it later.
        tab.findViewById(R.id.hostel_txt_filter).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        HostelDetailsFilterActivity filter = Robolectric.buildActivity(HostelDetailsFilterActivity.class, intent).setup().get();
        AdapterView<?> area = (AdapterView<?>) filter.findViewById(R.id.filter_grid_location);
        AdapterView<?> type = (AdapterView<?>) filter.findViewById(R.id.filter_grid_category);
        AdapterView<?> room = (AdapterView<?>) filter.findViewById(R.id.filter_grid_fangxing);
        // The three grids get their adapters only when the filter data arrives.
        waitFor(() -> area.getAdapter() != null && type.getAdapter() != null && room.getAdapter() != null);
        click(area, 2);
        assertEquals("西湖区", ShadowToast.getTextOfLatestToast());
        ListAdapter cells = (ListAdapter) area.getAdapter();
        View picked = cells.getView(2, null, area);
        int theme = filter.getResources().getColor(R.color.themecolor);
        assertEquals(theme, ((TextView) picked.findViewById(R.id.item_txt_title)).getCurrentTextColor());
        // Passing the picked cell back in as convertView must still give the highlight colour for
        // position 2.
        assertEquals(theme, ((TextView) cells.getView(2, picked, area).findViewById(R.id.item_txt_title)).getCurrentTextColor());
        // Recycling the highlighted cell for position 1 must reset it to black, so the highlight
        // does not follow a recycled view.
        assertEquals(filter.getResources().getColor(R.color.text_black),
                ((TextView) cells.getView(1, picked, area).findViewById(R.id.item_txt_title)).getCurrentTextColor());
        click(type, 1);
        click(room, 0);
        SeekBarPressure price = (SeekBarPressure) filter.findViewById(R.id.seekBar_tg2);
        // Touch x positions are r plus a fraction of w. At density 1 on a 300 px bar, r is 10 and
        // w is 280, so the press lands at 290 and the drag ends at 10 + 89.6 = 99.6.
        float r = 10 * filter.getResources().getDisplayMetrics().density, w = price.getWidth() - 2 * r;
        touch(price, MotionEvent.ACTION_DOWN, r + w);
        touch(price, MotionEvent.ACTION_MOVE, r + w * 0.32f);
        touch(price, MotionEvent.ACTION_UP, r + w * 0.32f);
        filter.findViewById(R.id.submit_btn).performClick();
        // The filter's result is handed to MainActivity by hand, and back() then lets the tab
        // reload its list with the filter applied.
        shadowOf(main.get()).receiveResult(intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        back();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("西湖·云栖小院", title(0));
    }

    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Every event uses y = 20 and no meta state. dispatchTouchEvent handles it at once, on
        // this thread.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
    }

    @Test
    public void favouriteAStayAndUndoIt() throws Exception {
        // The login is stored before openTab, so the tab is built with a logged-in user.
        TestSupport.login();
        openTab();
        // An attached child is used rather than a fresh row view, so the click reaches the
        // listener of the row actually shown, and the later clicks act on the same box.
        CheckBox fav = (CheckBox) list.getChildAt(1).findViewById(R.id.item_cb_fav);
        fav.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A newly built row 1 also shows the box ticked, so the favourite state is held in the
        // adapter's data, not only in the CheckBox.
        assertTrue(((CheckBox) row(1).findViewById(R.id.item_cb_fav)).isChecked());
        fav.performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        ApiServer.reset(); // the server restarts and no longer knows this login
        fav.performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused request the box is un-ticked again.
        waitFor(() -> !((CheckBox) list.getChildAt(1).findViewById(R.id.item_cb_fav)).isChecked());
    }

    @Test
    public void openAStayLoggedOutLogsInFirst() {
        openTab();
        click(list, 0);
        // Opening a stay while logged out shows a toast and sends the user to the login screen
        // instead.
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        LoginActivity login = next(main.get(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edt_phone)).setText(TestSupport.MOBILE);
        ((EditText) login.findViewById(R.id.login_edt_pwd)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // The login request is answered asynchronously, and the login screen finishes only after
        // it succeeds.
        waitFor(login::isFinishing);
        // The login screen itself starts the stay's details once it is done.
        HostelDetailsActivity details = next(login, HostelDetailsActivity.class);
        waitFor(() -> text(details.findViewById(android.R.id.content), R.id.details_txt_title).equals("西湖·云栖小院"));
        back();
        click(list, 2);
        // Now logged in, a tap opens the stay directly, and row 2 carries id 3.
        assertEquals(3L, shadowOf(main.get()).getNextStartedActivity().getLongExtra("id", 0));
    }
}
