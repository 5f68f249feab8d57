/*
 * Tests a stay's page (stay id 1) and the screens it leads to: a room, its reviews, the order
 * form, travellers, invoice, coupons and payment. Each test runs against the local ApiServer with
 * the seeded user logged in. Control passes between screens through started Intents. start removes
 * the next Intent an activity started and builds whatever class it names; back delivers a finished
 * screen's result code and Intent to its caller and pauses and resumes the caller; pick and
 * invoice put these together for the list screens. The order-form tests build
 * HostelDetailsFillOrderActivity directly from the extras hostel_id, room_id, price, inday and
 * outday. click and next come from HostelListTest.
 */
package com.zalrelio.happymoments.hostel;

import static com.zalrelio.happymoments.TestSupport.text;
import static com.zalrelio.happymoments.TestSupport.waitFor;
import static com.zalrelio.happymoments.hostel.HostelListTest.click;
import static com.zalrelio.happymoments.hostel.HostelListTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.TestSupport;
import com.zalrelio.happymoments.majormodule.hostel.activity.AddLivePersonActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.CalendarActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsFillOrderActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.InvoiceInfoActivity;
import com.zalrelio.happymoments.majormodule.route.activity.OrderPayActivity;
import com.zalrelio.happymoments.majormodule.route.activity.PayFinishActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CouponActivity;
import com.zalrelio.happymoments.majormodule.wo.model.CouponModel;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsEvaluateActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsRoomsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** A home stay's page: a room, reviews, booking a room and paying it. */
@RunWith(RobolectricTestRunner.class)
public class HostelStayTest {
    private ActivityController<HostelDetailsActivity> stayC;
    private HostelDetailsActivity stay;
    private AdapterView<?> rooms;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The login comes before the activity is built, so the stay page and the screens after it
        // send the stored user_id, mobile and auth_code.
        TestSupport.login();
        stayC = Robolectric.buildActivity(HostelDetailsActivity.class, new Intent().putExtra("id", 1L)).setup();
        stay = stayC.get();
        rooms = (AdapterView<?>) stay.findViewById(R.id.details_lv_room);
        // The room list's adapter stays null until the stay's data arrives.
        waitFor(() -> rooms.getAdapter() != null);
    }

    @Test
    public void openARoomAndBookWithoutDatesIsRefused() {
        assertEquals(2, rooms.getAdapter().getCount());
        click(rooms, 0);
        ActivityController<HostelDetailsRoomsActivity> roomC = Robolectric.buildActivity(HostelDetailsRoomsActivity.class,
                shadowOf(stay).getNextStartedActivity()).create();
        HostelDetailsRoomsActivity room = roomC.get();
        room.findViewById(R.id.hsotel_ll_choosedatein).performClick(); // before the room's details arrive
        assertEquals(CalendarActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        // The rest of the lifecycle then runs and the room's request goes out.
        roomC.start().resume().visible();
        AdapterView<?> equipment = (AdapterView<?>) room.findViewById(R.id.room_mygv_equip);
        waitFor(() -> equipment.getAdapter() != null);
        assertEquals("湖景大床房", text(room.findViewById(android.R.id.content), R.id.details_txt_roomname));
        assertEquals(4, equipment.getAdapter().getCount());
        room.findViewById(R.id.book_btn).performClick();
        assertEquals("请选择入住日期！", ShadowToast.getTextOfLatestToast());
        // No screen is started after the refused booking; the only Intent, the calendar's, was
        // already consumed above.
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void readReviews() {
        AdapterView<?> reviews = (AdapterView<?>) stay.findViewById(R.id.details_lv_evaluate);
        // The review preview is asserted with no wait of its own, relying on the wait in setUp for
        // the room list.
        assertEquals(2, reviews.getAdapter().getCount());
        assertEquals("离西湖步行十分钟，老板很热情，推荐！", text(reviews.getAdapter().getView(0, null, reviews), R.id.item_txt_content));
        stay.findViewById(R.id.details_txt_allevaluate).performClick();
        HostelDetailsEvaluateActivity all = next(stay, HostelDetailsEvaluateActivity.class);
        assertEquals("全部评价", text(all.findViewById(android.R.id.content), R.id.title_bar_txt_title));
        AdapterView<?> allReviews = (AdapterView<?>) all.findViewById(R.id.hostel_evaluate_mylv);
        // The full review list loads on its own screen, so the test waits for its adapter.
        waitFor(() -> allReviews.getAdapter() != null);
        assertEquals(2, allReviews.getAdapter().getCount());
        assertEquals("离西湖步行十分钟，老板很热情，推荐！", text(allReviews.getAdapter().getView(0, null, allReviews), R.id.item_txt_content));
    }

    @Test
    public void bookARoomAndPayWithTheBalance() throws Exception {
        // First day of this month, plus two months, minus one day: the last day of next month.
        // Check-out two days later falls in the month after, so the stay crosses a month boundary.
        LocalDate in = LocalDate.now().withDayOfMonth(1).plusMonths(2).minusDays(1);
        // commit writes at once, so the dates are stored before the restart below.
        stay.getSharedPreferences("date", 0).edit().putString("dateIn", in.toString())
                .putString("dateOut", in.plusDays(2).toString()).commit();
        // The lifecycle cycle acts out a return from the calendar with these dates stored.
        stayC.pause().stop().restart().resume();
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.book_btn).performClick();
        // peek leaves the Intent in place, so start can still remove it.
        waitFor(() -> shadowOf(stay).peekNextStartedActivity() != null);
        ActivityController<HostelDetailsFillOrderActivity> fillC = start(stay);
        View v = fillC.get().findViewById(android.R.id.content);
        waitFor(() -> text(v, R.id.fillorder_txt_extremepay).length() > 0 && text(v, R.id.fillorder_txt_cancelprice).length() > 0
                && ((AdapterView<?>) v.findViewById(R.id.fillorder_lv_livepeople)).getAdapter() != null);
        assertTrue(text(v, R.id.fillorder_txt_roomin_datainfo).endsWith("共2晚"));
        // The room cost is read after the leading currency sign, and fixed amounts are added and
        // subtracted. If the room costs show ￥600, the total is 600 + 20 + 12 + 10 - 50 = 592, and
        // the 50 is the coupon shown later as -￥50.
        int total = Integer.parseInt(text(v, R.id.fillorder_txt_roomcosts).substring(1)) + 20 + 12 + 10 - 50;
        v.findViewById(R.id.fillorder_rl_addperson).performClick();
        // Travellers 0 and 1 are picked, so the traveller list later holds 2 rows.
        pick(fillC, 0, 1);
        v.findViewById(R.id.fillorder_cb_cancelinsurance).performClick();
        ((EditText) v.findViewById(R.id.fillorder_edt_insurename)).setText("王小明");
        v.findViewById(R.id.fillorder_ll_classic).performClick();
        v.findViewById(R.id.fillorder_rl_addinsured).performClick();
        // One insured person is picked, so that list later holds 1 row.
        pick(fillC, 1);
        invoice(fillC, R.id.submit_btn);
        assertEquals("住宿费-个人", text(v, R.id.fillorder_txt_invoice));
        v.findViewById(R.id.fillorder_rl_coupon).performClick();
        CouponActivity coupon = (CouponActivity) start(fillC.get()).get();
        ListView unused = (ListView) coupon.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.fragment_coupon_lv);
        waitFor(() -> unused.getAdapter() != null);
        for (int i = 0; i < unused.getAdapter().getCount(); i++) {
            // The coupon is found by its title rather than by its position in the list.
            if ("民宿满减券".equals(((CouponModel) unused.getAdapter().getItem(i)).getTitle())) click(unused, i);
        }
        back(fillC, coupon);
        assertEquals("-￥50", text(v, R.id.fillorder_txt_coupon));
        // The returned selections are applied asynchronously, so both counts are polled before the
        // total is checked.
        waitFor(() -> ((AdapterView<?>) v.findViewById(R.id.fillorder_lv_insuredpeople)).getAdapter().getCount() == 1
                && ((AdapterView<?>) v.findViewById(R.id.fillorder_lv_livepeople)).getAdapter().getCount() == 2);
        assertEquals("￥" + total, text(v, R.id.fillorder_txt_totalprices));
        v.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(fillC.get()).peekNextStartedActivity() != null);
        OrderPayActivity pay = (OrderPayActivity) start(fillC.get()).get();
        // The pay screen gets the same total as a float extra; the delta of 0 demands an exact
        // match.
        assertEquals(total, pay.getIntent().getFloatExtra("totalprice", 0), 0);
        // The balance box is ticked once the account data has loaded, and the test waits for that
        // before paying.
        waitFor(() -> ((CheckBox) pay.findViewById(R.id.happycion_cb)).isChecked());
        pay.findViewById(R.id.submit_btn).performClick();
        // The confirm dialog is found with ShadowDialog, and its button is found by its text.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PayFinishActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The seeded balance of 5000 must drop by exactly the order total, read back through the
        // API as the logged-in user.
        assertEquals(5000 - total, JSON.parseObject(TestSupport.call("userInfo", "balance")).getDoubleValue("balance"), 0);
    }

    /**
     * A depth-first search that clicks the first TextView whose text matches. performClick returns
     * false when the view has no click listener, and the search then goes on.
     */
    private static boolean press(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (press(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void travellersUntickedAreNotAdded() {
        AddLivePersonActivity add = Robolectric.buildActivity(AddLivePersonActivity.class).setup().get();
        AdapterView<?> list = (AdapterView<?>) add.findViewById(R.id.add_livepeople_lv);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter people = (ListAdapter) list.getAdapter();
        View first = people.getView(0, null, list);
        first.findViewById(R.id.item_cb_gouxuan).performClick();
        // Ticking the same box twice leaves traveller 0 unticked.
        first.findViewById(R.id.item_cb_gouxuan).performClick();
        View second = people.getView(1, null, list);
        second.findViewById(R.id.item_cb_gouxuan).performClick();
        assertTrue(((CheckBox) people.getView(1, null, list).findViewById(R.id.item_cb_gouxuan)).isChecked());
        // Row 0 is built from the ticked second row's view and must show unticked, so the checked
        // state comes from the data and not from a recycled view.
        assertFalse(((CheckBox) people.getView(0, second, list).findViewById(R.id.item_cb_gouxuan)).isChecked());
        add.findViewById(R.id.add_btn).performClick();
        // Only the second traveller's id reaches the result, and its id is 2 in the seeded data.
        assertEquals("[2]", "" + shadowOf(add).getResultIntent().getCharSequenceArrayListExtra("idList"));
    }

    @Test
    public void noSavedTravellersAndInsuranceTappedEarly() throws Exception {
        // Both saved travellers are deleted through the API, so the traveller list loads empty.
        TestSupport.call("userInfo", "guestDel", "g_id", "1");
        TestSupport.call("userInfo", "guestDel", "g_id", "2");
        // The form is only created, so the taps below happen before any data arrives.
        ActivityController<HostelDetailsFillOrderActivity> fillC = Robolectric.buildActivity(HostelDetailsFillOrderActivity.class,
                new Intent().putExtra("hostel_id", "1").putExtra("room_id", "101").putExtra("price", "298")
                .putExtra("inday", "2030-01-07").putExtra("outday", "2030-01-08")).create();
        View v = fillC.get().findViewById(android.R.id.content);
        v.findViewById(R.id.fillorder_cb_accidentlinsurance).performClick(); // before the insurance and guest lists arrive
        v.findViewById(R.id.addminus_ibtn_plus).performClick();
        // The remaining lifecycle steps run only after those early taps.
        fillC.start().resume().visible();
        waitFor(() -> text(v, R.id.fillorder_txt_normalprice).length() > 0
                && ((AdapterView<?>) v.findViewById(R.id.fillorder_lv_livepeople)).getAdapter() != null);
        // The early plus press left no row in the traveller list, which loads empty.
        assertEquals(0, ((AdapterView<?>) v.findViewById(R.id.fillorder_lv_livepeople)).getAdapter().getCount());
    }

    @Test
    public void insuranceWithNoInsuredPersonIsRefused() {
        HostelDetailsFillOrderActivity fill = Robolectric.buildActivity(HostelDetailsFillOrderActivity.class, new Intent()
                .putExtra("hostel_id", "1").putExtra("room_id", "101").putExtra("price", "298")
                .putExtra("inday", "2030-01-07").putExtra("outday", "2030-01-08")).setup().get();
        View v = fill.findViewById(android.R.id.content);
        waitFor(() -> text(v, R.id.fillorder_txt_normalprice).length() > 0
                && ((AdapterView<?>) v.findViewById(R.id.fillorder_lv_insuredpeople)).getAdapter() != null);
        v.findViewById(R.id.fillorder_ll_normal).performClick();
        // With no saved traveller, the plus button adds one row to the traveller list.
        v.findViewById(R.id.addminus_ibtn_plus).performClick();
        assertEquals(1, ((AdapterView<?>) v.findViewById(R.id.fillorder_lv_livepeople)).getAdapter().getCount());
        v.findViewById(R.id.submit_btn).performClick();
        // The submit is refused because an insurance plan is chosen but no insured person is set.
        assertEquals("请添加被保人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fill).getNextStartedActivity());
    }

    @Test
    public void aRefusedSubmitLeavesNothingBehind() throws Exception {
        ActivityController<HostelDetailsFillOrderActivity> fillC = Robolectric.buildActivity(HostelDetailsFillOrderActivity.class,
                new Intent().putExtra("hostel_id", "1").putExtra("room_id", "101").putExtra("price", "298")
                .putExtra("inday", "2030-01-07").putExtra("outday", "2030-01-08")).setup();
        View v = fillC.get().findViewById(android.R.id.content);
        waitFor(() -> text(v, R.id.fillorder_txt_cancelprice).length() > 0
                && ((AdapterView<?>) v.findViewById(R.id.fillorder_lv_livepeople)).getAdapter() != null);
        v.findViewById(R.id.fillorder_cb_cancelinsurance).performClick();
        v.findViewById(R.id.submit_btn).performClick();
        // The cancellation insurance needs its insured name, so the submit is refused.
        assertEquals("请填写取消险投保人", ShadowToast.getTextOfLatestToast());
        // The second click un-ticks the insurance, which removes that refusal.
        v.findViewById(R.id.fillorder_cb_cancelinsurance).performClick();
        v.findViewById(R.id.fillorder_rl_coupon).performClick();
        CouponActivity coupon = (CouponActivity) start(fillC.get()).get();
        ListView unused = (ListView) coupon.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.fragment_coupon_lv);
        waitFor(() -> unused.getAdapter() != null);
        click(unused, 0);
        back(fillC, coupon);
        // A separate order made through the API uses the same coupon, so the form's own submit
        // below is refused.
        TestSupport.call("order", "newLine", "line_id", "31", "sdate", "2030-01-07", "num", "1", "is_coupon", "1",
                "coupon_id", ((CouponModel) unused.getAdapter().getItem(0)).getId());
        v.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        v.findViewById(R.id.fillorder_rl_coupon).performClick();
        coupon = (CouponActivity) start(fillC.get()).get();
        // The coupon screen is reopened and left by its title bar back button, and back() then
        // passes on whatever result it set.
        coupon.findViewById(R.id.title_bar_back).performClick();
        back(fillC, coupon);
        invoice(fillC, R.id.submit_btn);
        // The invoice is first set to an address and then cancelled, so both paths run before the
        // submit that succeeds.
        invoice(fillC, R.id.cancel_btn);
        v.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(fillC.get()).peekNextStartedActivity() != null);
        String sn = shadowOf(fillC.get()).getNextStartedActivity().getStringExtra("orderSn");
        // After the refusals, the saved order's total_price must equal the total shown on the
        // form.
        assertEquals(text(v, R.id.fillorder_txt_totalprices).substring(1),
                "" + JSON.parseObject(TestSupport.call("order", "roomDetail", "order_sn", sn)).getIntValue("total_price"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> start(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is taken from the Intent's component name. The unchecked cast means a wrong T
        // surfaces only where the result is used.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** Opens the invoice screen and leaves it by this button: submit (the first address) or cancel (不需要发票). */
    private static void invoice(ActivityController<HostelDetailsFillOrderActivity> fillC, int button) throws Exception {
        fillC.get().findViewById(R.id.fillorder_rl_invoice).performClick();
        ActivityController<InvoiceInfoActivity> invoiceC = start(fillC.get());
        // The invoice screen opens an address list, and pick ticks its first row.
        invoiceC.get().findViewById(R.id.invoice_rl_addr).performClick();
        pick(invoiceC, 0);
        invoiceC.get().findViewById(button).performClick();
        back(fillC, invoiceC.get());
    }

    /** Back from a screen started for its result. */
    private static void back(ActivityController<?> to, Activity from) {
        // The finished screen's own Intent is the request that receiveResult matches against. The
        // result code and Intent are the ones the screen set.
        shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // The caller is paused and resumed, as it would be when the screen above it closes.
        to.pause().resume();
    }

    /** In the list the caller opened (travellers, addresses), ticks these rows and confirms. */
    private static void pick(ActivityController<?> caller, int... rows) throws Exception {
        Activity screen = start(caller.get()).get();
        // The traveller lists and the address list are found by the same view id,
        // add_livepeople_lv.
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.add_livepeople_lv);
        waitFor(() -> list.getAdapter() != null);
        for (int row : rows) {
            list.getAdapter().getView(row, null, list).findViewById(R.id.item_cb_gouxuan).performClick();
        }
        screen.findViewById(R.id.add_btn).performClick();
        back(caller, screen);
    }
}
