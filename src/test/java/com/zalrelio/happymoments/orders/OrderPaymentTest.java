/*
 * Runs the pay screen through balance, Alipay and WeChat payments for orders made by OrderSteps.
 * It checks the screens each path starts, the toasts shown and the order status the server keeps.
 * payScreen reaches the pay screen as a user would, from an unpaid hostel order's details, and
 * waits for the balance before any test taps submit. Tests that change process-wide state, the
 * Alipay result or the API address, restore it in a finally block so later tests see the defaults.
 */
package com.zalrelio.happymoments.orders;

import static com.zalrelio.happymoments.TestSupport.text;
import static com.zalrelio.happymoments.TestSupport.waitFor;
import static com.zalrelio.happymoments.orders.OrderSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.TestSupport;
import com.zalrelio.happymoments.majormodule.route.activity.OrderPayActivity;
import com.zalrelio.happymoments.majormodule.route.activity.PayFinishActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderDetailsHostelActivity;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.wxapi.PayActivity;
import com.zalrelio.happymoments.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    /** Opens the pay screen from a hostel order's detail and waits for the balance. */
    private OrderPayActivity payScreen(String sn) throws Exception {
        final MyOrderDetailsHostelActivity details = Robolectric.buildActivity(MyOrderDetailsHostelActivity.class,
                new Intent().putExtra("order_sn", sn)).setup().get();
        // The pay button is tapped only once the details show the order waiting for payment.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.order_details_txt_paytype).equals("等待支付"));
        details.findViewById(R.id.btn_right).performClick();
        final OrderPayActivity pay = next(details);
        // The balance text is filled by a request, and tapping submit before it arrives would test
        // an unloaded screen.
        waitFor(() -> !text(pay.getWindow().getDecorView(), R.id.happycion_txt_balance).isEmpty());
        return pay;
    }

    @Test
    public void paysWithTheBalanceAndShowsTheOrderWaitingToTravel() throws Exception {
        String sn = OrderSteps.newRoom(30);
        OrderPayActivity pay = payScreen(sn);
        // newRoom books one weekday night at 88, shown as 88.0. The stay runs from sdate to the
        // next day, hence one night.
        assertEquals("88.0", text(pay.getWindow().getDecorView(), R.id.pay_txt_totalprice));
        assertTrue(text(pay.getWindow().getDecorView(), R.id.fillorder_route_ruzhu).endsWith("共1晚"));
        pay.findViewById(R.id.submit_btn).performClick();
        OrderSteps.dialog("确定");
        // Peeks rather than pops, so next can still take the finish screen's intent.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayFinishActivity finish = next(pay);
        finish.findViewById(R.id.payfinish_btn_orderdetails).performClick();
        final MyOrderDetailsHostelActivity details = next(finish);
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.order_details_txt_paytype).equals("等待出行"));
    }

    @Test
    public void aShortBalanceIsRefused() throws Exception {
        String sn = OrderSteps.newLine("38", 1);
        // Flag 2 with a total of 2680 for route 38. The balance box is checked once the balance
        // loads and covers that total.
        Intent intent = new Intent().putExtra("flag", 2).putExtra("orderSn", sn).putExtra("totalprice", 2680f);
        final OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        waitFor(() -> ((CheckBox) pay.findViewById(R.id.happycion_cb)).isChecked());
        // Paying another route 38 order from the balance in the meantime leaves too little for
        // this one. Submit is refused and this order stays at status "1".
        TestSupport.call("order", "balance_pay", "order_sn", OrderSteps.newLine("38", 1));
        pay.findViewById(R.id.submit_btn).performClick();
        OrderSteps.dialog("确定");
        waitFor(() -> "支付失败:余额不足，请充值或选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", OrderSteps.status("line", sn));

        // A fresh screen with the same intent sees the lowered balance. It shows the shortfall
        // text and hides the box, and a tap on the balance row only toasts.
        final OrderPayActivity again = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        waitFor(() -> again.findViewById(R.id.happycion_txt_lackbalance).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.happycion_cb).getVisibility());
        again.findViewById(R.id.happycoin_rl).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredLoginIsToldOnThePayScreen() throws Exception {
        String sn = OrderSteps.newLine("38", 1);
        // The server refuses this auth code. The screen toasts when the balance load fails, and
        // again with the "支付失败:" prefix when paying.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "auth_code", "expired");
        Intent intent = new Intent().putExtra("flag", 2).putExtra("orderSn", sn).putExtra("totalprice", 2680f);
        final OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The box is ticked by hand here, because the balance never loads to tick it.
        pay.findViewById(R.id.happycion_cb).performClick();
        pay.findViewById(R.id.submit_btn).performClick();
        OrderSteps.dialog("确定");
        waitFor(() -> "支付失败:登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aConnectionLostAfterAlipayPaidIsTold() throws Exception {
        String sn = OrderSteps.newRoom(30);
        OrderPayActivity pay = payScreen(sn);
        // A recharge screen, flag 5 with 100 to charge, is checked alongside the order pay screen.
        OrderPayActivity recharge = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent().putExtra("flag", 5).putExtra("chargeMoney", "100")).setup().get();
        // The Alipay task answers 9000. After paying, each screen calls the API at a loopback port
        // with no server, so the follow-up request fails. setProperty returns the old address for
        // the finally block.
        PayTask.resultStatus = "9000";
        String api = System.setProperty("happymoments.api", "http://127.0.0.1:1"); // the connection drops after paying
        try {
            for (OrderPayActivity screen : new OrderPayActivity[]{pay, recharge}) {
                // Cleared for each screen, so the second wait cannot pass on the first screen's
                // toast.
                ShadowToast.reset();
                screen.findViewById(R.id.alipay_cb).performClick();
                screen.findViewById(R.id.submit_btn).performClick();
                waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("操作出错:"));
            }
        } finally {
            // Restored to 6001, the result that alipayAnswersUnpaidAndTheOrderStaysUnpaid relies
            // on.
            PayTask.resultStatus = "6001";
            System.setProperty("happymoments.api", api);
        }
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        String sn = OrderSteps.newRoom(30);
        OrderPayActivity pay = payScreen(sn);
        pay.findViewById(R.id.alipay_cb).performClick();
        pay.findViewById(R.id.submit_btn).performClick();
        // Settles first so any asynchronous start of a next screen would already have happened;
        // none may have.
        TestSupport.settle();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("1", OrderSteps.status("room", sn));
    }

    @Test
    public void wechatShowsItsCancelPanelAndTheOrderStaysUnpaid() throws Exception {
        String sn = OrderSteps.newRoom(30);
        OrderPayActivity pay = payScreen(sn);
        pay.findViewById(R.id.wechat_cb).performClick();
        pay.findViewById(R.id.submit_btn).performClick();
        // WeChat payment goes through PayActivity, which starts WXPayEntryActivity. With no
        // payment made it shows the cancel panel, and its details button opens the same order.
        PayActivity wx = next(pay);
        WXPayEntryActivity result = next(wx);
        assertEquals(View.VISIBLE, result.findViewById(R.id.pay_ll_cancel).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.pay_ll_success).getVisibility());
        result.findViewById(R.id.payfinish_btn_orderdetails).performClick();
        assertEquals(sn, shadowOf(result).getNextStartedActivity().getStringExtra("order_sn"));
        assertEquals("1", OrderSteps.status("room", sn));
    }
}
