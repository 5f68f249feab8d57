/*
 * Shows the user's nickname and avatar on the growth-rank screen. onCreate looks up the views,
 * then setPersonalData sends two independent POSTs. One asks for the user info and is sent only
 * when user_id, mobile and auth_code are all non-null. The other asks for the avatar and needs
 * only user_id. The callbacks write the nickname into vip_txt_nick and load the avatar URL with
 * Glide into the circular head icon.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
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
 * 我的成长等级界面
 */
public class MyGrowRankActivity extends FragmentActivity {
    /**
     * The activity itself, used by the callbacks for toasts and as the Glide context.
     */
    private Context context;
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;

    private CustomCircleImageView vip_iv_headicon;
    private TextView vip_txt_nick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grow_rank);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;

        initView();
        setPersonalData();
    }

    private void initView(){
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("我的成长等级");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vip_iv_headicon = (CustomCircleImageView) findViewById(R.id.vip_iv_headicon);
        vip_txt_nick = (TextView) findViewById(R.id.vip_txt_nick);
    }

    /**
     * The two requests run in parallel and either may finish first; each one updates only its own
     * view.
     */
    private void setPersonalData(){
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        // If any of the three credentials is null, the nickname request is skipped and no message
        // is shown.
        if(user_id!=null&&mobile!=null&&auth_code!=null) {
            RequestParams params = new RequestParams("https://www.api-host.example/getApi/?ak=YOUR_API_KEY&m=member&a=getUserInfo");
            params.addBodyParameter("mobile", mobile);
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("auth_code", auth_code);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("=MyFragmentSuccess:====", result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // optInt yields 0 when "error" is absent, so only an explicit non-zero
                        // error counts as a failure; the server message is then toasted and the
                        // nickname is left unchanged.
                        if (object.optInt("error") != 0) {
                            Toast.makeText(context, object.optString("message"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The nickname comes from data.username; optString gives an empty string
                        // when that key is absent.
                        JSONObject data = object.optJSONObject("data");
                        String nick = data.optString("username");
                        vip_txt_nick.setText(nick+"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("=====onError:====",ex.toString());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }
                @Override
                public void onFinished() {
                }
            });
        }

        // The avatar request depends only on user_id, so it can run even when the nickname request
        // was skipped.
        if(user_id!=null){
            RequestParams params = new RequestParams("https://www.api-host.example/getApi/?ak=YOUR_API_KEY&m=member&a=getAvatar");
            params.addBodyParameter("user_id", user_id);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.e("=HeadIcon:====",result);
                    // Glide will not start a load for a destroyed activity, so a response that
                    // arrives after the screen has closed returns here.
                    if (isDestroyed()) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(result);
                        // The data field holds the avatar URL as a string.
                        String data = object.optString("data");
                        // The image is decoded as a bitmap, center-cropped and delivered through
                        // MyBitmapImageViewTarget into the circular view; the default avatar is
                        // shown while it loads.
                        Glide.with(context).load(data).asBitmap()
                                .centerCrop()
                                .placeholder(R.mipmap.touxiang_default)
                                .into(new MyBitmapImageViewTarget(vip_iv_headicon));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(context, "操作出错:" + ex.toString(), Toast.LENGTH_SHORT).show();
                    Log.d("=====onError:====",ex.toString());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onFinished() {
                }
            });

        }else{
            // Reached only when user_id is null, so no avatar request is sent.
            Toast.makeText(context, "操作出错:", Toast.LENGTH_SHORT).show();
        }
    }

}
