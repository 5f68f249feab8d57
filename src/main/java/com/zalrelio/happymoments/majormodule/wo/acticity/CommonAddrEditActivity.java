/*
 * Loads one saved mailing address into an edit form, then lets the user save changes to it or
 * delete it. onCreate reads the address id from the launching intent, builds the views and calls
 * getData, which fetches the user's whole address list and fills the form from the entry whose id
 * matches. The save button stays disabled until that fill finishes; editPostAddr then posts the
 * form together with id and isdefault, while delRequest posts only id. All three requests carry
 * the user_id, mobile and auth_code stored in preferences, and a successful save or delete closes
 * the activity.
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
import com.zalrelio.happymoments.majormodule.wo.model.CommonPostAddrModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 编辑常用邮寄地址
 */
public class CommonAddrEditActivity extends FragmentActivity implements View.OnClickListener{
    private Context context;
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;

    private TextView title_bar_txt_del;  //删除

    private TableRow personal_tr_area;
    private TableRow personal_tr_streetaddr;
    private TextView personal_txt_area;
    private TextView personal_txt_streetaddr;
    private EditText personal_edt_truename;
    private Button save_btn;
    private CheckBox addaddr_cb_default_traveller;//设为默认邮寄地址
    /**
     * 1 when the default box is checked, 0 otherwise. It is loaded with the address and changes
     * when the box is clicked.
     */
    private int isdefault;
    private EditText personal_edt_postcode;
    private EditText personal_edt_mobile;
    private EditText personal_edt_tel;

    /**
     * Address id from the "id" intent extra, 0 when the extra is absent; getData uses it to pick
     * the entry, and save and delete both send it as a_id.
     */
    private long id;
    private int currentIndex;   //当前地址下标，用于控制页面文本的显示


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_addr_edit);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());

        id = getIntent().getLongExtra("id", 0);

        // context is set before getData runs because getData reads preferences through it and its
        // callbacks build toasts with it.
        context = this;
        //初始化界面
        initView();
        //加载数据
        getData();
    }

    //初始化界面
    private void initView() {
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("编辑常用邮寄地址");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_bar_txt_del = (TextView) findViewById(R.id.title_bar_txt_del);
        title_bar_txt_del.setVisibility(View.VISIBLE);
        title_bar_txt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete text works as soon as the page opens, even before getData has
                // returned, since delRequest needs only id.
                delRequest();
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
        save_btn.setEnabled(false);//地址载入后才可保存

        personal_tr_area.setOnClickListener(this);
        personal_tr_streetaddr.setOnClickListener(this);
        addaddr_cb_default_traveller.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the checkbox and the save button have cases here; the back arrow and delete text
        // use their own listeners.
        switch(v.getId()){
            case R.id.addaddr_cb_default_traveller:
                // isChecked already holds the new state when the click arrives, so a tap that
                // checks the box sets isdefault to 1 and a tap that clears it sets 0.
                if (addaddr_cb_default_traveller.isChecked()) {
                    Toast.makeText(this, "设为默认邮寄地址", Toast.LENGTH_SHORT).show();
                    isdefault = 1;
                } else {
                    Toast.makeText(this, "取消设置", Toast.LENGTH_SHORT).show();
                    isdefault = 0;
                }
                break;
            case R.id.save_btn:
                editPostAddr();
                break;
        }
    }

    //获取数据
    private void getData(){
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");

        String url = "https://api.travel.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=addressList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                // Json解析
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                // The reply is nested twice: PublicJson's data string is parsed as DataJson, whose
                // list string is parsed as an array of CommonPostAddrModel.
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                final List<CommonPostAddrModel> dataList = JSON.parseArray(dataJson.getList(), CommonPostAddrModel.class);

                // The loop does not stop at a match, so with duplicate ids the last one wins; with
                // no match currentIndex keeps its previous value, 0 on first load, and the first
                // entry fills the form. For ids "7","12" and id 12, currentIndex becomes 1. An id
                // that is not a number makes Long.parseLong throw.
                for (int i = 0; i < dataList.size(); i++) {
                    String ids = dataList.get(i).getId();
                    if (Long.parseLong(ids) == id){
                        currentIndex = i;
                    }
                }

                // Province, city and area are joined with no separator, so parts A, B and C show
                // as ABC; a null part appears as the text null.
                String areas = dataList.get(currentIndex).getProvince()+dataList.get(currentIndex).getCity()+dataList.get(currentIndex).getArea();

                // A null field leaves its view empty.
                personal_edt_truename.setText(dataList.get(currentIndex).getRealname());
                personal_txt_area.setText(areas);
                personal_txt_streetaddr.setText(dataList.get(currentIndex).getAddress());
                personal_edt_postcode.setText(dataList.get(currentIndex).getPostcode());
                personal_edt_mobile.setText(dataList.get(currentIndex).getMobile());
                // "1".equals keeps a null is_default from throwing and maps any value other than
                // "1" to 0; the checkbox then mirrors that value.
                isdefault = "1".equals(dataList.get(currentIndex).getIs_default()) ? 1 : 0;
                addaddr_cb_default_traveller.setChecked(isdefault == 1);
                // Enabled only here, after the form has been filled, so a save never sends the
                // blank form that initView leaves behind.
                save_btn.setEnabled(true);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a failed load the save button stays disabled, so the user can only delete or
                // go back.
                Toast.makeText(context, "请求失败:" + ex.toString(), Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });//获取数据
    }

    //保存编辑的常用邮寄地址
    private void editPostAddr(){
        // The name, mobile, postcode and street are read from the form.
        String a_name = personal_edt_truename.getText().toString();
        String a_mobile = personal_edt_mobile.getText().toString();
        String a_postcode = personal_edt_postcode.getText().toString();

        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");

        String url = "https://api.travel.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=addressEdit";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);

        // id and isdefault go out as decimal strings, e.g. id 42 becomes "42" and a checked box
        // "1".
        params.addBodyParameter("a_id", id+"");
        params.addBodyParameter("a_name", a_name);
        params.addBodyParameter("a_mobile", a_mobile);
        params.addBodyParameter("a_postcode", a_postcode);
        // Province, city and area are sent as these fixed codes whatever personal_txt_area shows;
        // the area text itself is never sent.
        params.addBodyParameter("a_province", "25");
        params.addBodyParameter("a_city", "250");
        params.addBodyParameter("a_area", "2502");
        // The street comes from a TextView that only getData writes to here, so it is sent as
        // loaded.
        params.addBodyParameter("a_address", personal_txt_streetaddr.getText().toString());

        params.addBodyParameter("isDefault", isdefault+"");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // error 0 closes the page; a refusal shows the server's message and keeps the edits.
                Log.d("===编辑邮寄地址：==", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // Only error -1 counts as a refusal; any other value falls through to the success
                // toast and closes the page.
                if (publicJson.getError() == -1) {
                    Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, "编辑邮寄地址成功！", Toast.LENGTH_SHORT).show();
                finish();
            }
            // Network failures and cancels show nothing, and the page stays open with the edits
            // still in place.
            @Override
            public void onError(Throwable throwable, boolean b) {
            }
            @Override
            public void onCancelled(CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    //删除地址的请求
    private void delRequest() {
        // The delete is posted on a single tap with no confirmation step, identified by a_id plus
        // the stored credentials.
        String user_id = PreferencesUtils.getString(CommonAddrEditActivity.this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        String auth_code = PreferencesUtils.getString(this, "auth_code");
        String url = "https://api.travel.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=addressDel";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("auth_code",auth_code);
        params.addBodyParameter("a_id",id+"");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.d("========删除常用邮寄地址==：", s);
                try {
                    // This reply is read with org.json rather than fastjson; optInt returns 0 when
                    // error is absent, so a reply without that key counts as success, and
                    // optString gives an empty message when message is missing.
                    JSONObject jsonObject = new JSONObject(s);
                    int error = jsonObject.optInt("error");
                    if (error==0){
                        Toast.makeText(CommonAddrEditActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        String msg = jsonObject.optString("message");
                        Toast.makeText(CommonAddrEditActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed; no toast appears and the page stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Unlike the save callback, delete failures and cancels are shown to the user.
                Toast.makeText(context, "操作出错:" + throwable.toString(), Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
