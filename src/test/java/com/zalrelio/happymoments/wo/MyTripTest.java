/*
 * Checks the custom-trip form: it is refused without a departure date and accepted once one is
 * picked. No login is done, only the server start. Success is shown by the toast and by the screen
 * finishing.
 */
package com.zalrelio.happymoments.wo;

import static com.zalrelio.happymoments.TestSupport.waitFor;
import static com.zalrelio.happymoments.wo.MySteps.pickDate;
import static com.zalrelio.happymoments.wo.MySteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.TestSupport;
import com.zalrelio.happymoments.majormodule.wo.acticity.PersonalityMadeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 个性定制: a custom trip request needs a departure date. */
@RunWith(RobolectricTestRunner.class)
public class MyTripTest {

    @Test
    public void sendsCustomTripOnlyWithDate() {
        TestSupport.startServer();
        PersonalityMadeActivity made = Robolectric.buildActivity(PersonalityMadeActivity.class).setup().get();
        type(made, R.id.personality_edt_city, "上海");
        type(made, R.id.personality_edt_destination, "千岛湖");
        type(made, R.id.personality_edt_contact, "陈晨");
        type(made, R.id.personality_edt_tel, "13900003333");
        made.findViewById(R.id.submit_btn).performClick();
        // All text fields are filled, so the date is the only missing input behind this refusal.
        assertEquals("请选择出发日期", ShadowToast.getTextOfLatestToast());
        assertFalse(made.isFinishing());

        made.findViewById(R.id.personality_txt_data).performClick();
        // The picker's upper bound lies later than the current time, so it does not stop departure
        // dates after today.
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate() > System.currentTimeMillis());
        // pickDate lowers the month by one for the picker, so 10 means October.
        pickDate(2020, 10, 1);
        made.findViewById(R.id.submit_btn).performClick();
        waitFor(made::isFinishing);
        assertEquals("定制成功", ShadowToast.getTextOfLatestToast());
    }
}
