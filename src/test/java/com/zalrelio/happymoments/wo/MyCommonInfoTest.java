/*
 * Drives the common-info screens of the My area through add, edit and delete of travellers and
 * mailing addresses, then checks what the list screens show and what the server reports. Each test
 * starts on the common-info screen after setUp has started the server and logged in. It taps an
 * entry, follows the started screen with MySteps, and fills in forms or taps rows. Where a
 * sub-screen finishes, the list controller is paused and resumed, and the test waits until the
 * list shows the change. Refusals are checked by the toast text and by the screen staying open.
 */
package com.zalrelio.happymoments.wo;

import static com.zalrelio.happymoments.TestSupport.text;
import static com.zalrelio.happymoments.TestSupport.waitFor;
import static com.zalrelio.happymoments.wo.MySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.TestSupport;
import com.zalrelio.happymoments.majormodule.wo.acticity.CommonAddrActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CommonAddrAddActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CommonAddrEditActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CommonInfoActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CommonTravellerActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CommonTravellerAddActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CommonTravellerEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** 常用信息: travellers and mailing addresses, added, edited and deleted through their screens. */
@RunWith(RobolectricTestRunner.class)
public class MyCommonInfoTest {
    /**
     * Common-info screen built fresh for each test; every test begins by tapping one of its two
     * entries.
     */
    private CommonInfoActivity info;

    @Before
    public void setUp() throws Exception {
        // Server and login come first, so the screen's requests find a logged-in user when setup()
        // runs its lifecycle.
        TestSupport.startServer();
        TestSupport.login();
        info = Robolectric.buildActivity(CommonInfoActivity.class).setup().get();
    }

    @Test
    public void addEditAndDeleteTraveller() {
        info.findViewById(R.id.commoninfo_tr_passenger).performClick();
        ActivityController<CommonTravellerActivity> list = next(info, CommonTravellerActivity.class);
        list.get().findViewById(R.id.add_btn).performClick();
        CommonTravellerAddActivity add = open(list.get(), CommonTravellerAddActivity.class);
        type(add, R.id.personal_txt_truename, "林小雨");
        type(add, R.id.personal_txt_tel, "13900001111");
        add.findViewById(R.id.save_btn).performClick();
        // Name and phone alone are refused; a birth date is required before saving.
        assertEquals("请选择出生日期！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        add.findViewById(R.id.personal_tr_born).performClick();
        // Month is 1-based here: pickDate turns 5 into picker month 4, and the list later shows
        // 1990-05-01.
        pickDate(1990, 5, 1);
        add.findViewById(R.id.personal_tr_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_woman).performClick();
        add.findViewById(R.id.save_btn).performClick();
        waitFor(add::isFinishing);

        // Cycling the list through pause and resume after the add screen finishes is what the test
        // relies on to reload it; the row is then awaited instead of asserted at once.
        ListView lv = list.pause().resume().get().findViewById(R.id.common_traveller_lv);
        waitFor(() -> row(lv, R.id.item_txt_name, "林小雨") >= 0);
        // getView with a null convert view builds a fresh row, so its texts are what the adapter
        // would render for that position.
        View shown = lv.getAdapter().getView(row(lv, R.id.item_txt_name, "林小雨"), null, lv);
        assertEquals("女", text(shown, R.id.item_txt_sex));
        assertEquals("1990-05-01", text(shown, R.id.item_txt_born));

        tapRow(lv, row(lv, R.id.item_txt_name, "林小雨"));
        CommonTravellerEditActivity edit = open(list.get(), CommonTravellerEditActivity.class);
        // Waits until the loaded name fills the form, so the new name is not typed before the
        // loaded data arrives.
        waitFor(() -> text(edit.getWindow().getDecorView(), R.id.personal_txt_truename).equals("林小雨"));
        assertEquals("女", text(edit.getWindow().getDecorView(), R.id.personal_txt_sex));
        type(edit, R.id.personal_txt_truename, "林小晴");
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改旅客信息成功！", ShadowToast.getTextOfLatestToast());

        // The same ListView is reused because resuming keeps the same activity instance; lv stays
        // valid across these cycles.
        list.pause().resume();
        waitFor(() -> row(lv, R.id.item_txt_name, "林小晴") >= 0);
        // The rename must leave the birth date set at creation unchanged.
        assertEquals("1990-05-01", text(lv.getAdapter().getView(row(lv, R.id.item_txt_name, "林小晴"), null, lv), R.id.item_txt_born));
        tapRow(lv, row(lv, R.id.item_txt_name, "林小晴"));
        CommonTravellerEditActivity del = open(list.get(), CommonTravellerEditActivity.class);
        // Deletion is done from the edit screen's title bar, and the screen finishes without any
        // further dialog being tapped.
        del.findViewById(R.id.title_bar_txt_del).performClick();
        waitFor(del::isFinishing);
        assertEquals("删除旅客成功！", ShadowToast.getTextOfLatestToast());
        list.pause().resume();
        waitFor(() -> row(lv, R.id.item_txt_name, "林小晴") < 0);
    }

    @Test
    public void addEditAndDeleteAddress() {
        info.findViewById(R.id.commoninfo_tr_addr).performClick();
        ActivityController<CommonAddrActivity> list = next(info, CommonAddrActivity.class);
        list.get().findViewById(R.id.add_btn).performClick();
        CommonAddrAddActivity add = open(list.get(), CommonAddrAddActivity.class);
        type(add, R.id.personal_edt_truename, "周一舟");
        type(add, R.id.personal_edt_mobile, "13900002222");
        type(add, R.id.personal_edt_postcode, "310000");
        add.findViewById(R.id.save_btn).performClick();
        waitFor(add::isFinishing);

        ListView lv = list.pause().resume().get().findViewById(R.id.common_addr_lv);
        waitFor(() -> row(lv, R.id.item_txt_name, "周一舟") >= 0);
        // Only name, mobile and postcode were typed, so the address column of the new row is
        // empty.
        assertEquals("", text(lv.getAdapter().getView(row(lv, R.id.item_txt_name, "周一舟"), null, lv), R.id.item_txt_addr));
        tapRow(lv, row(lv, R.id.item_txt_name, "周一舟"));
        CommonAddrEditActivity edit = open(list.get(), CommonAddrEditActivity.class);
        View form = edit.getWindow().getDecorView();
        waitFor(() -> text(form, R.id.personal_edt_postcode).equals("310000"));
        // The edit form shows this area for the new address although no area was typed when it was
        // added.
        assertEquals("浙江省杭州市西湖区", text(form, R.id.personal_txt_area));
        type(edit, R.id.personal_edt_postcode, "310013");
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("编辑邮寄地址成功！", ShadowToast.getTextOfLatestToast());

        list.pause().resume();
        // The row is found by the new postcode, since the name did not change; finding it proves
        // the edit reached the list.
        waitFor(() -> row(lv, R.id.item_txt_postcode, "310013") >= 0);
        tapRow(lv, row(lv, R.id.item_txt_postcode, "310013"));
        CommonAddrEditActivity del = open(list.get(), CommonAddrEditActivity.class);
        del.findViewById(R.id.title_bar_txt_del).performClick();
        waitFor(del::isFinishing);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        list.pause().resume();
        waitFor(() -> row(lv, R.id.item_txt_name, "周一舟") < 0);
    }

    /** is_default of the user's traveller (guestList) or address (addressList) with the given id. */
    private static String isDefault(String list, String id) throws Exception {
        for (Object o : JSON.parseObject(TestSupport.call("userInfo", list)).getJSONArray("list")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return ((JSONObject) o).getString("is_default");
            }
        }
        return null;
    }

    @Test
    public void travellerRefusalRecentBirthdayKeptDefaultAndFailedLoad() throws Exception {
        // Current year Y: the birthday picker must open on it, and picking January 2 must show
        // Y-01-02.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        info.findViewById(R.id.commoninfo_tr_passenger).performClick();
        ActivityController<CommonTravellerActivity> list = next(info, CommonTravellerActivity.class);
        list.get().findViewById(R.id.add_btn).performClick();
        CommonTravellerAddActivity add = open(list.get(), CommonTravellerAddActivity.class);
        add.findViewById(R.id.personal_tr_born).performClick();
        assertEquals(year, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
        pickDate(year, 1, 2);
        assertEquals(year + "-01-02", text(add.getWindow().getDecorView(), R.id.personal_txt_born));
        add.findViewById(R.id.save_btn).performClick();
        // Birthday set but name empty: saving is refused with the name prompt and the screen stays
        // open.
        waitFor(() -> "请填写旅客姓名".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        // The list is not resumed here, because the add screen never finished; it still holds what
        // it loaded at setup.
        ListView lv = list.get().findViewById(R.id.common_traveller_lv);
        // 王小明 is not added by this test; it must already be on the server started in setUp.
        waitFor(() -> row(lv, R.id.item_txt_name, "王小明") >= 0);
        tapRow(lv, row(lv, R.id.item_txt_name, "王小明"));
        CommonTravellerEditActivity edit = open(list.get(), CommonTravellerEditActivity.class);
        waitFor(() -> text(edit.getWindow().getDecorView(), R.id.personal_txt_truename).equals("王小明"));
        // The default-traveller box of this existing traveller is checked when the form loads.
        assertTrue(((CheckBox) edit.findViewById(R.id.addtravel_cb_default_traveller)).isChecked());
        edit.findViewById(R.id.personal_tr_born).performClick();
        assertEquals(year, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
        pickDate(year, 1, 2);
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(edit::isFinishing);
        // After saving a changed birthday, the server still reports is_default "1" for traveller
        // id 1, so the edit kept the default flag.
        assertEquals("1", isDefault("guestList", "1"));
        list.pause().resume();
        waitFor(() -> row(lv, R.id.item_txt_born, year + "-01-02") >= 0);

        // Points the API address at port 1 on the local host, where nothing is expected to answer,
        // so the next load fails.
        System.setProperty("happymoments.api", "http://127.0.0.1:1");
        tapRow(lv, row(lv, R.id.item_txt_name, "王小明"));
        CommonTravellerEditActivity offline = open(list.get(), CommonTravellerEditActivity.class);
        // String.valueOf turns a missing toast into "null", so the check does not throw before any
        // toast is shown.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("请求失败"));
        // When loading fails, the save button stays disabled, so a form that was never filled
        // cannot be sent.
        assertFalse(offline.findViewById(R.id.save_btn).isEnabled());
    }

    @Test
    public void addressRefusalsShowAndEditKeepsStreetAndDefault() throws Exception {
        info.findViewById(R.id.commoninfo_tr_addr).performClick();
        ActivityController<CommonAddrActivity> list = next(info, CommonAddrActivity.class);
        list.get().findViewById(R.id.add_btn).performClick();
        CommonAddrAddActivity add = open(list.get(), CommonAddrAddActivity.class);
        // An empty add form is refused with the recipient prompt, and the screen stays open.
        add.findViewById(R.id.save_btn).performClick();
        waitFor(() -> "请填写收件人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        ListView lv = list.get().findViewById(R.id.common_addr_lv);
        waitFor(() -> row(lv, R.id.item_txt_name, "王小明") >= 0);
        tapRow(lv, row(lv, R.id.item_txt_name, "王小明"));
        CommonAddrEditActivity edit = open(list.get(), CommonAddrEditActivity.class);
        waitFor(() -> text(edit.getWindow().getDecorView(), R.id.personal_edt_truename).equals("王小明"));
        assertTrue(((CheckBox) edit.findViewById(R.id.addaddr_cb_default_traveller)).isChecked());
        type(edit, R.id.personal_edt_truename, "");
        // The same prompt was already shown by the add screen; clearing the toasts makes the wait
        // below see only the edit screen's refusal.
        ShadowToast.reset();
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(() -> "请填写收件人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        type(edit, R.id.personal_edt_truename, "王小明");
        type(edit, R.id.personal_edt_postcode, "310012");
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(edit::isFinishing);
        // After the postcode edit, the server still reports is_default "1" for address id 1.
        assertEquals("1", isDefault("addressList", "1"));
        list.pause().resume();
        waitFor(() -> row(lv, R.id.item_txt_postcode, "310012") >= 0);
        // Changing only the postcode keeps the stored street, which the list row still shows.
        assertEquals("文三路100号", text(lv.getAdapter().getView(row(lv, R.id.item_txt_postcode, "310012"), null, lv), R.id.item_txt_addr));
    }
}
