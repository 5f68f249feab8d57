/*
 * Shows a list of four destination rows, each built from the same route_1 image and an empty
 * string, through DestinationAdapter. Tapping a row only shows a toast with its position, and the
 * back arrow closes the screen without a result.
 */
package com.zalrelio.happymoments.majormodule.route.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.homepage.model.IndexMyListModel;
import com.zalrelio.happymoments.majormodule.route.adapter.DestinationAdapter;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import java.util.ArrayList;
import java.util.List;

public class DestinationListActivity extends FragmentActivity {

	private ListView destination_lv;
	private DestinationAdapter mDestinationAdapter;
	/**
	 * Rows handed to the adapter; filled once in setData.
	 */
	private List<IndexMyListModel> tempData2;
	private TextView title_bar_txt_title;
	private ImageView title_bar_back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destination_list);
		SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
		// init has to run first because setData uses destination_lv.
		init();
		setData();
	}

	private void init() {
		destination_lv = (ListView) findViewById(R.id.destination_lv);
		title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
		title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
		title_bar_txt_title.setText("目的地");
		title_bar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void setData() {
		tempData2 = new ArrayList<IndexMyListModel>();

		// All four rows use the same image resource and an empty second argument, so they look
		// alike.
		IndexMyListModel model1 = new IndexMyListModel(R.mipmap.route_1, "");
		IndexMyListModel model2 = new IndexMyListModel(R.mipmap.route_1, "");
		IndexMyListModel model3 = new IndexMyListModel(R.mipmap.route_1, "");
		IndexMyListModel model4 = new IndexMyListModel(R.mipmap.route_1, "");

		tempData2.add(model1);
		tempData2.add(model2);
		tempData2.add(model3);
		tempData2.add(model4);

		mDestinationAdapter = new DestinationAdapter(this, tempData2);
		destination_lv.setAdapter(mDestinationAdapter);
		destination_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position is zero-based, so tapping the first row shows "您点击了第0个Item".
				Toast.makeText(DestinationListActivity.this,
						"您点击了第" + position + "个Item", Toast.LENGTH_SHORT).show();
			}
		});

	}

}
