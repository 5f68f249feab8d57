/*
 * Checks the coupon picker and the balance screen against the test server. coupons finds a tab's
 * list through its fragment's "titles" argument, and position finds a coupon by title, giving -1
 * when it is absent. The balance test reads the balance through the API to compare with the screen
 * and switches between recharge and refund records. It then starts a recharge through the recharge
 * dialog and checks the pay screen that opens.
 */
package com.zalrelio.happymoments.orders;

import static com.zalrelio.happymoments.TestSupport.text;
import static com.zalrelio.happymoments.TestSupport.waitFor;
import static com.zalrelio.happymoments.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.TestSupport;
import com.zalrelio.happymoments.majormodule.route.activity.OrderPayActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CouponActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.HappyCoinActivity;
import com.zalrelio.happymoments.majormodule.wo.model.CouponModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    private static ListView coupons(CouponActivity activity, String tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.equals(f.getArguments().getString("titles"))) {
                return (ListView) f.getView().findViewById(R.id.fragment_coupon_lv);
            }
        }
        throw new AssertionError(tab);
    }

    /**
     * Returns -1 instead of failing, so callers make their own assertion on the result.
     */
    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((CouponModel) list.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void browsesCouponsAndPicksOneForAnOrder() {
        // With flag 1, tapping a coupon finishes with a result for the caller, as checked below.
        final CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, new Intent().putExtra("flag", 1)).setup().get();
        // Both tab fragments load asynchronously, so the adapters are null until they arrive.
        waitFor(() -> coupons(activity, "未使用").getAdapter() != null && coupons(activity, "已使用").getAdapter() != null);
        assertTrue(position(coupons(activity, "已使用"), "线路优惠券") >= 0);
        ListView unused = coupons(activity, "未使用");
        int i = position(unused, "民宿满减券");
        unused.performItemClick(unused.getAdapter().getView(i, null, unused), i, 0);
        // The result carries the coupon's amount, 50, plus the extras "j" and "flags" as the
        // tapped coupon sets them.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("50", result.getStringExtra("money"));
        assertEquals(1, result.getIntExtra("j", 0));
        assertEquals("normal", result.getStringExtra("flags"));
    }

    @Test
    public void showsTheBalanceAndRecordsAndRechargesOnThePayScreen() throws Exception {
        final HappyCoinActivity coin = Robolectric.buildActivity(HappyCoinActivity.class).setup().get();
        // The expected balance comes from the API, not from a fixed number.
        String balance = JSON.parseObject(call("userInfo", "balance")).getString("balance");
        waitFor(() -> text(coin.getWindow().getDecorView(), R.id.happycoin_txt_money).equals(balance));
        final ListView records = (ListView) coin.findViewById(R.id.happycoin_mylv_transaction);
        // Recharge and refund records fill the same list view, so each wait looks for a row that
        // only its own records hold: a seed recharge at the end, and the refund of
        // OrderSteps.REFUNDED first.
        coin.findViewById(R.id.happycoin_txt_recharge).performClick();
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() > 0 && text(records.getAdapter()
                .getView(records.getAdapter().getCount() - 1, null, records), R.id.item_txt_order_sn).equals("￥202401011000000001"));
        coin.findViewById(R.id.happycoin_txt_refund).performClick();
        waitFor(() -> text(records.getAdapter().getView(0, null, records), R.id.item_txt_order_sn).equals("￥" + OrderSteps.REFUNDED));

        coin.findViewById(R.id.happycoin_btn_recharge).performClick();
        // The recharge dialog's amount field is its first EditText. Confirming starts the pay
        // screen with flag 5.
        edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("100");
        OrderSteps.dialog("确定");
        Intent intent = shadowOf(coin).peekNextStartedActivity();
        assertEquals(5, intent.getIntExtra("flag", 0));
        OrderPayActivity pay = OrderSteps.next(coin);
        assertEquals("幸福币充值", text(pay.getWindow().getDecorView(), R.id.title_bar_txt_title));
        assertEquals("100", text(pay.getWindow().getDecorView(), R.id.pay_txt_totalprice));
        // On a recharge the balance row is hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.happycoin_rl).getVisibility());
        waitFor(() -> !text(pay.getWindow().getDecorView(), R.id.happycion_txt_balance).isEmpty());
        // Submitting a recharge here opens no new dialog, so the latest dialog stays the same
        // object.
        Dialog before = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.submit_btn).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    private static EditText edit(View v) {
        // Searches the children depth-first before the view itself. Leaf views skip the loop
        // because the ViewGroup test is in its condition, and null means the tree holds no
        // EditText.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return v instanceof EditText ? (EditText) v : null;
    }
}
