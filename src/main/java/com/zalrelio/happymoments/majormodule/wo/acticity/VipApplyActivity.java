/*
 * Shows the signed-in user's name and avatar on a VIP application screen and forwards the
 * application to the personal-data screen. setPersonalData reads user_id, mobile and auth_code
 * from preferences and fires two independent POST requests. The user-info call, sent only when all
 * three are non-null, fills the nickname. The avatar call, sent whenever user_id is non-null,
 * loads the image into the circular view with Glide. If user_id is null, neither request goes out
 * and a short error toast appears. The submit button sends nothing itself; it opens
 * PersonalDataActivity tagged with a flag extra.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.person.PersonalDataActivity;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.CustomCircleImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * vip 申请界面
 */
public class VipApplyActivity extends FragmentActivity {

    private TextView title_bar_txt_title;
    private ImageView title_bar_back;

    private CustomCircleImageView vip_iv_headicon;
    private TextView vip_txt_nick;
    private Button submit_btn;

    /**
     * The activity itself, used as the Context for preferences, toasts and Glide.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_apply);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        initView();
        // Runs after initView because both network callbacks write into the views that initView
        // looks up.
        setPersonalData();
    }

    private void initView() {
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("幸福VIP会员申请");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        vip_iv_headicon = (CustomCircleImageView) findViewById(R.id.vip_iv_headicon);
        vip_txt_nick = (TextView) findViewById(R.id.vip_txt_nick);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Carries flag=vipapply; how that extra is read is up to PersonalDataActivity.
                Intent intent = new Intent(context, PersonalDataActivity.class);
                intent.putExtra("flag","vipapply");
                startActivity(intent);
            }
        });


    }

    /**
     * 获取个人信息
     */
    private void setPersonalData() {
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        // All three stored values are needed for the user-info call. With only user_id present,
        // the nickname keeps its layout text while the avatar request below still runs.
        if (user_id != null && mobile != null && auth_code != null) {
            RequestParams requestParams = new RequestParams("https://www.travel-api.example/getApi/?ak=YOUR_API_KEY&m=member&a=getUserInfo");
            requestParams.addBodyParameter("mobile", mobile);
            requestParams.addBodyParameter("user_id", user_id);
            requestParams.addBodyParameter("auth_code", auth_code);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e("=MyFragmentSuccess:====", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing "error" field reads as 0 through optInt and counts as success.
                        // Any nonzero value shows the server message and leaves the nickname
                        // untouched.
                        if (jsonObject.optInt("error") != 0) {
                            Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONObject data = jsonObject.optJSONObject("data");
                        // optString yields an empty string when "username" is absent, so the
                        // nickname is blanked rather than left as it was.
                        String username = data.optString("username");
                        vip_txt_nick.setText(username + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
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
        //获取头像
        if (user_id != null) {
            // Only user_id is sent here, so this request is independent of the info request and
            // either reply may arrive first.
            RequestParams requestParams = new RequestParams("https://www.travel-api.example/getApi/?ak=YOUR_API_KEY&m=member&a=getAvatar");
            requestParams.addBodyParameter("user_id", user_id);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e("=HeadIcon:====", s);
                    // Glide rejects loads for a destroyed activity, so a reply that arrives after
                    // the user has left is dropped here.
                    if (isDestroyed()) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // The "data" string is passed to Glide as the image source; the
                        // placeholder is shown until the bitmap is ready.
                        String data = jsonObject.optString("data");
                        // Loaded as a bitmap and center-cropped, then handed to a
                        // MyBitmapImageViewTarget wrapping the circle view instead of being set on
                        // the view directly.
                        Glide.with(context)
                                .load(data)
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.mipmap.touxiang_default)// 设置占位资源或颜色
                                .into(new MyBitmapImageViewTarget(vip_iv_headicon));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Avatar failures both toast and log, while the info request's failures are
                    // only logged.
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
        } else {
            // Reached only when user_id is null. Since the info request needs it too, nothing is
            // requested and the screen keeps its defaults.
            Toast.makeText(context, "操作出错:", Toast.LENGTH_SHORT).show();
        }
    }


}
