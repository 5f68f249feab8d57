/*
 * Collects a custom trip request, made of contact details and travel details, and posts it as form
 * fields to the server's custom-order action. onCreate looks up the views first, then builds a
 * year-month-day picker. Tapping the date text shows that picker, and its callback stores the
 * formatted date in datePlay and displays it. The submit button reads every field and refuses to
 * send until a date has been picked. A reply whose message is exactly "success" shows a
 * confirmation and closes the screen.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个性定制界面
 */
public class PersonalityMadeActivity extends FragmentActivity {

    /**
     * The activity itself, kept as the Context for toasts, including those raised inside the
     * network callback.
     */
    private Context context;

    //titlebar
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;

    //基本信息
    private EditText personality_edt_companyname;
    private EditText personality_edt_email;
    private EditText personality_edt_tel;
    private EditText personality_edt_contact;

    //出行信息
    private EditText personality_edt_special_request;
    private EditText personality_edt_playday;
    private EditText personality_edt_playpeople;
    private EditText personality_edt_playbudget;
    private EditText personality_edt_destination;
    private TextView personality_txt_data;
    private EditText personality_edt_city;
    private Button submit_btn;

    private TimePickerView pvTime;

    private int cyear,cmonth,cday;
    /**
     * Stays empty until the picker callback fills it; setData treats the empty string as "no
     * departure date chosen".
     */
    private String datePlay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_made);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        // initView registers a click handler that uses pvTime, which initDate creates right after.
        // This works because no click can arrive before onCreate returns.
        initView();
        initDate();
    }


    private void initView() {
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("个性定制");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        personality_edt_companyname = (EditText) findViewById(R.id.personality_edt_companyname);
        personality_edt_email = (EditText) findViewById(R.id.personality_edt_email);
        personality_edt_tel = (EditText) findViewById(R.id.personality_edt_tel);
        personality_edt_contact = (EditText) findViewById(R.id.personality_edt_contact);

        personality_edt_special_request = (EditText) findViewById(R.id.personality_edt_special_request);
        personality_edt_playday = (EditText) findViewById(R.id.personality_edt_playday);
        personality_edt_playpeople = (EditText) findViewById(R.id.personality_edt_playpeople);
        personality_edt_playbudget = (EditText) findViewById(R.id.personality_edt_playbudget);
        personality_edt_destination = (EditText) findViewById(R.id.personality_edt_destination);
        personality_edt_city = (EditText) findViewById(R.id.personality_edt_city);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        personality_txt_data = (TextView) findViewById(R.id.personality_txt_data);
        // Tapping this text is the only path that sets datePlay, so a date can only come from the
        // picker, never from typing.
        personality_txt_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });

    }


    //上传数据
    private void setData(){
        //出游信息
        String splace = personality_edt_city.getText().toString();
        // Every value is taken exactly as typed, with no trimming, and empty fields are sent as
        // empty parameters.
        String eplace = personality_edt_destination.getText().toString();
        String days = personality_edt_playday.getText().toString();
        String renshu = personality_edt_playpeople.getText().toString();
        String yusuan = personality_edt_playbudget.getText().toString();
        String teshu = personality_edt_special_request.getText().toString();

        //基本信息
        String realname = personality_edt_contact.getText().toString();
        String mobile = personality_edt_tel.getText().toString();
        String email = personality_edt_email.getText().toString();
        String danwei = personality_edt_companyname.getText().toString();


        // The departure date is the only field checked. For example, if every box is filled but no
        // date was picked, a toast asks for the date and nothing is sent.
        if (datePlay.equals("")){
            Toast.makeText(context,"请选择出发日期",Toast.LENGTH_SHORT).show();
            return;
        }

        // Target of the custom-order request. The eleven values below go as form body parameters,
        // and date carries the exact string shown in the date text.
        RequestParams requestParams = new RequestParams("https://www.travel-api.example/getApi/?ak=YOUR_API_KEY&m=order&a=diy");

        requestParams.addBodyParameter("splace", splace);
        requestParams.addBodyParameter("eplace", eplace);
        requestParams.addBodyParameter("date", datePlay);
        requestParams.addBodyParameter("days", days);
        requestParams.addBodyParameter("renshu", renshu);
        requestParams.addBodyParameter("yusuan", yusuan);
        requestParams.addBodyParameter("teshu", teshu);
        requestParams.addBodyParameter("realname", realname);
        requestParams.addBodyParameter("mobile", mobile);
        requestParams.addBodyParameter("email", email);
        requestParams.addBodyParameter("danwei", danwei);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // A reply that is not valid JSON throws here. It is only printed, no toast
                    // appears, and the screen stays open.
                    JSONObject jsonObject = new JSONObject(s);
                    String message = jsonObject.optString("message");
                    // Only an exact "success" message finishes the activity. Any other text is
                    // shown as a toast and the form keeps its input for another try. That includes
                    // an empty toast when "message" is missing, because optString then returns an
                    // empty string.
                    if (message.equals("success")){
                        Toast.makeText(context,"定制成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or HTTP failures show a toast with the exception text; nothing in the
                // form is cleared.
                Toast.makeText(context,"操作出错:" + throwable.toString(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        cyear = calendar.get(Calendar.YEAR);
        cmonth = calendar.get(Calendar.MONTH);
        cday = calendar.get(Calendar.DAY_OF_MONTH);
        // Built once per activity and reused on every tap of the date text, rather than created
        // per dialog.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        pvTime.setRange(1900, cyear);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        // setCancelable(true) lets the user dismiss the picker without choosing, which leaves
        // datePlay unchanged.
        pvTime.setCancelable(true);
        pvTime.setTitle("选择出生日期");
    }
    /**
     * 选择出发日期
     */

    private void showDateDialog() {
        // 时间选择器
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onTimeSelect(Date date) {
                // Formatted with TimeUtils.DATE_FORMAT_DATE; this same string later becomes the
                // "date" body parameter.
                datePlay = TimeUtils.getTime(date.getTime(), TimeUtils.DATE_FORMAT_DATE);
                personality_txt_data.setText(datePlay);
            }
        });
        pvTime.show();
    }

}
