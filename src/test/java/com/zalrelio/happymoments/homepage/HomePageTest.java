/*
 * Drives MainActivity's home page with Robolectric against the local ApiServer. setUp starts and
 * resets the server, builds the activity through its whole lifecycle and waits for the home data
 * to arrive. Each test then taps views, checks the Intent that MainActivity records as started,
 * and builds the target activity from that same Intent to check its screen. The helpers share the
 * main field. Results from activities started for a result are handed back by hand with
 * receiveResult.
 */
package com.zalrelio.happymoments.homepage;

import static com.zalrelio.happymoments.TestSupport.text;
import static com.zalrelio.happymoments.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalrelio.happymoments.MainActivity;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.TestSupport;
import com.zalrelio.happymoments.majormodule.homepage.activity.HomePageLocActivity;
import com.zalrelio.happymoments.interfaces.HtmlInterface;
import com.zalrelio.happymoments.majormodule.homepage.activity.HtmlActivity;
import com.zalrelio.happymoments.majormodule.homepage.activity.IndexDestinationListActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.CalendarActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsActivity;
import com.zalrelio.happymoments.majormodule.route.activity.RouteListActivity;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * The controller is kept so that tests can cycle this same activity's lifecycle, for example
     * to act out a return from the calendar or the login screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // This is the only sync point. showsBannerRoutesDestinationsAndStays asserts on the route
        // and destination lists with no wait of their own, so a filled stay list is taken to mean
        // that the home data has loaded.
        waitFor(() -> list(main, R.id.index_hostel_mylist).getCount() > 0);
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /**
     * A fresh row view comes from the adapter with a null convertView, and it goes to
     * performItemClick together with the position and its item id. The item listener therefore
     * gets the same arguments as a real tap, even for a row that is not laid out on screen.
     */
    private static void tapRow(Activity a, int id, int position) {
        ListView lv = list(a, id);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so a second call sees the following
     * start. If nothing was started the Intent is null and the next line throws a
     * NullPointerException.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The shadow records the last URL passed to the WebView, so the loaded page can be compared
     * with an HtmlInterface constant.
     */
    private String webPage(HtmlActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.html_webview)).getLastLoadedUrl();
    }

    @Test
    public void showsBannerRoutesDestinationsAndStays() {
        // These counts come from the seeded data that startServer restores before each test.
        assertEquals(3 + 1, ((ViewGroup) main.findViewById(R.id.slider)).getChildCount());
        assertEquals(5, list(main, R.id.index_route_mylist).getCount());
        assertEquals(3, list(main, R.id.index_destination_mylist).getCount());
        assertEquals(4, list(main, R.id.index_hostel_mylist).getCount());
        View row = list(main, R.id.index_route_mylist).getAdapter().getView(0, null, null);
        assertEquals("心灵旅行", text(row, R.id.item_txt_title));
    }

    @Test
    public void bannerAndMadeTravelOpenTheirPages() {
        ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(1).performClick();
        HtmlActivity page = open(HtmlActivity.class);
        assertEquals("加盟", text(page.getWindow().getDecorView(), R.id.title_bar_txt_title));
        assertEquals(HtmlInterface.JOIN, webPage(page));
        // open already consumed the banner's Intent, so this call reads the Intent started by the
        // made-travel tap.
        main.findViewById(R.id.homepage_ll_made_travel).performClick();
        assertEquals(HtmlInterface.MADE_TRAVEL, webPage(open(HtmlActivity.class)));
    }

    @Test
    public void picksACity() {
        main.findViewById(R.id.homepage_ll_loc).performClick();
        HomePageLocActivity loc = open(HomePageLocActivity.class);
        waitFor(() -> list(loc, R.id.loc_lv_city).getCount() == 3);
        View row = list(loc, R.id.loc_lv_city).getAdapter().getView(1, null, null);
        assertEquals("N", text(row, R.id.item_txt_letter));
        tapRow(loc, R.id.loc_lv_city, 1);
        // The city screen sets its result when row 1 is tapped; the row's id travels as the long
        // extra "id".
        Intent result = shadowOf(loc).getResultIntent();
        assertEquals(251L, result.getLongExtra("id", 0));
        // Robolectric does not route results between activities that were built separately. The
        // original request Intent is looked up so that receiveResult can match it to its request
        // code.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals("宁波市", text(main.getWindow().getDecorView(), R.id.homepage_txt_loccity));
    }

    @Test
    public void searchNeedsDatesThenSwitchesToHostelTab() {
        main.findViewById(R.id.homepage_rl_search).performClick();
        assertEquals("请选择入住离店日期", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.homepage_ll_date).performClick();
        AdapterView<?> days = (AdapterView<?>) open(CalendarActivity.class).findViewById(R.id.calendar_gv_days);
        // The grid cells are clicked with a null view. The first click is taken as check-in and
        // the second as check-out, and CalendarActivity stores both in the "date" preferences.
        days.performItemClick(null, 7, 7);
        days.performItemClick(null, 8, 8);
        controller.pause().stop().restart().start().resume();
        SharedPreferences sp = main.getSharedPreferences("date", Context.MODE_PRIVATE);
        // The expected label is built from whatever the preferences hold, in the form dateIn,
        // newline, dateOut. The test therefore passes whatever the current date is.
        assertEquals(sp.getString("dateIn", "") + "\n" + sp.getString("dateOut", ""), text(main.getWindow().getDecorView(), R.id.homepage_txt_date));
        main.findViewById(R.id.homepage_rl_search).performClick();
        // Once dates are set, the search switches the bottom tab instead of showing the toast
        // again.
        assertEquals(R.id.main_rb_hostel, ((RadioGroup) main.findViewById(R.id.main_rg_tab)).getCheckedRadioButtonId());
    }

    @Test
    public void opensARecommendedRouteGroup() {
        tapRow(main, R.id.index_route_mylist, 1);
        RouteListActivity routes = open(RouteListActivity.class);
        // The title is set only after the route group's data arrives, which is why it is polled
        // rather than asserted once.
        waitFor(() -> text(routes.getWindow().getDecorView(), R.id.title_bar_txt_title).equals("探索发现"));
    }

    @Test
    public void opensADestinationAndPagesItsStays() throws Exception {
        tapRow(main, R.id.index_destination_mylist, 0);
        IndexDestinationListActivity dest = open(IndexDestinationListActivity.class);
        // The first page of the destination's stays holds 10 rows.
        waitFor(() -> list(dest, R.id.destination_hostel_lv).getCount() == 10);
        assertEquals("杭州", text(dest.getWindow().getDecorView(), R.id.title_bar_txt_title));
        PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) dest.findViewById(R.id.hostel_pulltorefresh_scrollview);
        // The pull-to-refresh listener is private, so it is read by reflection and its pull-up
        // callback is called directly instead of simulating a drag.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(ptr)).onPullUpToRefresh(ptr);
        // The next page adds 2 rows, for a total of 12, and the earlier rows are kept.
        waitFor(() -> list(dest, R.id.destination_hostel_lv).getCount() == 12);
        tapRow(dest, R.id.destination_hostel_lv, 11);
        Intent intent = shadowOf(dest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // When row 11 is tapped with nobody logged in, the app goes to LoginActivity, and the
        // stay's id (12) is carried in the Intent.
        assertEquals(12L, intent.getLongExtra("id", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void destinationTextShowsEachOfItsPicturesAndSkipsABrokenOne() throws Exception {
        tapRow(main, R.id.index_destination_mylist, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        TextView content = (TextView) Robolectric.buildActivity(IndexDestinationListActivity.class, intent).setup().get()
                .findViewById(R.id.destination_htmltxt_content);
        waitFor(() -> {
            ImageSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ImageSpan.class);
            return spans.length == 2 && spans[0].getDrawable() instanceof BitmapDrawable && spans[1].getDrawable() instanceof BitmapDrawable;
        });
        ImageSpan[] pics = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ImageSpan.class);
        // Pixel (0,0) differs between the two spans, which shows that each picture got its own
        // bitmap rather than one bitmap used twice.
        assertNotEquals(((BitmapDrawable) pics[0].getDrawable()).getBitmap().getPixel(0, 0),
                ((BitmapDrawable) pics[1].getDrawable()).getBitmap().getPixel(0, 0));
        for (File f : Environment.getExternalStorageDirectory().listFiles()) {
            // Opening a FileOutputStream truncates the file, so every file in external storage is
            // left at zero bytes before the page is built a second time.
            new FileOutputStream(f).close();
        }
        IndexDestinationListActivity again = Robolectric.buildActivity(IndexDestinationListActivity.class, intent).setup().get();
        // With those empty files present, the rebuilt page must still load its first 10 stays.
        waitFor(() -> list(again, R.id.destination_hostel_lv).getCount() == 10);
    }

    @Test
    public void featuredStayAsksToLogInFirst() throws Exception {
        tapRow(main, R.id.index_hostel_mylist, 0);
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        // The login screen receives the flag "hostel", which tells it where the tap came from.
        assertEquals("hostel", open(LoginActivity.class).getIntent().getStringExtra("flag"));
        TestSupport.login();
        // The pause and resume act out the return from the login screen after TestSupport.login
        // has stored the login state.
        controller.pause().resume();
        tapRow(main, R.id.index_hostel_mylist, 0);
        assertEquals(1L, open(HostelDetailsActivity.class).getIntent().getLongExtra("id", 0));
    }

    @Test
    public void searchBarPinsOnceScrolledPastIt() {
        // Window focus is delivered before any scrolling, as a window on screen would get it.
        controller.windowFocusChanged(true);
        View bar = main.findViewById(R.id.homepage_ll_content);
        View scroll = main.findViewById(R.id.homepage_scrollView);
        // The top of homepage_ll_bottom is the threshold. At top-5 the bar stays in the bottom
        // container, at top+5 it moves into homepage_ll_top, and at 0 it leaves the top container
        // again.
        int top = main.findViewById(R.id.homepage_ll_bottom).getTop();
        scroll.scrollTo(0, top - 5);
        assertSame(main.findViewById(R.id.homepage_ll_bottom), bar.getParent());
        scroll.scrollTo(0, top + 5);
        assertSame(main.findViewById(R.id.homepage_ll_top), bar.getParent());
        scroll.scrollTo(0, 0);
        assertNotSame(main.findViewById(R.id.homepage_ll_top), bar.getParent());
    }
}
