/*
 * Collects a new frequent traveller's details on a form and posts them to a server as form fields.
 * onCreate binds the views, then builds the date picker. Taps go through onClick. Sex and birth
 * date are picked in a bottom dialog and a date picker, which store sexNo and dateBorn in fields.
 * The default-traveller checkbox sets isdefault. On save, addTravellerRequest reads the text
 * fields and the stored user_id, mobile and auth_code, requires a birth date, and posts
 * everything. It closes the screen unless the server answers with error -1.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the single click listener for the form rows, the checkbox and the save button, so each
 * new clickable view needs a case in onClick.
 */
public class CommonTravellerAddActivity extends FragmentActivity implements View.OnClickListener {
    private Context context;
    private TableRow personal_tr_truename,
            personal_tr_tel,
            personal_tr_sex,
            personal_tr_certificate,
            personal_tr_certificatenum,
            personal_tr_born;
    private EditText personal_txt_truename,
            personal_txt_certificatenum,
            personal_txt_tel;
    private RelativeLayout addtravel_rl_default_traveller;
    private CheckBox addtravel_cb_default_traveller;
    private Button btn_man,
            btn_woman,
            btn_cancel;
    /**
     * Sent as g_sex even if the sex dialog is never opened, so an untouched form submits 1.
     */
    private int sexNo = 1;//1男2女
    /**
     * Stays null until a date is picked; addTravellerRequest refuses to send while it is null or
     * empty.
     */
    private String dateBorn;
    /**
     * Starts at 0 by Java default and is flipped only by the checkbox handler, then sent as "0" or
     * "1".
     */
    private int isdefault;
    private TextView personal_txt_sex,
            personal_txt_certificate,
            personal_txt_born;
    private Button save_btn;
    private TimePickerView pvTime;
    /**
     * Filled in initData from the current time; cyear caps the picker's year range.
     */
    private int cyear, cmonth, cday;
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_traveller_add);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        // Kept for preference reads and for toasts shown from the asynchronous HTTP callback.
        context = this;
        // initView must run first so the born TextView exists before any picker result is written
        // to it.
        initView();
        initData();
    }

    private void initView() {
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("添加常用旅客");
        // Leaves without saving; nothing typed so far is kept.
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        personal_tr_truename = (TableRow) findViewById(R.id.personal_tr_truename);
        personal_tr_tel = (TableRow) findViewById(R.id.personal_tr_tel);
        personal_tr_sex = (TableRow) findViewById(R.id.personal_tr_sex);
        personal_tr_certificate = (TableRow) findViewById(R.id.personal_tr_certificate);
        personal_tr_certificatenum = (TableRow) findViewById(R.id.personal_tr_certificatenum);
        personal_tr_born = (TableRow) findViewById(R.id.personal_tr_born);
        addtravel_rl_default_traveller = (RelativeLayout) findViewById(R.id.addtravel_rl_default_traveller);
        save_btn = (Button) findViewById(R.id.save_btn);

        personal_txt_truename = (EditText) findViewById(R.id.personal_txt_truename);//姓名
        personal_txt_tel = (EditText) findViewById(R.id.personal_txt_tel);//手机号
        personal_txt_certificatenum = (EditText) findViewById(R.id.personal_txt_certificatenum);//证件号
        addtravel_cb_default_traveller = (CheckBox) findViewById(R.id.addtravel_cb_default_traveller);//默认旅客选择

        personal_txt_sex = (TextView) findViewById(R.id.personal_txt_sex);//性别
        personal_txt_certificate = (TextView) findViewById(R.id.personal_txt_certificate);//证件类别
        personal_txt_born = (TextView) findViewById(R.id.personal_txt_born);//出生时间

        // Only the sex and born rows have a case in onClick; taps on the other rows and on the
        // default-traveller layout fall through the switch with no effect.
        personal_tr_truename.setOnClickListener(this);
        personal_tr_tel.setOnClickListener(this);
        personal_tr_sex.setOnClickListener(this);
        personal_tr_certificate.setOnClickListener(this);
        personal_tr_certificatenum.setOnClickListener(this);
        personal_tr_born.setOnClickListener(this);

        addtravel_rl_default_traveller.setOnClickListener(this);
        addtravel_cb_default_traveller.setOnClickListener(this);

        save_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                addTravellerRequest();
                break;
            case R.id.personal_tr_sex:
                showSexDialog();
                break;
            case R.id.personal_tr_born:
                showBornDialog();
                break;
            case R.id.addtravel_cb_default_traveller:
                // The CheckBox has already toggled when its click listener runs, so isChecked
                // gives the new state.
                if (addtravel_cb_default_traveller.isChecked()) {
                    Toast.makeText(CommonTravellerAddActivity.this, "设为默认旅客", Toast.LENGTH_SHORT).show();
                    isdefault = 1;
                } else {
                    Toast.makeText(CommonTravellerAddActivity.this, "取消设置", Toast.LENGTH_SHORT).show();
                    isdefault = 0;
                }
                break;
        }
    }

    private void addTravellerRequest() {
        String g_name = personal_txt_truename.getText().toString();
        String g_mobile = personal_txt_tel.getText().toString();
        String g_card = personal_txt_certificatenum.getText().toString();
        // Credentials saved earlier in preferences are sent unchanged with every add request.
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        // The birth date is the only field checked here; an empty name, phone or card number is
        // posted as an empty string.
        if (dateBorn == null || dateBorn.equals("")) {
            Toast.makeText(context, "请选择出生日期！", Toast.LENGTH_SHORT).show();
            return;
        }
        //请求参数
        RequestParams params = new RequestParams("https://www.travel.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=guestAdd");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("g_name", g_name);
        params.addBodyParameter("g_mobile", g_mobile);
        // Concatenation turns the int into "1" or "2" for the form body.
        params.addBodyParameter("g_sex", sexNo + "");
        // The certificate type is always sent as the same fixed value, whatever the certificate
        // row shows.
        params.addBodyParameter("g_ctype", "身份证");
        params.addBodyParameter("g_card", g_card);
        params.addBodyParameter("g_birthday", dateBorn);
        params.addBodyParameter("isDefault", isdefault + "");
        //请求接口
        x.http().post(params, new Callback.CommonCallback<String>() {
            // error 0 closes the screen; a refusal shows the server's message and keeps the form.
            @Override
            public void onSuccess(String result) {
                Log.d("===新增旅客：==", result);
                // A result of error -1 shows the server message and returns with the form kept.
                // Any other error value, such as 0 or 1, shows the success toast and finishes.
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                if (publicJson.getError() == -1) {
                    Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, "添加旅客成功！", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only the current year is used for the picker range, e.g. 1900 to 2030 in a year 2030.
        cyear = calendar.get(Calendar.YEAR);
        cmonth = calendar.get(Calendar.MONTH);
        cday = calendar.get(Calendar.DAY_OF_MONTH);

        //时间选择器
        pvTime = new TimePickerView(CommonTravellerAddActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        pvTime.setRange(1900, cyear);
        // The picker opens on today's date, the top of its allowed range.
        pvTime.setTime(new Date());
        // Non-cyclic wheels stop at their ends instead of wrapping, e.g. from 1900 back to the
        // current year.
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setTitle("选择出生日期");
    }

    /**
     * Re-sets the select listener on every open, replacing the previous one; pvTime must already
     * exist, which initData ensures.
     */
    private void showBornDialog() {
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onTimeSelect(Date date) {
                // The picked Date is formatted by TimeUtils with DATE_FORMAT_DATE. The same string
                // is shown on screen and later sent as g_birthday.
                dateBorn = TimeUtils.getTime(date.getTime(), TimeUtils.DATE_FORMAT_DATE);
                personal_txt_born.setText(dateBorn);
            }
        });
        pvTime.show();
    }

    private void showSexDialog() {
        // Inflated with no parent, so the size comes from the LayoutParams passed to
        // setContentView: full width, wrap-content height.
        View view = getLayoutInflater().inflate(R.layout.dialog_sex_choose, null);
        final Dialog dialog = new Dialog(CommonTravellerAddActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsets the window vertically by the full display height. Together with the full width
        // and content height, this places the dialog as a strip along the bottom.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the window; changing wl alone would not update the
        // dialog.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // A new dialog is built on each open, so these button fields are reassigned and bound to
        // the latest dialog.
        btn_man = (Button) window.findViewById(R.id.btn_man);
        btn_woman = (Button) window.findViewById(R.id.btn_woman);
        // The view id is spelled btn_cancle in the layout ids; this field refers to it as is.
        btn_cancel = (Button) window.findViewById(R.id.btn_cancle);
        btn_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code and the label are set together so the text shown matches what
                // addTravellerRequest will send.
                sexNo = 1;
                personal_txt_sex.setText("男");
                dialog.dismiss();
            }
        });

        btn_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexNo = 2;
                personal_txt_sex.setText("女");
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing without a choice leaves sexNo and the label as they were.
                dialog.dismiss();
            }
        });
    }
}
