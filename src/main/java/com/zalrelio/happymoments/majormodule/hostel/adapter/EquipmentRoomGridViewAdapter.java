/*
 * Shows every equipment entry in the list as a grid cell with a title and a picture, with no cap
 * on the count. Each cell is inflated once and then reused through a holder kept as its tag. Glide
 * loads the picture into a MyBitmapImageViewTarget, with a bundled drawable as the placeholder.
 */
package com.zalrelio.happymoments.majormodule.hostel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsEquipModel;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;

import java.util.List;

public class EquipmentRoomGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<HostelDetailsEquipModel> dataList;

	public EquipmentRoomGridViewAdapter(Context context,List<HostelDetailsEquipModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// One cell per entry; an empty list gives an empty grid.
		return dataList.size();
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
					R.layout.item_gv_equip, null);
			viewHolder = new ViewHolder();
			viewHolder.pic = (ImageView) convertView
					.findViewById(R.id.item_iv_pic);
			viewHolder.item_txt_title = (TextView) convertView
					.findViewById(R.id.item_txt_title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with an empty string turns a null title into the text "null" instead of
		// throwing.
		viewHolder.item_txt_title.setText(""+dataList.get(position).getTitle());

		String imgUrl = dataList.get(position).getPic();
		// When there is no address the bundled drawable is loaded itself, so the same picture
		// stands in both while loading and for a missing image.
		if (imgUrl == null || imgUrl.equals("")) {
			Glide.with(context).load(R.mipmap.eqp1).asBitmap().centerCrop()
					.placeholder(R.mipmap.eqp1)
					.into(new MyBitmapImageViewTarget(viewHolder.pic));
		} else {
			Glide.with(context).load(imgUrl).asBitmap().centerCrop()
					.placeholder(R.mipmap.eqp1)
					.into(new MyBitmapImageViewTarget(viewHolder.pic));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView item_txt_title;
	}
}
