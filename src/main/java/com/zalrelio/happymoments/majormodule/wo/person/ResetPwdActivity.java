/*
 * Changes the signed-in user's password. The old, new and repeated passwords are checked locally,
 * and the change is then posted to the server together with the user id and phone read from
 * preferences. A non-zero server error shows the server message and keeps the screen open. Only a
 * zero error closes the screen.
 */
package com.zalrelio.happymoments.majormodule.wo.person;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ResetPwdActivity extends FragmentActivity{
	
	private Button save_btn;
	private ImageView title_bar_back;           //返回上一页
	private TextView title_bar_txt_title;       //标题文字
	private EditText resetpwd_edt_oldpwd, resetpwd_edt_newpwd, resetpwd_edt_surepwd;
	/**
	 * Holds this Activity so the request callbacks can show toasts through it.
	 */
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		
		SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
		
		context=this;
		initView();
	}
	
	private void initView(){
		title_bar_back = (ImageView)findViewById(R.id.title_bar_back);
		title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
		title_bar_txt_title.setText("\u91cd\u7f6e\u5bc6\u7801");
		title_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ResetPwdActivity.this.finish();
			}
		});
		
		save_btn = (Button) findViewById(R.id.save_btn);
		resetpwd_edt_oldpwd = (EditText) findViewById(R.id.resetpwd_edt_oldpwd);		
		resetpwd_edt_newpwd = (EditText) findViewById(R.id.resetpwd_edt_newpwd);
		resetpwd_edt_surepwd = (EditText) findViewById(R.id.resetpwd_edt_surepwd);		
		save_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				request();
			}	
		});
	}
	
	/** 
	 * @Title: request 
	 * @Description: 密码修改
	 * @return void    返回类型 
	 */  
	private void request() {
		String oldpwd = resetpwd_edt_oldpwd.getText().toString();
		String newpwd = resetpwd_edt_newpwd.getText().toString();
		String surepwd = resetpwd_edt_surepwd.getText().toString();
		// The checks run in a fixed order, each showing one toast and returning: old password
		// empty, new password empty, new equal to old, then the repeat not matching the new one.
		if( oldpwd == null || oldpwd.equals("")){
			Toast.makeText(ResetPwdActivity.this, "\u5f53\u524d\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
			return;
		}
		if( newpwd == null || newpwd.equals("")){
			Toast.makeText(ResetPwdActivity.this, "\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
			return;
		}
		// Identical old and new passwords stop here before any network call. For example, "abc"
		// and "abc" never reach the server.
		if( oldpwd.equals(newpwd)){
			Toast.makeText(ResetPwdActivity.this, "\u65b0\u65e7\u5bc6\u7801\u76f8\u540c\uff0c\u65e0\u9700\u66f4\u6539\uff01", Toast.LENGTH_SHORT).show();
			return;
		}
		// The confirmation field is only compared with the new password. A blank confirmation
		// fails here unless the new password is also blank, and a blank new password was already
		// rejected above.
		if( !newpwd.equals(surepwd)){
			Toast.makeText(ResetPwdActivity.this, "\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8f93\u5165!", Toast.LENGTH_SHORT).show();
			return;
		}
		// user_id and mobile come from preferences. RegisterActivity writes "mobile" after a
		// successful registration.
		String user_id = PreferencesUtils.getString(context, "user_id");
		String mobile = PreferencesUtils.getString(context, "mobile");
		RequestParams params = new RequestParams("https://www.api-host.example/getApi/?ak=YOUR_APP_KEY&m=member&a=modifyPass");//重置密码
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("mobile",mobile);
		params.addBodyParameter("old_password", oldpwd);
		params.addBodyParameter("password", newpwd);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// As in registration, only a zero error value counts as success. Any other value
				// shows the server's message and leaves the form filled in.
				PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
				if (publicJson.getError() != 0) {
					Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
	    			Toast.makeText(context, "\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
	    			Log.d("=====ModifySuccess=====", result);
	    			// Finishing only on success keeps the screen open after server or network
	    			// errors so the user can correct the input and retry.
	    			ResetPwdActivity.this.finish();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Toast.makeText(context, "\u8bf7\u6c42\u670d\u52a1\u5668\u5931\u8d25:"+arg0.toString(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
			}
		}); 
    }
}
