/*
 * Form for adding a postal address. The checkbox's click handler sets isdefault to 1 or 0 as the
 * box is ticked or cleared. The save button calls addPostAddr, which reads the name, mobile and
 * postcode fields and the street text, adds the stored user credentials and posts them to the
 * addressAdd action. The reply decides whether the screen stays with a message or closes so the
 * list screen can reload.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新增常用邮寄地址Activity
 */
public class CommonAddrAddActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Holds this activity for use inside the anonymous HTTP callback, where this would mean the
     * callback.
     */
    private Context context;
    private TableRow personal_tr_area;
    private TableRow personal_tr_streetaddr;
    private TextView personal_txt_area;
    private TextView personal_txt_streetaddr;
    private EditText personal_edt_truename;
    private EditText personal_edt_tel;
    private EditText personal_edt_postcode;
    private EditText personal_edt_mobile;
    private CheckBox addaddr_cb_default_traveller;
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;
    private Button save_btn;

    /**
     * Starts at 0, the int default, and changes only through checkbox clicks; it is not read back
     * from the box at save time.
     */
    private int isdefault;//0代表正常地址，1代表默认地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_addr_add_activity);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        initView();
    }

    private void initView(){
        title_bar_back = (ImageView)findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView)findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("新增常用邮寄地址");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        personal_tr_area = (TableRow)findViewById(R.id.personal_tr_area);
        personal_tr_streetaddr = (TableRow)findViewById(R.id.personal_tr_streetaddr);
        personal_txt_area = (TextView)findViewById(R.id.personal_txt_area);
        personal_txt_streetaddr = (TextView)findViewById(R.id.personal_txt_streetaddr);
        personal_edt_truename = (EditText)findViewById(R.id.personal_edt_truename);
        personal_edt_postcode = (EditText)findViewById(R.id.personal_edt_postcode);
        personal_edt_mobile = (EditText)findViewById(R.id.personal_edt_mobile);
        addaddr_cb_default_traveller = (CheckBox)findViewById(R.id.addaddr_cb_default_traveller);
        save_btn = (Button)findViewById(R.id.save_btn);

        // The activity itself handles these clicks, and onClick dispatches on the clicked view's
        // id.
        personal_tr_area.setOnClickListener(this);
        personal_tr_streetaddr.setOnClickListener(this);
        addaddr_cb_default_traveller.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addaddr_cb_default_traveller: //默认地址
                // CompoundButton toggles its state before it calls the click listener, so
                // isChecked already shows the new state: tapping an unticked box gives true and
                // sets isdefault to 1.
                if(addaddr_cb_default_traveller.isChecked()) {
                    Toast.makeText(this, "设为默认邮寄地址", Toast.LENGTH_SHORT).show();
                    isdefault = 1;
                }else{
                    Toast.makeText(this, "取消设置", Toast.LENGTH_SHORT).show();
                    isdefault = 0;
                }
                break;
            case R.id.save_btn://保存
                addPostAddr();
                break;
        }
    }

    private void addPostAddr(){ //新增邮寄地址
        // Field text is read as it stands at save time; an empty field is sent as an empty string,
        // since this method does no checks.
        String a_name = personal_edt_truename.getText().toString();
        String a_mobile = personal_edt_mobile.getText().toString();
        String a_postcode = personal_edt_postcode.getText().toString();
        // These are the same preference keys the address list screen sends, so both requests
        // identify the same user.
        String user_id = PreferencesUtils.getString(context,"user_id");
        String mobile = PreferencesUtils.getString(context,"mobile");
        String auth_code = PreferencesUtils.getString(context,"auth_code");
        RequestParams params = new RequestParams("https://www.travel-app.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=addressAdd");
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("auth_code",auth_code);
        params.addBodyParameter("a_name",a_name);
        params.addBodyParameter("a_mobile",a_mobile);
        params.addBodyParameter("a_postcode",a_postcode);
        // Province, city and area codes are sent as these fixed values on every save: the screen
        // has no way to choose them. The street is the one on the form.
        params.addBodyParameter("a_province","25");
        params.addBodyParameter("a_city","250");
        params.addBodyParameter("a_area","2502");
        // The street text comes from a TextView and is read the same way as the edit fields.
        params.addBodyParameter("a_address",personal_txt_streetaddr.getText().toString());
        // Sent as the text "0" or "1".
        params.addBodyParameter("isDefault",isdefault+"");
        // Asynchronous: addPostAddr returns before the reply arrives.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("===新增邮寄地址：==",result);
                // A refusal shows the server's message and keeps the form; error 0 closes the
                // screen. CommonAddrActivity then reloads its list in onResume.
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                // Only error -1 counts as a refusal; any other error value, not just 0, reaches
                // finish().
                if (publicJson.getError() == -1) {
                    Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                finish();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }




}
