/*
 * Shows equipment entries as grid cells with a title and a picture, never more than four cells
 * whatever the list length. Each cell is inflated once and then reused through a holder kept as
 * its tag. Glide loads the picture into a MyBitmapImageViewTarget, and a bundled drawable serves
 * both as the placeholder and in place of a missing address.
 */
package com.zalrelio.happymoments.majormodule.hostel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsEquipModel;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;

import java.util.List;

public class EquipmentGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<HostelDetailsEquipModel> dataList;
	private int itemCount = 8;

	public EquipmentGridViewAdapter(Context context,List<HostelDetailsEquipModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// getCount runs whenever the grid asks for its size, so an empty list shows this toast on
		// each such call.
		if(dataList.size()==0){
			Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
		}
		int itemCounts = 4;
		// Caps the count at four: a list of 6 gives 4 cells, and a list of 3 gives 3.
		return dataList.size()<=itemCounts ? dataList.size() : itemCounts;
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
		viewHolder.item_txt_title.setText(""+dataList.get(position).getTitle());

		String imgUrl = dataList.get(position).getPic();
		// A null or empty address loads the bundled drawable itself in place of a URL.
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

	public void addItemNum(int number) {
		itemCount = number;
	}

	class ViewHolder {
		ImageView pic;
		TextView item_txt_title;
	}
}
