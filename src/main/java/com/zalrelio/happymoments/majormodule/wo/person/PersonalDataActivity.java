/*
 * Loads the signed-in user's profile into an editable form and posts the edited form back.
 * onCreate binds the views and immediately requests the profile. Job and education are not typed
 * but chosen in separate picker screens, whose results come back through onActivityResult as an id
 * plus a display name. The ids live in jobId and eduId, which both the loader and the pickers
 * overwrite, and save sends whichever value was written last. Every request carries the user_id,
 * mobile and auth_code that the login screen stored in preferences.
 */
package com.zalrelio.happymoments.majormodule.wo.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.model.PersonalDataModel;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人资料：查看与保存；flag为vipapply时保存即申请VIP
 */
public class PersonalDataActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which picker returned, so they must stay distinct.
     */
    private static final int REQUEST_JOB = 1;
    private static final int REQUEST_EDU = 2;

    private Context context;
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;
    private EditText personal_edt_nick, personal_edt_realname, personal_edt_email, personal_edt_idcard;
    private TableRow personal_tr_job, personal_tr_edu;
    private TextView personal_txt_job, personal_txt_edu;
    private Button save_btn;
    private String flag;
    /**
     * Both start empty, so save posts empty ids if neither the profile load nor a picker has set
     * them yet.
     */
    private String jobId = "", eduId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        flag = getIntent().getStringExtra("flag");
        initView();
        getData();
    }

    private void initView() {
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("个人资料");
        personal_edt_nick = (EditText) findViewById(R.id.personal_edt_nick);
        personal_edt_realname = (EditText) findViewById(R.id.personal_edt_realname);
        personal_edt_email = (EditText) findViewById(R.id.personal_edt_email);
        personal_edt_idcard = (EditText) findViewById(R.id.personal_edt_idcard);
        personal_tr_job = (TableRow) findViewById(R.id.personal_tr_job);
        personal_tr_edu = (TableRow) findViewById(R.id.personal_tr_edu);
        personal_txt_job = (TextView) findViewById(R.id.personal_txt_job);
        personal_txt_edu = (TextView) findViewById(R.id.personal_txt_edu);
        save_btn = (Button) findViewById(R.id.save_btn);
        // flag changes only this label and the request built in save; loading and the fields are
        // the same in both modes.
        if ("vipapply".equals(flag)) {
            save_btn.setText("提交申请");
        }
        title_bar_back.setOnClickListener(this);
        personal_tr_job.setOnClickListener(this);
        personal_tr_edu.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.personal_tr_job:
                startActivityForResult(new Intent(context, JobChooseActivity.class), REQUEST_JOB);
                break;
            case R.id.personal_tr_edu:
                startActivityForResult(new Intent(context, EducateChooseActivity.class), REQUEST_EDU);
                break;
            case R.id.save_btn:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the previous choice and its
        // label untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_JOB) {
            // If the picker left out jobId or jobName (or eduId or eduName below), getStringExtra
            // returns null and the stored id or the label becomes null.
            jobId = data.getStringExtra("jobId");
            personal_txt_job.setText(data.getStringExtra("jobName"));
        } else if (requestCode == REQUEST_EDU) {
            eduId = data.getStringExtra("eduId");
            personal_txt_edu.setText(data.getStringExtra("eduName"));
        }
    }

    /**
     * Builds a request for the given member action with the three credential fields that every
     * call here needs, and callers add their own fields afterwards. For example, "getUserInfo"
     * becomes the value of the a query parameter.
     */
    private RequestParams creds(String action) {
        RequestParams params = new RequestParams("https://www.api-host.example/getApi/?ak=YOUR_APP_KEY&m=member&a=" + action);
        params.addBodyParameter("user_id", PreferencesUtils.getString(context, "user_id"));
        params.addBodyParameter("mobile", PreferencesUtils.getString(context, "mobile"));
        params.addBodyParameter("auth_code", PreferencesUtils.getString(context, "auth_code"));
        return params;
    }

    //获取个人资料
    private void getData() {
        x.http().post(creds("getUserInfo"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                if (publicJson.getError() != 0) {
                    Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The data text is parsed twice: once into PersonalDataModel for the editable
                // fields and ids, and once as a generic JSONObject for the zhiye_name and
                // jiaoyu_name display labels.
                PersonalDataModel model = JSON.parseObject(publicJson.getData(), PersonalDataModel.class);
                JSONObject names = JSON.parseObject(publicJson.getData());
                personal_edt_nick.setText(model.getUsername());
                personal_edt_realname.setText(model.getRealname());
                personal_edt_email.setText(model.getEmail());
                personal_edt_idcard.setText(model.getIdcard());
                // Storing the loaded ids means that saving without a change sends the user's
                // current job and education back, rather than empty values.
                jobId = model.getZhiye_id();
                eduId = model.getJiaoyu_id();
                personal_txt_job.setText(names.getString("zhiye_name"));
                personal_txt_edu.setText(names.getString("jiaoyu_name"));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed load is only logged, and the form stays as it was.
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //保存个人资料（申请VIP时带is_apply_vip）
    private void save() {
        // Every text field is sent exactly as shown, empty strings included, so clearing a field
        // sends an empty value rather than leaving the key out.
        RequestParams params = creds("saveUserInfo");
        params.addBodyParameter("username", personal_edt_nick.getText().toString());
        params.addBodyParameter("realname", personal_edt_realname.getText().toString());
        params.addBodyParameter("email", personal_edt_email.getText().toString());
        params.addBodyParameter("idcard", personal_edt_idcard.getText().toString());
        params.addBodyParameter("zhiye_id", jobId);
        params.addBodyParameter("jiaoyu_id", eduId);
        // is_apply_vip=1 is added only in vipapply mode. In normal mode the key is absent, not 0.
        if ("vipapply".equals(flag)) {
            params.addBodyParameter("is_apply_vip", "1");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // On an error response the screen stays open with the server's message, so the
                // user can correct the form and resubmit.
                if (publicJson.getError() != 0) {
                    Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The activity finishes only after the server confirms, and it returns no result
                // to its caller.
                Toast.makeText(context, "vipapply".equals(flag) ? "VIP申请已提交！" : "保存成功！", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network failure the form stays filled for a retry.
                Toast.makeText(context, "操作出错:" + throwable.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
