/*
 * Shows the rooms of one hostel on a route line and sends the picked room to RouteDetailsActivity.
 * It posts the same line-rooms request as the hostel picker, finds the hostel whose id matches the
 * "id" extra, and parses that hostel's room data into the list. The adapter is handed this
 * activity so rows can store the chosen room through getChangeRoomData; the back arrow reads those
 * fields.
 */
package com.zalrelio.happymoments.majormodule.route.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsRoomsModel;
import com.zalrelio.happymoments.majormodule.route.adapter.ChangeRoomLvAdapter;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Room picker for one hostel, chosen by the "id" extra. It does not return a result. Instead it
 * brings the route page that opened it back to the top with the picked room.
 */
public class ChangeHostelRoomActivity extends FragmentActivity {
	private Context context;
	private MyListView change_hostel_room_lv;
	private ChangeRoomLvAdapter adapter;
	private TextView title_bar_txt_title;
	private ImageView title_bar_back;
	/**
	 * Hostel id from the "id" extra, compared as a string against each hostel's getId().
	 */
	private String id;
	private String lineId;

	private String roomtitle = "";
	private String square = "";
	private String chuangxing = "";
	private String maxin = "";
	private String price = "";
	/**
	 * Room fields start as empty strings, so the back arrow refuses to leave until a room has been
	 * stored.
	 */
	private String roomId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_hostel_roomctivity);
		SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
		context = this;
		id = getIntent().getStringExtra("id");
		lineId = getIntent().getStringExtra("lineId");
		Log.d("id=====-=-=-=-=", id);
		initView();
		setData();
	}

	private void initView() {
		title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
		title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
		title_bar_txt_title.setText("更换房型");
		title_bar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The null check covers a null room title passed into getChangeRoomData.
				if (roomtitle == null || roomtitle.equals("")) {
					Toast.makeText(context, "请选择房型！", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context,
							RouteDetailsActivity.class);
					// With CLEAR_TOP and SINGLE_TOP, if RouteDetailsActivity is already in the
					// task the screens above it are closed and that instance receives this intent
					// through onNewIntent instead of a new one being created.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("roomtitle", roomtitle);
					intent.putExtra("square", square);
					intent.putExtra("chuangxing", chuangxing);
					intent.putExtra("maxin", maxin);
					intent.putExtra("price", price);
					intent.putExtra("roomId", roomId);
					startActivity(intent);
					finish();
				}

			}
		});

		change_hostel_room_lv = (MyListView) findViewById(R.id.change_hostel_room_lv);

	}

	private void setData() {
		// Same endpoint and line_id body as ChangeHostelActivity, so both screens read the same
		// list of hostels with their rooms.
		String url = "https://api.example/getApi/?ak=YOUR_API_KEY&m=linePage&a=lineRooms";

		RequestParams params = new RequestParams(url);
		// 添加请求参数
		params.addBodyParameter("line_id", lineId);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("===路线配套民宿===", result);
				PublicJson publicJson = JSON.parseObject(result,
						PublicJson.class);
				DataJson dataJson = JSON.parseObject(publicJson.getData(),
						DataJson.class);
				List<HostelDetailsModel> list = JSON.parseArray(
						dataJson.getList(), HostelDetailsModel.class);

				// 找到与传入 id 匹配的民宿，未找到时使用第一个
				int j = 0;
				// The last match wins; with ids ["5","8"], id "8" gives j = 1, while id "9" or a
				// null id matches nothing and leaves j = 0.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getId().equals(id)) {
						j = i;
					}
				}

				// Room data is itself a JSON string inside each hostel entry, parsed into room
				// models.
				List<HostelDetailsRoomsModel> roomList = JSON.parseArray(list
						.get(j).getRoom_data(), HostelDetailsRoomsModel.class);

				adapter = new ChangeRoomLvAdapter(
						(ChangeHostelRoomActivity) context, roomList);
				change_hostel_room_lv.setAdapter(adapter);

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
	 * Only stores the values; the back arrow is what checks and sends them.
	 */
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
