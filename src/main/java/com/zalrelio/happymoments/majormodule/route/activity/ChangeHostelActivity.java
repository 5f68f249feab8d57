/*
 * Lists the hostels offered for one route line so the user can pick a hostel and one of its rooms,
 * then hands the choice back to the caller as an activity result. onCreate reads the stay dates,
 * night count and line id from the launching intent, and setData posts the line id and fills the
 * list from the reply. The adapter is built with this activity so its rows can store choices
 * through getChangeHostelData and getChangeRoomData into the fields below. The back arrow reads
 * those fields and returns only once a room title has been set.
 */
package com.zalrelio.happymoments.majormodule.route.activity;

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

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsModel;
import com.zalrelio.happymoments.majormodule.route.adapter.ChangeHostelLvAdapter;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangeHostelActivity extends FragmentActivity {
	private Context context;
	private MyListView route_change_hostel_lv;
	private TextView route_change_hostel_txt_info;
	private ChangeHostelLvAdapter adapter;

	private String inday;
	private String outday;
	private String hostelNight;

	private TextView title_bar_txt_title;
	private ImageView title_bar_back;
	private Button sure_btn;

	/**
	 * Chosen hostel; an empty string means no hostel has been picked yet, which the back arrow
	 * tests for.
	 */
	String title = "";
	String typeName = "";
	String addr = "";
	String picUrl = "";
	/**
	 * Chosen room; reset to empty strings by getChangeHostelData whenever a different hostel is
	 * picked.
	 */
	private String roomtitle = "";
	private String square = "";
	private String chuangxing = "";
	private String maxin = "";
	private String price = "";
	/**
	 * Chosen hostel id, 0 until a pick; compared in getChangeHostelData to detect a switch of
	 * hostel.
	 */
	private long id;
	private String roomId;
	private String lineId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_hostel);
		SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
		context = this;
		initView();
		inday = getIntent().getStringExtra("inday");
		outday = getIntent().getStringExtra("outday");
		// The night count arrives under the "playNight" key, not "hostelNight".
		hostelNight = getIntent().getStringExtra("playNight");
		lineId = getIntent().getStringExtra("lineId");
		setData();
	}

	private void initView() {
		title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
		title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
		title_bar_txt_title.setText("更换酒店");
		title_bar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty room title always shows a toast; the message depends only on whether a
				// hostel title is set.
				if (title.equals("") && roomtitle.equals("")) {
					Toast.makeText(context, "请选择民宿！", Toast.LENGTH_SHORT).show();
				} else if (!title.equals("") && roomtitle.equals("")) {
					Toast.makeText(context, "请选择房型！", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					// Put as a long, so the caller has to read it with getLongExtra.
					intent.putExtra("hostelId", id);
					intent.putExtra("title", title);
					intent.putExtra("typeName", typeName);
					intent.putExtra("addr", addr);
					intent.putExtra("picUrl", picUrl);
					intent.putExtra("roomtitle", roomtitle);
					intent.putExtra("roomId", roomId);
					intent.putExtra("square", square);
					intent.putExtra("chuangxing", chuangxing);
					intent.putExtra("maxin", maxin);
					intent.putExtra("price", price);

					// RESULT_OK with this intent reaches the onActivityResult of the screen that
					// started this one for a result.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		route_change_hostel_txt_info = (TextView) findViewById(R.id.route_change_hostel_txt_info);
		route_change_hostel_lv = (MyListView) findViewById(R.id.route_change_hostel_lv);
		sure_btn = (Button) findViewById(R.id.sure_btn);

	}

	private void setData() {
		String url = "https://api.example/getApi/?ak=YOUR_API_KEY&m=linePage&a=lineRooms";
		// With inday "A", outday "B" and hostelNight "2" this shows "A入住，B退房，共2晚".
		route_change_hostel_txt_info.setText(inday + "入住，" + outday + "退房，共"
				+ hostelNight + "晚");
		RequestParams params = new RequestParams(url);
		// 添加请求参数
		params.addBodyParameter("line_id", lineId);

		// The post is asynchronous; the list stays empty until onSuccess runs.
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("===路线配套民宿===", result);
				// The reply is nested: the outer object's data string is parsed as DataJson, whose
				// list string is parsed as an array of hostels.
				PublicJson publicJson = JSON.parseObject(result,
						PublicJson.class);
				DataJson dataJson = JSON.parseObject(publicJson.getData(),
						DataJson.class);
				List<HostelDetailsModel> list = JSON.parseArray(
						dataJson.getList(), HostelDetailsModel.class);
				// The adapter field is only assigned here, so it is null until a reply has been
				// parsed.
				adapter = new ChangeHostelLvAdapter(
						(ChangeHostelActivity) context, list);
				route_change_hostel_lv.setAdapter(adapter);

			}

			// Errors and cancellation are ignored; the list simply stays empty.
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

	/**
	 * Sets the hostel fields. A room picked earlier in another hostel is cleared, and its tick with it
	 * (the rows are drawn anew), so the back arrow asks for a room of the new hostel.
	 */
	public void getChangeHostelData(String title, String typeName,
			String addr, String picUrl, long id) {
		// Because id starts at 0, the first pick of a hostel with a non-zero id also runs this
		// reset, which is harmless since the room fields are still empty.
		if (this.id != id) {
			// Room strings become "" so the back arrow asks for a room again; roomId becomes null
			// rather than "".
			getChangeRoomData("", "", "", "", "", null);
			adapter.notifyDataSetChanged();
		}
		this.title = title;
		this.typeName = typeName;
		this.addr = addr;
		this.picUrl = picUrl;
		this.id = id;
	}

	public void getChangeRoomData(String roomtitle, String square,
			String chuangxing, String maxin, String price, String roomId) {
		this.roomtitle = roomtitle;
		this.square = square;
		this.chuangxing = chuangxing;
		this.maxin = maxin;
		this.price = price;
		this.roomId = roomId;

	}

}
