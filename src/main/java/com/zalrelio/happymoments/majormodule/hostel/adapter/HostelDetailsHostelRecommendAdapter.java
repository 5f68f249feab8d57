/*
 * Binds recommended hostels to rows showing a picture, title, price, type name, address, a score
 * text and a rating bar. Each row is inflated once, and its seven views are looked up into a
 * holder kept as the tag. Every bind then rewrites all seven views from the model at that
 * position. Pictures load through Glide into a MyBitmapImageViewTarget, with a bundled hostel
 * drawable as the placeholder and as the picture when there is no address.
 */
package com.zalrelio.happymoments.majormodule.hostel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsNearHostelModel;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;

import java.util.List;

public class HostelDetailsHostelRecommendAdapter extends BaseAdapter {
	private Context context;
	private List<HostelDetailsNearHostelModel> dataList;

	public HostelDetailsHostelRecommendAdapter(Context context,List<HostelDetailsNearHostelModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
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
					R.layout.item_lv_hostel_details_recommend_hostel, null);
			viewHolder = new ViewHolder();
			viewHolder.pic = (ImageView) convertView
					.findViewById(R.id.item_iv_pic);
			viewHolder.item_txt_title = (TextView) convertView
					.findViewById(R.id.item_txt_title);
			viewHolder.item_txt_price = (TextView) convertView
					.findViewById(R.id.item_txt_price);
			viewHolder.item_txt_type_name = (TextView) convertView
					.findViewById(R.id.item_txt_type_name);
			viewHolder.item_txt_addr = (TextView) convertView
					.findViewById(R.id.item_txt_addr);
			viewHolder.item_txt_score = (TextView) convertView
					.findViewById(R.id.item_txt_score);
			viewHolder.hostel_ratingBar = (RatingBar) convertView
					.findViewById(R.id.hostel_ratingBar);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each field is concatenated with an empty string, so a null value shows as the text
		// "null" rather than throwing.
		viewHolder.item_txt_title.setText(""+dataList.get(position).getTitle());
		viewHolder.item_txt_price.setText(""+dataList.get(position).getPrice());
		viewHolder.item_txt_type_name.setText(""+dataList.get(position).getType_name());
		viewHolder.item_txt_addr.setText(""+dataList.get(position).getAddress());
		// The star count feeds both this score text, with a suffix character appended, and the
		// rating bar below, so the two show the same number.
		viewHolder.item_txt_score.setText(""+dataList.get(position).getStar_count()+"分");
		// The count goes through its string form and Float.parseFloat, so 4.5 or "4.5" both give a
		// rating of 4.5, while a null or non-numeric value throws NumberFormatException.
		viewHolder.hostel_ratingBar.setRating(Float.parseFloat(""+dataList.get(position).getStar_count()));

		String imgUrl = dataList.get(position).getPic();
		if (imgUrl == null || imgUrl.equals("")) {
			Glide.with(context).load(R.mipmap.hostel1).asBitmap().centerCrop()
					.placeholder(R.mipmap.hostel1)
					.into(new MyBitmapImageViewTarget(viewHolder.pic));
		} else {
			Glide.with(context).load(imgUrl).asBitmap().centerCrop()
					.placeholder(R.mipmap.hostel1)
					.into(new MyBitmapImageViewTarget(viewHolder.pic));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView item_txt_title,item_txt_price,item_txt_type_name,item_txt_addr,item_txt_score;
		RatingBar hostel_ratingBar;

	}
}
