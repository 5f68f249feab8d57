package com.zalrelio.happymoments.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Random;

/** Steps the order tests share: calls as the logged-in user, new orders, dialogs and started screens. */
final class OrderSteps {
    private static final Random RANDOM = new Random();
    /** The seed's route order that was already refunded (status 8), with its refund record. */
    static final String REFUNDED = "202405101030000001";

    private OrderSteps() {
    }

    /** A weekday night (88) in the cheapest room, some days from today (negative: past, at least two days before). */
    static String newRoom(int fromDays) throws Exception {
        LocalDate in = LocalDate.now().plusDays(fromDays + RANDOM.nextInt(300) * Integer.signum(fromDays));
        in = in.plusDays(in.getDayOfWeek().getValue() % 7 >= 5 ? 2 : 0);
        return JSON.parseObject(TestSupport.call("order", "newRoom", "minsu_id", "10", "room_id", "1001", "sdate", in.toString(),
                "edate", in.plusDays(1).toString(), "num", "1")).getString("order_sn");
    }

    static String newLine(String lineId, int people) throws Exception {
        return JSON.parseObject(TestSupport.call("order", "newLine", "line_id", lineId,
                "sdate", LocalDate.now().plusDays(30).toString(), "num", "" + people)).getString("order_sn");
    }

    static String status(String kind, String sn) throws Exception {
        return JSON.parseObject(TestSupport.call("order", kind + "Detail", "order_sn", sn)).getString("order_status");
    }

    /** Taps the button with this text in the dialog shown last. */
    static void dialog(String button) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The screen this one started, built and set up. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
