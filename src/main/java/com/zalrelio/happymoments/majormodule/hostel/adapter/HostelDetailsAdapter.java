/*
 * Lists reviews as rows with a round icon and a text, and each row also holds a small grid of
 * pictures. Rows are inflated once and reused through a holder kept as the tag. Every bind builds
 * a new GridViewListAdapter with four copies of the same drawable id and sets it on the row's
 * grid. The row count is the list length up to eight; beyond eight it is whatever addItemNum last
 * set.
 */
package com.zalrelio.happymoments.majormodule.hostel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelEvaluateModel;
import com.zalrelio.happymoments.view.CustomCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HostelDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<HostelEvaluateModel> dataList;
	private int itemCount = 8;

	public HostelDetailsAdapter(Context context,List<HostelEvaluateModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// With 5 reviews this gives 5; with 12 it gives itemCount, which is 8 until addItemNum
		// changes it, for instance to 12 to show them all.
		return dataList.size() > 8 ? itemCount : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_hostel_details_evaluate, null);
			viewHolder = new ViewHolder();
			viewHolder.pic = (CustomCircleImageView) convertView.findViewById(R.id.item_iv_pic);
			viewHolder.item_txt_content = (TextView) convertView.findViewById(R.id.item_txt_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.item_txt_content.setText(""+dataList.get(position).getTitle());
		// getIconId is used as a drawable resource id and set straight on the view, without Glide.
		viewHolder.pic.setImageResource(dataList.get(position).getIconId());

		List<Integer> picUrl = new ArrayList<Integer>();
		picUrl.add(R.mipmap.route_1);
		picUrl.add(R.mipmap.route_1);
		picUrl.add(R.mipmap.route_1);
		picUrl.add(R.mipmap.route_1);

		GridView gridView = (GridView) convertView
				.findViewById(R.id.item_gv_pic);
		GridViewListAdapter gridViewAdapter = new GridViewListAdapter(picUrl,
				context);
		gridView.setAdapter(gridViewAdapter);
		return convertView;
	}
	public void addItemNum(int number) {
		itemCount = number;
	}
	class ViewHolder {
		CustomCircleImageView pic;
		TextView item_txt_content;
	}
}
