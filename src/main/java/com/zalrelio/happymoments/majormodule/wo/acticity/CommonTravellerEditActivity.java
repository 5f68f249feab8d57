/*
 * Edits one saved traveller, chosen by the long "id" intent extra. onCreate builds the views,
 * prepares the birth-date picker, then posts the guest-list request and fills the form from the
 * entry whose id matches. The save button stays disabled until that load succeeds, so
 * editTravellerRequest only ever runs on a loaded form. Sex and birth date are chosen through a
 * bottom dialog and a picker, which set both the shown text and the fields sexNo and dateBorn; on
 * save, either one still unset is read back from its text view. Save and delete both post the
 * user_id, mobile and auth_code stored in preferences, and both close the screen when the reply's
 * error is 0.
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
import com.zalrelio.happymoments.majormodule.wo.model.CommonTravellerModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
*   常用旅客编辑页面
*/
public class CommonTravellerEditActivity extends FragmentActivity implements View.OnClickListener{

    private ImageView title_bar_back;
    private TextView title_bar_txt_title, title_bar_txt_del;
    private TableRow personal_tr_truename, personal_tr_tel, personal_tr_sex, personal_tr_certificate,
                        personal_tr_certificatenum, personal_tr_born;
    private TextView personal_txt_sex, personal_txt_certificate, personal_txt_born;
    private EditText personal_txt_truename, personal_txt_tel, personal_txt_certificatenum;
    private RelativeLayout addtravel_rl_default_traveller;
    private Button save_btn, btn_man,btn_woman,btn_cancel;
    private CheckBox addtravel_cb_default_traveller;
    private TimePickerView pvTime;
    /**
     * Traveller id taken from the intent, 0 when the extra is absent; it selects the entry in the
     * loaded list and is sent as g_id on save and on delete.
     */
    private long id;
    private Context context;
    /**
     * Today's date, read in initData; cyear is the last year the birth-date picker offers.
     */
    private int cyear, cmonth, cday;
    /**
     * Birth date formatted by TimeUtils after a pick; it stays empty until a date is picked, and
     * editTravellerRequest then falls back to the text in personal_txt_born.
     */
    private String dateBorn = "";
    /**
     * 0 means no choice made on this screen yet, 1 male and 2 female, the same codes getData reads
     * from the server and the save posts as g_sex.
     */
    private int sexNo = 0 ; // 性别
    /**
     * Loaded with the traveller and changed by clicking the checkbox.
     */
    private int isdefault ; // 是否默认旅客
    /**
     * Set in getData to the last list index whose id equals id; if no entry matches it keeps its
     * earlier value, which is 0 on the first load.
     */
    private int position ;// 当前旅客在数据中的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_traveller_edit);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        // getLongExtra gives 0 when the caller passes no id, and getData then matches no traveller
        // unless one has id 0.
        id = getIntent().getLongExtra("id", 0);
        context = this;
        // The order matters: the views must exist before initData and getData touch them, and
        // pvTime from initData must exist before a tap on the birth row reaches showBornDialog.
        initView();
        initData();
        getData();
    }

    private void initView() {
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("编辑常用旅客");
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
                // Posts guestDel for this id at once; the form contents play no part in it.
                delRequest();
            }
        });
        personal_txt_sex = (TextView) findViewById(R.id.personal_txt_sex);
        personal_txt_certificate = (TextView) findViewById(R.id.personal_txt_certificate);
        personal_txt_born = (TextView) findViewById(R.id.personal_txt_born);
        personal_txt_truename = (EditText) findViewById(R.id.personal_txt_truename);
        personal_txt_tel = (EditText) findViewById(R.id.personal_txt_tel);
        personal_txt_certificatenum = (EditText) findViewById(R.id.personal_txt_certificatenum);
        personal_tr_truename = (TableRow) findViewById(R.id.personal_tr_truename);
        personal_tr_tel = (TableRow) findViewById(R.id.personal_tr_tel);
        personal_tr_sex = (TableRow) findViewById(R.id.personal_tr_sex);
        personal_tr_certificate = (TableRow) findViewById(R.id.personal_tr_certificate);
        personal_tr_certificatenum = (TableRow) findViewById(R.id.personal_tr_certificatenum);
        personal_tr_born = (TableRow) findViewById(R.id.personal_tr_born);
        addtravel_rl_default_traveller = (RelativeLayout) findViewById(R.id.addtravel_rl_default_traveller);
        save_btn = (Button) findViewById(R.id.save_btn);
        addtravel_cb_default_traveller =(CheckBox) findViewById(R.id.addtravel_cb_default_traveller);
        save_btn.setEnabled(false);//旅客信息载入后才可保存

        // onClick handles only save, sex, birth date and the checkbox, so clicks on the name,
        // phone, certificate and certificate-number rows and on the default-traveller layout fall
        // through its switch with no action.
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


    /*
    *获取旅客信息
    */
    private void getData() {
        // The same three stored values are posted by all three requests on this screen.
        String user_id = PreferencesUtils.getString(CommonTravellerEditActivity.this, "user_id");
        String mobile = PreferencesUtils.getString(CommonTravellerEditActivity.this, "mobile");
        String auth_code = PreferencesUtils.getString(CommonTravellerEditActivity.this, "auth_code");

        RequestParams params = new RequestParams("https://api.travel.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=guestList");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply nests JSON text: PublicJson.data holds a DataJson object whose list
                // field is itself a JSON array of travellers, so each level is parsed separately.
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<CommonTravellerModel> dataList = JSON.parseArray(dataJson.getList(), CommonTravellerModel.class);
                // 根据ID查找对应旅客
                for (int i = 0; i < dataList.size(); i++ ){
                    String ids = dataList.get(i).getId();
                    if( Long.parseLong(ids) == id ){
                        position = i ;
                    }
                }
                // 性别转换
                String sex = dataList.get(position).getSex();
                if( sex.equals("1")){
                    personal_txt_sex.setText("男");
                }
                if( sex.equals("2")){
                    personal_txt_sex.setText("女");
                }
                // A null field leaves its view empty, and an empty value is sent back on save.
                personal_txt_certificate.setText(dataList.get(position).getIdtype());
                personal_txt_born.setText(dataList.get(position).getBirthday());
                personal_txt_truename.setText(dataList.get(position).getRealname());
                personal_txt_tel.setText(dataList.get(position).getMobile());
                personal_txt_certificatenum.setText(dataList.get(position).getIdcard());
                // Any is_default other than the string "1", null included, counts as not default;
                // the checkbox is set to match so later taps start from the loaded state.
                isdefault = "1".equals(dataList.get(position).getIs_default()) ? 1 : 0;
                addtravel_cb_default_traveller.setChecked(isdefault == 1);
                save_btn.setEnabled(true);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The form stays empty and cannot be saved.
                Toast.makeText(context,"请求失败:" + ex.toString(),Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", ex.toString());
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_btn:  // 保存编辑过后的信息
                editTravellerRequest();
                break;
            case R.id.personal_tr_sex:  //性别
                showSexDialog();
                break;
            case R.id.personal_tr_born:  //出生日期
                showBornDialog();
                break;
            // A CheckBox toggles itself before its click listener runs, so isChecked already
            // reports the new state and isdefault follows it.
            case R.id.addtravel_cb_default_traveller:
                if (addtravel_cb_default_traveller.isChecked()) {
                    Toast.makeText(CommonTravellerEditActivity.this,"设为默认旅客",Toast.LENGTH_SHORT).show();
                    isdefault = 1;
                }else {
                    Toast.makeText(CommonTravellerEditActivity.this,"取消设置",Toast.LENGTH_SHORT).show();
                    isdefault = 0;
                }
                break;
        }
    }

    /*
    *  编辑旅客请求
    * */
    private void editTravellerRequest() {
        // Name, phone and card number are sent exactly as typed, with no check for empty text.
        String g_name = personal_txt_truename.getText().toString();
        String g_mobile = personal_txt_tel.getText().toString();
        String g_card = personal_txt_certificatenum.getText().toString();
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        // 转换性别
        if(sexNo == 0 ){
            String sex = personal_txt_sex.getText().toString();
            if( sex.equals("男")){
                sexNo = 1 ;
            }
            if( sex.equals("女")){
                sexNo = 2 ;
            }
        }
        // 转换生日
        if(dateBorn.equals("")){
            dateBorn = personal_txt_born.getText().toString();
        }

        RequestParams params = new RequestParams("https://api.travel.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=guestEdit");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("g_id", "" + id);
        params.addBodyParameter("g_name", g_name);
        params.addBodyParameter("g_mobile", g_mobile);
        params.addBodyParameter("g_sex", "" + sexNo);
        // The certificate type is always posted as the fixed ID-card text, whatever
        // personal_txt_certificate shows.
        params.addBodyParameter("g_ctype", "身份证");
        params.addBodyParameter("g_card", g_card);
        params.addBodyParameter("g_birthday", dateBorn);
        params.addBodyParameter("isDefault", "" + isdefault);
        x.http().post(params, new Callback.CommonCallback<String>() {
            //请求成功
            @Override
            public void onSuccess(String result) {
                Log.d("===修改旅客：==", result);
                try {
                    JSONObject object =new JSONObject(result);
                    // optInt returns 0 when "error" is missing or not a number, so a reply lacking
                    // that key is handled as a success.
                    int error = object.optInt("error");
                    if( error == 0 ){
                        Toast.makeText(context,"修改旅客信息成功！",Toast.LENGTH_SHORT).show();
                        // Closing returns to the previous screen without setResult, so no data is
                        // passed back.
                        finish();
                    }else {
                        String msg = object.optString("message");
                        Toast.makeText(context,msg.toString(),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //请求异常后的回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context,"请求失败:" + ex.toString(),Toast.LENGTH_SHORT).show();
            }
            //主动调用取消请求的回调方法
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(context,"onCancelled",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /*
    *   删除常用旅客 POST
    * */
    private void delRequest() {
        String user_id = PreferencesUtils.getString(CommonTravellerEditActivity.this, "user_id");
        String mobile = PreferencesUtils.getString(CommonTravellerEditActivity.this, "mobile");
        String auth_code = PreferencesUtils.getString(CommonTravellerEditActivity.this, "auth_code");
        RequestParams params = new RequestParams("https://api.travel.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=guestDel");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("g_id", "" + id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            //请求成功
            @Override
            public void onSuccess(String result) {
                Log.d("========删除常用旅客==：", result);
                try {
                    JSONObject object =new JSONObject(result);
                    int error = object.optInt("error");
                    // Same reply rule as the save: error 0, or no error key, closes the screen;
                    // any other code shows the server's message text.
                    if( error == 0 ){
                        Toast.makeText(context,"删除旅客成功！",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        String msg = object.optString("message");
                        Toast.makeText(context,msg.toString(),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            //请求异常后的回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context,"操作出错:" + ex.toString() ,Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", ex.toString());
            }
            //主动调用取消请求的回调方法
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(context,"onCancelled",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinished() {
            }
        });
    }


    private void initData() {
        // 初始化时间选择
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        cyear = calendar.get(Calendar.YEAR);
        cmonth = calendar.get(Calendar.MONTH);
        cday = calendar.get(Calendar.DAY_OF_MONTH);
        pvTime = new TimePickerView(CommonTravellerEditActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        pvTime.setRange(1900,cyear);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        // Lets the user dismiss the picker without choosing, which leaves dateBorn and the shown
        // date unchanged.
        pvTime.setCancelable(true);
        pvTime.setTitle("选择出生日期");
    }
    /*
    *   弹出选择性别的dialog
    * */
    private void showSexDialog() {
        // A new dialog is inflated on every tap, and the three button fields are rebound to its
        // views each time.
        View view = getLayoutInflater().inflate(
                R.layout.dialog_sex_choose, null);
        final Dialog dialog = new Dialog(CommonTravellerEditActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With a full-width, wrap-content window, setting y to the screen height pushes the dialog
        // to the bottom edge, where the style's animation plays.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示大小
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        btn_man = (Button) window.findViewById(R.id.btn_man);// 男
        btn_woman = (Button) window.findViewById(R.id.btn_woman);// 女
        btn_cancel = (Button) window.findViewById(R.id.btn_cancle);// 取消
        // Picking a sex sets both sexNo, which the save posts, and the visible text.
        btn_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将性别转为数字
                sexNo = 1 ;
                personal_txt_sex.setText("男");
                dialog.dismiss();
            }
        });
        btn_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexNo = 2 ;
                personal_txt_sex.setText("女");
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog, keeping the earlier choice in sexNo and in the text.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /*
    *   弹出选择出生日期的dialog
    * */
    private void showBornDialog() {
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onTimeSelect(Date date) {
                dateBorn = TimeUtils.getTime(date.getTime(),TimeUtils.DATE_FORMAT_DATE);
                personal_txt_born.setText(dateBorn);
            }
        });
        pvTime.show();

    }
}
