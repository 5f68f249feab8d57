/*
 * Drives the order list screen and both order detail screens against the test server, creating
 * orders through OrderSteps and then reading back rows, started intents, toasts and the status the
 * server reports. open builds MyOrderActivity with a filter flag and waits for both tab lists.
 * list, index, order, row and bind then find an order by its number in a tab's adapter and draw
 * its row, with bind reusing a given view the way a list recycles rows. Each open call reassigns
 * the screen and activity fields, so the helpers read the screen opened last.
 */
package com.zalrelio.happymoments.orders;

import static com.zalrelio.happymoments.TestSupport.text;
import static com.zalrelio.happymoments.TestSupport.waitFor;
import static com.zalrelio.happymoments.TestSupport.call;
import static com.zalrelio.happymoments.orders.OrderSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.TestSupport;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderDetailsHostelActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderDetailsRouteActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderEvaluateActivity;
import com.zalrelio.happymoments.majormodule.wo.adapter.MyRouteOrderAdapter;
import com.zalrelio.happymoments.majormodule.wo.model.OrderModel;
import com.zalrelio.happymoments.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    /**
     * Kept beside the activity so a test can destroy the screen and check that its row timers
     * stop.
     */
    private ActivityController<MyOrderActivity> screen;
    private MyOrderActivity orders;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    /** Opens 我的订单 with the badge's flag and waits until both tabs have listed their orders. */
    private void open(String flag) {
        // setup() takes the activity through create, start and resume. The flag extra picks which
        // status the lists show, as the test with flag "a" and only status "1" orders shows.
        screen = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("flag", flag)).setup();
        orders = screen.get();
        // Both tab fragments load their orders asynchronously, so without this wait the helpers
        // below would find a null adapter.
        waitFor(() -> list("民宿订单").getAdapter() != null && list("线路订单").getAdapter() != null);
    }

    private ListView list(String tab) {
        // Finds the tab by each fragment's "titles" argument rather than by its position, and
        // fails with the tab name if no fragment carries that title.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (tab.equals(f.getArguments().getString("titles"))) {
                return (ListView) f.getView().findViewById(R.id.order_lv);
            }
        }
        throw new AssertionError(tab);
    }

    /** The row of this order, as the list draws it. */
    private View row(String tab, String sn) {
        return bind(tab, sn, null);
    }

    /** The row of this order, drawn in the given row (a recycled one) or a new one. */
    private View bind(String tab, String sn, View recycled) {
        // The position comes from the order number, so the drawn row does not depend on the list's
        // order; a null recycled view makes the adapter inflate a new row.
        return list(tab).getAdapter().getView(index(tab, sn), recycled, list(tab));
    }

    private OrderModel order(String tab, String sn) {
        return (OrderModel) list(tab).getAdapter().getItem(index(tab, sn));
    }

    private int index(String tab, String sn) {
        ListAdapter adapter = list(tab).getAdapter();
        // Linear search by order number; an order that is not listed fails the test here instead
        // of drawing the wrong row.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (sn.equals(((OrderModel) adapter.getItem(i)).getOrder_sn())) {
                return i;
            }
        }
        throw new AssertionError(sn + " not listed");
    }

    private static void assertAll(ListAdapter adapter, String status) {
        // The loop would pass for any status on an empty list, so at least one order is required.
        assertTrue(adapter.getCount() > 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            assertEquals(status, ((OrderModel) adapter.getItem(i)).getOrder_status());
        }
    }

    @Test
    public void listsOrdersByTabAndStatus() throws Exception {
        // One room order and two route orders, the last one for two people; all three start unpaid
        // with status "1".
        OrderSteps.newRoom(30);
        OrderSteps.newLine("40", 1);
        String twoPeople = OrderSteps.newLine("40", 2);
        open("a");
        assertAll(list("民宿订单").getAdapter(), "1");
        ListAdapter routes = list("线路订单").getAdapter();
        assertTrue(routes instanceof MyRouteOrderAdapter);
        assertAll(routes, "1");
        // The newest route order comes first, so row 0 is the two-person order, as the intent
        // checks below assert.
        View first = routes.getView(0, null, list("线路订单"));
        // Drawing row 1 after row 0 checks that the first row's button still carries its own order
        // rather than the last one drawn.
        routes.getView(1, null, list("线路订单"));
        first.findViewById(R.id.item_btn).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(twoPeople, pay.getStringExtra("orderSn"));
        assertEquals("2人票：2成人", pay.getStringExtra("ticketInfo"));

        String paid = OrderSteps.newRoom(30);
        // Paying from the balance moves this order to status "2".
        call("order", "balance_pay", "order_sn", paid);
        // Switches the filter. The wait checks the first row's status because the adapter can
        // still hold the earlier unpaid orders until the reload arrives.
        orders.findViewById(R.id.order_txt_pregoout).performClick();
        waitFor(() -> list("民宿订单").getAdapter().getCount() > 0
                && "2".equals(((OrderModel) list("民宿订单").getAdapter().getItem(0)).getOrder_status()));
        assertAll(list("民宿订单").getAdapter(), "2");
        assertEquals("待出行", text(row("民宿订单", paid), R.id.item_txt_order_state));
    }

    @Test
    public void asksARefundOfAPaidOrder() throws Exception {
        String sn = OrderSteps.newRoom(30);
        call("order", "balance_pay", "order_sn", sn);
        open("b");
        // On a paid order the row button asks for a refund, confirmed through the dialog; the
        // server then reports status "7".
        row("民宿订单", sn).findViewById(R.id.item_btn).performClick();
        OrderSteps.dialog("确定");
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7", OrderSteps.status("room", sn));
        // With flag "d", both tabs list refunded orders, including the seed route order REFUNDED.
        open("d");
        assertEquals("退款订单", text(row("民宿订单", sn), R.id.item_txt_order_state));
        assertEquals("退款订单", text(row("线路订单", OrderSteps.REFUNDED), R.id.item_txt_order_state));
    }

    @Test
    public void reviewsATravelledOrder() throws Exception {
        // A negative offset puts check-in in the past: -4 minus up to 299 random days, plus 2 if
        // it lands on a weekend, so check-in is at least two days ago and the paid order can be
        // reviewed under flag "c".
        String sn = OrderSteps.newRoom(-4);
        call("order", "balance_pay", "order_sn", sn);
        open("c");
        row("民宿订单", sn).findViewById(R.id.item_btn).performClick();
        review(next(orders), sn);
    }

    @Test
    public void reviewsATravelledOrderFromItsDetails() throws Exception {
        String sn = OrderSteps.newRoom(-4);
        call("order", "balance_pay", "order_sn", sn);
        open("c");
        // Opens the details by clicking the row itself, not its button; the review is then reached
        // through the details screen's evaluate button.
        list("民宿订单").performItemClick(row("民宿订单", sn), 0, 0);
        MyOrderDetailsHostelActivity details = next(orders);
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.order_details_txt_paytype).equals("已完成待点评"));
        details.findViewById(R.id.btn_evaluate).performClick();
        review(next(details), sn);
    }

    /**
     * Shared by both review paths. The text ends with the order number, so the comment-list check
     * matches only this test's review. The list is queried for item 10, the minsu_id that every
     * newRoom order books. After the review the order reports status "10".
     */
    private static void review(MyOrderEvaluateActivity review, String sn) throws Exception {
        ((EditText) review.findViewById(R.id.evaluate_edt_content)).setText("房间干净，青旅也很安静。" + sn);
        review.findViewById(R.id.submit_btn).performClick();
        waitFor(review::isFinishing);
        assertTrue(call("comment", "pageList", "type", "1", "item_id", "10").contains("房间干净，青旅也很安静。" + sn));
        assertEquals("10", OrderSteps.status("room", sn));
    }

    @Test
    public void cancelsThenDeletesAnUnpaidOrder() throws Exception {
        String sn = OrderSteps.newLine("40", 1);
        // Built straight from an order number, without going through the list screen.
        final MyOrderDetailsRouteActivity details = Robolectric.buildActivity(MyOrderDetailsRouteActivity.class,
                new Intent().putExtra("order_sn", sn)).setup().get();
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.order_details_txt_paytype).equals("等待支付"));
        assertEquals("1人票：1成人", text(details.getWindow().getDecorView(), R.id.order_details_txt_ticket));
        assertEquals(View.GONE, details.findViewById(R.id.order_details_ll_hostel).getVisibility());
        // The same left button first cancels the unpaid order. Once the order shows closed, the
        // button reads delete; deleting finishes the screen and removes the order from the
        // server's route list.
        details.findViewById(R.id.btn_left).performClick();
        OrderSteps.dialog("确定");
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.order_details_txt_paytype).equals("订单关闭"));
        assertEquals("删除订单", text(details.getWindow().getDecorView(), R.id.btn_left));
        details.findViewById(R.id.btn_left).performClick();
        OrderSteps.dialog("确定");
        waitFor(details::isFinishing);
        assertFalse(call("order", "lineList").contains(sn));
    }

    @Test
    public void countsEachUnpaidRowDownToTheEndOfItsOwnPayWindow() throws Exception {
        // Three unpaid orders per tab, so countsDown can give each one a different pay window.
        String[] rooms = {OrderSteps.newRoom(30), OrderSteps.newRoom(30), OrderSteps.newRoom(30)};
        String[] lines = {OrderSteps.newLine("40", 1), OrderSteps.newLine("40", 1), OrderSteps.newLine("40", 1)};
        open("a");
        View open = countsDown("民宿订单", rooms);
        countsDown("线路订单", lines);
        // Destroying the screen must stop the row timers: the text read after one settle must
        // still match after another.
        screen.destroy();
        TestSupport.settle();
        String left = text(open, R.id.item_txt_order_state_time);
        TestSupport.settle();
        assertEquals(left, text(open, R.id.item_txt_order_state_time));
    }

    /** The first order has 2 s of its pay window left, the second all of it, the third is 20 s past it. */
    private View countsDown(String tab, String[] sn) {
        // Update times are in seconds and the pay window is 1800 s. So now - 1798 leaves 2 s, and
        // now - 1820 is 20 s past the end. The second order keeps the server's time, a full
        // window, so its row reads "29分…".
        long now = System.currentTimeMillis() / 1000;
        order(tab, sn[0]).setUpdate_time("" + (now - 1798));
        order(tab, sn[2]).setUpdate_time("" + (now - 1820));
        // An order already past its window is drawn without a pay button.
        assertEquals(View.GONE, row(tab, sn[2]).findViewById(R.id.item_btn).getVisibility());
        // rebound is a row first drawn for the ending order and then rebound to the open one. It
        // must follow the open order's window and not keep counting down the first order's.
        View ending = row(tab, sn[0]), open = row(tab, sn[1]), rebound = bind(tab, sn[1], row(tab, sn[0]));
        // When the ending row's 2 s run out its button hides; after a settle its timer text reads
        // zero.
        waitFor(() -> ending.findViewById(R.id.item_btn).getVisibility() == View.GONE);
        TestSupport.settle();
        assertEquals("0分0秒）", text(ending, R.id.item_txt_order_state_time));
        assertEquals(View.VISIBLE, open.findViewById(R.id.item_btn).getVisibility());
        assertEquals(View.VISIBLE, rebound.findViewById(R.id.item_btn).getVisibility());
        assertTrue(text(rebound, R.id.item_txt_order_state_time).startsWith("29分"));
        return open;
    }

    @Test
    public void drawsARecycledRowFromItsOwnOrder() throws Exception {
        // One paid and one unpaid order per tab. Each unpaid order is drawn into a row first drawn
        // for the paid one, so nothing from the paid row may carry over.
        String paidRoom = OrderSteps.newRoom(30), room = OrderSteps.newRoom(30);
        String paidLine = OrderSteps.newLine("40", 1), line = OrderSteps.newLine("40", 1);
        call("order", "balance_pay", "order_sn", paidRoom);
        call("order", "balance_pay", "order_sn", paidLine);
        open("all");
        for (String[] tab : new String[][]{{"民宿订单", paidRoom, room}, {"线路订单", paidLine, line}}) {
            View unpaid = bind(tab[0], tab[2], row(tab[0], tab[1]));
            assertEquals("去支付", text(unpaid, R.id.item_btn));
            // Status "5" is one the rows show no state text for. This checks that the recycled
            // row's state text is cleared and its button hidden, not left over from the paid
            // order.
            order(tab[0], tab[2]).setOrder_status("5");
            View unknown = bind(tab[0], tab[2], row(tab[0], tab[1]));
            assertEquals("", text(unknown, R.id.item_txt_order_state));
            assertEquals(View.GONE, unknown.findViewById(R.id.item_btn).getVisibility());
        }
    }

    @Test
    public void showsTheRefusalOfAnUnknownOrderOrAnExpiredLogin() throws Exception {
        // No order "1" exists on the server, so both detail screens toast the refusal; reset
        // clears the toasts between the checks.
        Robolectric.buildActivity(MyOrderDetailsHostelActivity.class, new Intent().putExtra("order_sn", "1")).setup();
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        Robolectric.buildActivity(MyOrderDetailsRouteActivity.class, new Intent().putExtra("order_sn", "1")).setup();
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Replacing the stored auth code makes the list requests be refused. The wait counts two
        // toasts after the last reset, and the latest must be the expired-login message.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "auth_code", "0");
        Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("flag", "all")).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
