/*
 * Drives the route screens under Robolectric against the server that TestSupport.startServer
 * brings up before each test. It covers the route tab in MainActivity, a channel's route list, the
 * route details page, the hostel and room pickers, and the fill-order screen with its invoice,
 * coupon and traveller pickers, through to payment. A click that launches a screen only queues an
 * Intent on the application shadow; start, pick and nextStarted take that Intent off the queue and
 * build the next activity from it, so queued screens must be consumed in the order they were
 * started. Results return through back, and asynchronous loads are awaited with waitFor on view
 * state.
 */
package com.zalrelio.happymoments.route;

import static com.zalrelio.happymoments.TestSupport.login;
import static com.zalrelio.happymoments.TestSupport.text;
import static com.zalrelio.happymoments.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalrelio.happymoments.MainActivity;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.TestSupport;
import com.zalrelio.happymoments.majormodule.hostel.activity.InvoiceInfoActivity;
import com.zalrelio.happymoments.majormodule.route.activity.ChangeHostelActivity;
import com.zalrelio.happymoments.majormodule.route.activity.ChangeHostelRoomActivity;
import com.zalrelio.happymoments.majormodule.route.activity.OrderPayActivity;
import com.zalrelio.happymoments.majormodule.route.activity.PayFinishActivity;
import com.zalrelio.happymoments.majormodule.route.activity.RouteDetailsActivity;
import com.zalrelio.happymoments.majormodule.route.activity.RouteFillOrderActivity;
import com.zalrelio.happymoments.majormodule.route.activity.RouteListActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CouponActivity;
import com.zalrelio.happymoments.majormodule.wo.model.CouponModel;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * Set by routeTab on every call, so it always holds the most recent MainActivity;
     * routeOpensAfterLogin pauses and resumes it after logging in, before clicking a route again.
     */
    private static ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // The tests depend on the data this server holds: routes 32, 34 and 44, an unused coupon
        // titled "新人立减券", and a balance of 5000 that bookRouteAndPayWithTheBalance subtracts from.
        TestSupport.startServer();
    }

    @Test
    public void routeTabShowsBannerAndChannelsAndRefreshes() throws Exception {
        final View tab = routeTab();
        final ListView channels = (ListView) tab.findViewById(R.id.route_mylist);
        // The banner loads on its own request, so the test waits for four slider children before
        // it checks the five channel rows.
        waitFor(() -> ((ViewGroup) tab.findViewById(R.id.slider)).getChildCount() == 4);
        assertEquals(5, channels.getAdapter().getCount());
        assertEquals("心灵旅行", text(channels.getAdapter().getView(0, null, channels), R.id.item_txt_category));
        // A refresh is detected by the adapter instance changing: the old reference is kept and
        // the wait ends once a different adapter is set, without asserting the new contents.
        final ListAdapter before = channels.getAdapter();
        // false selects the plain pull-down listener, which is the one the route tab's scroll view
        // uses.
        pull(tab.findViewById(R.id.route_pulltorefresh_scrollview), false);
        waitFor(() -> channels.getAdapter() != before);
    }

    @Test
    public void channelPageSwitchesChannelAndPages() throws Exception {
        ListView channels = (ListView) routeTab().findViewById(R.id.route_mylist);
        // With a null view, performItemClick only runs the item listener; that listener queues
        // RouteListActivity, which start then checks and builds.
        channels.performItemClick(null, 0, channels.getAdapter().getItemId(0));
        final RouteListActivity page = start(RouteListActivity.class).get();
        final ListView routes = (ListView) page.findViewById(R.id.route_list_lv);
        waitFor(() -> routes.getAdapter() != null);
        assertEquals("心灵旅行", text(page.findViewById(android.R.id.content), R.id.title_bar_txt_title));

        page.findViewById(R.id.title_bar_txt_title).performClick();
        // Tapping the title opens a popup window, and its second entry switches channel; the
        // reloaded list's first item id becomes 34 once the other channel's routes arrive.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_txt2).performClick();
        waitFor(() -> routes.getAdapter().getItemId(0) == 34);
        assertEquals("探索发现", text(page.findViewById(android.R.id.content), R.id.route_list_txt_title));

        final ListAdapter before = routes.getAdapter();
        // true fires onPullUpToRefresh, which loads the next page; after it the list has 3 rows.
        pull(page.findViewById(R.id.routelist_pulltorefresh_scrollview), true);
        waitFor(() -> routes.getAdapter() != before);
        assertEquals(3, routes.getAdapter().getCount());
    }

    @Test
    public void routeOpensAfterLogin() {
        ListView channels = (ListView) routeTab().findViewById(R.id.route_mylist);
        // Each channel row contains its own inner ListView of routes, so a row view is built to
        // reach it; clicking a route while logged out shows "您还未登录" and queues LoginActivity
        // instead of the details page.
        ListView inner = (ListView) channels.getAdapter().getView(0, null, channels).findViewById(R.id.item_mylv_routechannel);
        inner.performItemClick(null, 0, inner.getAdapter().getItemId(0));
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        final LoginActivity login = start(LoginActivity.class).get();
        ((EditText) login.findViewById(R.id.login_edt_phone)).setText(TestSupport.MOBILE);
        ((EditText) login.findViewById(R.id.login_edt_pwd)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // Login finishes asynchronously; the activity finishing is the success signal, and
        // RouteDetailsActivity is then the next queued screen.
        waitFor(() -> login.isFinishing());
        RouteDetailsActivity route = start(RouteDetailsActivity.class).get();
        waitFor(() -> text(route.findViewById(android.R.id.content), R.id.route_details_txt_title).equals("灵隐禅修三日游"));
        // The favourite checkbox needs the session just created; the "收藏成功" toast arrives after
        // the request returns.
        route.findViewById(R.id.route_details_cb_fav).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new row view is built after the resume rather than reusing the earlier one; clicking
        // the second route now opens the details page directly, with id extra 32.
        main.pause().resume();
        inner = (ListView) channels.getAdapter().getView(0, null, channels).findViewById(R.id.item_mylv_routechannel);
        inner.performItemClick(null, 1, inner.getAdapter().getItemId(1));
        assertEquals(32, start(RouteDetailsActivity.class).get().getIntent().getLongExtra("id", 0));
    }

    @Test
    public void changeHotelAndRoomOnRoutePage() throws Exception {
        login();
        ActivityController<RouteDetailsActivity> controller = routePage(34);
        final RouteDetailsActivity route = controller.get();
        route.findViewById(R.id.route_details_txt_changehostel).performClick();
        ChangeHostelActivity hostels = start(ChangeHostelActivity.class).get();
        ListView list = (ListView) hostels.findViewById(R.id.route_change_hostel_lv);
        waitFor(() -> list.getAdapter() != null);
        // For each of the first two hostels, expanding the row and pressing back without a room
        // chosen is refused with "请选择房型！", and then that hostel's first room is ticked; the toast
        // is reset each round so the assertion sees only this round's message.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            View row = list.getAdapter().getView(i, null, list);
            row.findViewById(R.id.item_cb_expand).performClick();
            hostels.findViewById(R.id.title_bar_back).performClick();
            assertEquals("请选择房型！", ShadowToast.getTextOfLatestToast());
            ListView rooms = (ListView) row.findViewById(R.id.route_change_hostel_room_lv);
            rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.item_cb_checked).performClick();
        }
        // With a room chosen, back closes the picker and back(controller, hostels) hands its
        // result to the details page, which then shows the chosen hostel and room.
        hostels.findViewById(R.id.title_bar_back).performClick();
        back(controller, hostels);
        View page = route.findViewById(android.R.id.content);
        assertTrue(text(page, R.id.route_details_txt_hosteltitle).startsWith("西湖·云栖小院"));
        assertTrue(text(page, R.id.route_details_txt_roominfo).startsWith("湖景大床房"));

        pickRoom(controller, 1);
        assertTrue(text(page, R.id.route_details_txt_roominfo).startsWith("庭院家庭房"));
        route.findViewById(R.id.book_btn).performClick();
        // peekNextStartedActivity leaves the Intent queued, so nextStarted can still read the
        // roomId extra the fill-order screen would receive.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("102", nextStarted().getStringExtra("roomId"));
    }

    @Test
    public void anotherRouteListsItsOwnHotelAndRooms() throws Exception {
        login();
        // Route 44 offers a single hostel, which checks that the picker lists the hostels of the
        // route that opened it.
        ActivityController<RouteDetailsActivity> controller = routePage(44);
        controller.get().findViewById(R.id.route_details_txt_changehostel).performClick();
        ListView list = (ListView) start(ChangeHostelActivity.class).get().findViewById(R.id.route_change_hostel_lv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("宁波·月湖小院", text(list.getAdapter().getView(0, null, list), R.id.item_txt_title));
        pickRoom(controller, 1);
        assertTrue(text(controller.get().findViewById(android.R.id.content), R.id.route_details_txt_roominfo).startsWith("小院家庭房"));
        assertEquals("1302", placed(book(controller.get())).getString("room_id"));
    }

    @Test
    public void bookRouteAndPayWithTheBalance() throws Exception {
        ActivityController<RouteFillOrderActivity> fillC = fillOrder();
        View v = fillC.get().findViewById(android.R.id.content);
        assertEquals("￥3160", text(v, R.id.fillorder_txt_routecosts));
        // The check-out date is the route date text from its seventeenth character on, and the
        // stay must read as one room for two nights.
        assertTrue(text(v, R.id.fillorder_route_ruzhu).endsWith("入住， " + text(v, R.id.fillorder_route_txt_date).substring(16) + "退房, 1间2晚"));
        // Expected total, built before any options are chosen: the displayed route cost, plus the
        // room cost read after its one-character currency sign, plus the fixed amounts used
        // throughout this test. For example, a room shown as "￥600" gives 3160 + 600 + 20 + 12 +
        // 10 - 20 = 3782.
        int total = 3160 + Integer.parseInt(text(v, R.id.fillorder_txt_roomcosts).substring(1)) + 20 + 12 + 10 - 20;
        v.findViewById(R.id.fillorder_rl_addperson).performClick();
        // Ticks the first two saved travellers; together with the existing occupants the list is
        // awaited below at 3 rows.
        pick(fillC, 0, 1);
        v.findViewById(R.id.fillorder_cb_cancelinsurance).performClick();
        ((EditText) v.findViewById(R.id.fillorder_edt_insurename)).setText("王小明");
        v.findViewById(R.id.fillorder_ll_classic).performClick();
        v.findViewById(R.id.fillorder_rl_addinsured).performClick();
        pick(fillC, 1);
        invoice(fillC, R.id.submit_btn);
        coupon(fillC, "新人立减券");
        // The traveller and insured lists are refilled asynchronously after the pickers return, so
        // the total is compared only once both have their final counts.
        waitFor(() -> ((ListView) v.findViewById(R.id.fillorder_lv_insuredpeople)).getAdapter().getCount() == 1
                && ((ListView) v.findViewById(R.id.fillorder_lv_livepeople)).getAdapter().getCount() == 3);
        assertEquals("￥" + total, text(v, R.id.fillorder_txt_totalprice));

        v.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        final OrderPayActivity pay = start(OrderPayActivity.class).get();
        // The pay screen ticks the balance option once its data has loaded, and the test waits for
        // that before it submits.
        waitFor(() -> ((CheckBox) pay.findViewById(R.id.happycion_cb)).isChecked());
        pay.findViewById(R.id.submit_btn).performClick();
        // The confirmation dialog has no known view ids, so press walks its decor view for the
        // "确定" label.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        start(PayFinishActivity.class);
        // Paying from the balance must reduce it by exactly the expected total; the delta is 0
        // because both values are whole numbers.
        assertEquals(5000 - total, JSON.parseObject(TestSupport.call("userInfo", "balance")).getDoubleValue("balance"), 0);
    }

    @Test
    public void insuranceWithNoInsuredPersonIsRefused() throws Exception {
        ActivityController<RouteFillOrderActivity> fillC = fillOrder();
        RouteFillOrderActivity fill = fillC.get();
        fill.findViewById(R.id.fillorder_ll_normal).performClick();
        // Adds a person with insurance set to normal; confirming the insured picker with no row
        // ticked shows "添加失败".
        fill.findViewById(R.id.addminus_ibtn_plus).performClick();
        fill.findViewById(R.id.fillorder_rl_addinsured).performClick();
        pick(fillC);
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        fill.findViewById(R.id.submit_btn).performClick();
        assertEquals("请添加被保人", ShadowToast.getTextOfLatestToast());
        // A refused submit starts nothing, so the queue is empty and nextStarted returns null.
        assertNull(nextStarted());
    }

    @Test
    public void refusedSubmitsThenCorrectedPlaceTheOrderShown() throws Exception {
        ActivityController<RouteFillOrderActivity> fillC = fillOrder();
        View v = fillC.get().findViewById(android.R.id.content);
        // The invoice is filled in and then cancelled, so the order placed at the end carries no
        // invoice title.
        invoice(fillC, R.id.submit_btn);
        invoice(fillC, R.id.cancel_btn);
        coupon(fillC, "新人立减券");
        // meanwhile another order uses the coupon, so the server refuses it
        TestSupport.call("order", "newLine", "line_id", "34", "sdate", "2099-01-01", "num", "1", "is_coupon", "1", "coupon_id", "1");
        v.findViewById(R.id.fillorder_rl_addperson).performClick();
        pick(fillC, 0, 1);
        waitFor(() -> ((ListView) v.findViewById(R.id.fillorder_lv_livepeople)).getAdapter().getCount() == 3);
        v.findViewById(R.id.submit_btn).performClick();
        // The server refuses the coupon because the direct call above already used it;
        // coupon(fillC, null) then backs out without choosing one.
        waitFor(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        coupon(fillC, null);
        waitFor(() -> ((ListView) v.findViewById(R.id.fillorder_lv_livepeople)).getAdapter().getCount() == 3);
        // Ticking cancellation insurance without filling in its policyholder name blocks the
        // submit; unticking it clears the requirement.
        v.findViewById(R.id.fillorder_cb_cancelinsurance).performClick();
        v.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写取消险投保人", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.fillorder_cb_cancelinsurance).performClick();

        JSONObject order = placed(fillC);
        assertEquals(text(v, R.id.fillorder_txt_totalprice), "￥" + order.getString("total_price"));
        assertEquals("王小明,李小红", order.getJSONObject("snapshot").getString("zhuke_name"));
        assertEquals(0, order.getJSONObject("snapshot").getIntValue("is_quxiaoxian"));
        // fastjson's getString gives null for a missing key, which would concatenate to
        // "nullnull"; a result of "" means both fields are present and empty.
        assertEquals("", order.getString("coupon_id") + order.getString("invoice_title"));
    }

    @Test
    public void insuredPersonsChangedThenBooked() throws Exception {
        ActivityController<RouteFillOrderActivity> fillC = fillOrder();
        View v = fillC.get().findViewById(android.R.id.content);
        v.findViewById(R.id.fillorder_cb_accidentlinsurance).performClick();
        v.findViewById(R.id.addminus_ibtn_plus).performClick();
        v.findViewById(R.id.addminus_ibtn_minus).performClick();
        // Plus followed by minus returns the occupant list to its starting 2 rows.
        assertEquals(2, ((ListView) v.findViewById(R.id.fillorder_lv_livepeople)).getAdapter().getCount());
        v.findViewById(R.id.fillorder_rl_addinsured).performClick();
        pick(fillC, 0, 0, 1); // ticks the first, unticks it, ticks the second
        final ListView insured = (ListView) v.findViewById(R.id.fillorder_lv_insuredpeople);
        waitFor(() -> insured.getAdapter().getCount() == 1);
        assertEquals("李小红", text(insured.getAdapter().getView(0, null, insured), R.id.item_txt_name));

        // Pointing happymoments.api at a port with nothing listening makes the submit fail;
        // setProperty returns the previous value so it can be restored once the error toast
        // appears.
        String api = System.setProperty("happymoments.api", "http://127.0.0.1:1"); // the connection drops
        v.findViewById(R.id.submit_btn).performClick();
        // String.valueOf turns a missing toast into "null", so the check stays false instead of
        // throwing while it waits.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("操作出错:"));
        System.setProperty("happymoments.api", api);
        // Index 1 of baoxian_people_data is the second insurance entry; after the picker changes,
        // it must be the person left ticked, marked as buying.
        JSONObject buyer = placed(fillC).getJSONArray("baoxian_people_data").getJSONObject(1);
        assertEquals("李小红 1", buyer.getString("realname") + " " + buyer.getString("is_buy"));
    }

    @Test
    public void bookingWithNoSavedTravellers() throws Exception {
        login();
        // Removes every saved guest through the API before booking, so the fill-order screen
        // starts with an empty occupant list.
        for (Object g : JSON.parseObject(TestSupport.call("userInfo", "guestList")).getJSONArray("list")) {
            TestSupport.call("userInfo", "guestDel", "g_id", ((JSONObject) g).getString("id"));
        }
        View v = fillOrder().get().findViewById(android.R.id.content);
        assertEquals(0, ((ListView) v.findViewById(R.id.fillorder_lv_livepeople)).getAdapter().getCount());
    }

    /** Logged in, books route 34 for two adults from its page; the fill-order screen with its data loaded. */
    private static ActivityController<RouteFillOrderActivity> fillOrder() throws Exception {
        login();
        RouteDetailsActivity route = routePage(34).get();
        route.findViewById(R.id.route_details_ibtn_adultplus).performClick();
        return book(route);
    }

    /** Books from the route page; the fill-order screen with its data loaded. */
    private static ActivityController<RouteFillOrderActivity> book(RouteDetailsActivity route) {
        route.findViewById(R.id.book_btn).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<RouteFillOrderActivity> fillC = start(RouteFillOrderActivity.class);
        View v = fillC.get().findViewById(android.R.id.content);
        // Waits on the last values the fill-order screen loads, so that every caller reads a fully
        // populated screen.
        waitFor(() -> text(v, R.id.fillorder_txt_extremepay).length() > 0 && text(v, R.id.fillorder_txt_cancelprice).length() > 0
                && ((ListView) v.findViewById(R.id.fillorder_lv_insuredpeople)).getAdapter() != null);
        return fillC;
    }

    /** Submits the order; the order as the server holds it. */
    private static JSONObject placed(ActivityController<RouteFillOrderActivity> fillC) throws Exception {
        fillC.get().findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Takes the first entry of lineList as the order this submit created.
        return JSON.parseObject(TestSupport.call("order", "lineList")).getJSONArray("list").getJSONObject(0);
    }

    /** On the route page, 更换房型 and picks this row; back on the page. */
    private static void pickRoom(ActivityController<RouteDetailsActivity> controller, int row) {
        controller.get().findViewById(R.id.route_details_txt_changeroom).performClick();
        ChangeHostelRoomActivity roomPicker = start(ChangeHostelRoomActivity.class).get();
        ListView roomList = (ListView) roomPicker.findViewById(R.id.change_hostel_room_lv);
        waitFor(() -> roomList.getAdapter() != null);
        roomList.getAdapter().getView(row, null, roomList).findViewById(R.id.item_cb_checked).performClick();
        roomPicker.findViewById(R.id.title_bar_back).performClick();
        // The room picker starts the details page again instead of returning a result, so its
        // Intent is delivered to the existing page through newIntent.
        controller.newIntent(nextStarted());
    }

    /** Opens the invoice screen and leaves it by this button: submit (the first address) or cancel (不需要发票). */
    private static void invoice(ActivityController<RouteFillOrderActivity> fillC, int button) throws Exception {
        fillC.get().findViewById(R.id.fillorder_rl_invoice).performClick();
        ActivityController<InvoiceInfoActivity> invoiceC = start(InvoiceInfoActivity.class);
        invoiceC.get().findViewById(R.id.invoice_rl_addr).performClick();
        pick(invoiceC, 0);
        invoiceC.get().findViewById(button).performClick();
        back(fillC, invoiceC.get());
    }

    /** Opens the coupons and picks the unused one of this title, or none (back: 不使用优惠券). */
    private static void coupon(ActivityController<RouteFillOrderActivity> fillC, String title) {
        fillC.get().findViewById(R.id.fillorder_rl_coupon).performClick();
        CouponActivity coupon = start(CouponActivity.class).get();
        // The coupon screen's first fragment holds the list of unused coupons.
        ListView unused = (ListView) coupon.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.fragment_coupon_lv);
        waitFor(() -> unused.getAdapter() != null);
        // Clicks every row whose title matches; a null title never matches equals, so nothing is
        // chosen and the back button closes the screen instead.
        for (int i = 0; i < unused.getAdapter().getCount(); i++) {
            if (((CouponModel) unused.getAdapter().getItem(i)).getTitle().equals(title)) {
                unused.performItemClick(null, i, 0);
            }
        }
        if (title == null) {
            coupon.findViewById(R.id.title_bar_back).performClick();
        }
        back(fillC, coupon);
    }

    /** Back from a screen started for its result. */
    private static void back(ActivityController<?> to, Activity from) {
        // Passing the child's own starting Intent lets the shadow match the result to the parent's
        // pending request; the pause and resume afterwards let the parent refresh as it would on
        // returning.
        shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        to.pause().resume();
    }

    /** In the list the caller opened (travellers, insured, addresses), ticks these rows and confirms. */
    @SuppressWarnings("unchecked")
    private static void pick(ActivityController<?> caller, int... rows) throws Exception {
        Intent intent = nextStarted();
        // The picker class is taken from the queued Intent, so one helper serves every screen that
        // uses add_livepeople_lv, item_cb_gouxuan and add_btn. Ticking the same row twice unticks
        // it.
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.add_livepeople_lv);
        waitFor(() -> list.getAdapter() != null);
        for (int row : rows) {
            list.getAdapter().getView(row, null, list).findViewById(R.id.item_cb_gouxuan).performClick();
        }
        screen.findViewById(R.id.add_btn).performClick();
        back(caller, screen);
    }

    /**
     * Depth-first search for the first TextView whose text equals the label, clicking it; a false
     * result from performClick lets the search move on to later siblings.
     */
    private static boolean press(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (press(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static View routeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_rb_route).performClick();
        // The route tab's fragment is found by the tag "tab" followed by its button id.
        final View tab = main.get().getSupportFragmentManager().findFragmentByTag("tab" + R.id.main_rb_route).getView();
        waitFor(() -> ((ListView) tab.findViewById(R.id.route_mylist)).getAdapter() != null);
        return tab;
    }

    static ActivityController<RouteDetailsActivity> routePage(long id) {
        ActivityController<RouteDetailsActivity> controller = Robolectric.buildActivity(RouteDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouteDetailsActivity.class).putExtra("id", id)).setup();
        final View page = controller.get().findViewById(android.R.id.content);
        // The hostel title is the last part of the page to load, so a non-empty title means the
        // page is ready.
        waitFor(() -> text(page, R.id.route_details_txt_hosteltitle).length() > 0);
        return controller;
    }

    static Intent nextStarted() {
        // Unlike peekNextStartedActivity, this removes the Intent from the queue, and it returns
        // null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type) {
        Intent intent = nextStarted();
        // Fails the test when a different screen was started, so each call also checks the
        // navigation.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets go of a PullToRefresh view pulled past its threshold: down on the tab, up on a channel page. */
    static void pull(View view, boolean up) throws Exception {
        // The listeners are private fields, so reflection reads them and calls them directly, with
        // no touch gesture or threshold involved.
        Field f = PullToRefreshBase.class.getDeclaredField(up ? "mOnRefreshListener2" : "mOnRefreshListener");
        f.setAccessible(true);
        if (up) {
            ((PullToRefreshBase.OnRefreshListener2) f.get(view)).onPullUpToRefresh((PullToRefreshBase) view);
        } else {
            ((PullToRefreshBase.OnRefreshListener) f.get(view)).onRefresh((PullToRefreshBase) view);
        }
    }
}
