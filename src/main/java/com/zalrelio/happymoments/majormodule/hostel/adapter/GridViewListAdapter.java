/*
 * Fills a grid with square, center-cropped images, one per drawable resource id in the list, each
 * loaded through Glide with a default picture as the placeholder.
 */
package com.zalrelio.happymoments.majormodule.hostel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.view.SquareCenterImageView;

import java.util.List;

public class GridViewListAdapter extends BaseAdapter {
	protected static final String Activity = null;

	private List<Integer> imgList;
	private Context context;

	public GridViewListAdapter(List<Integer> imgList, Context context) {
		this.imgList = imgList;
		this.context = context;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed resource id itself, not a view.
		return imgList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is built on every call and convertView is never reused, so each bind starts
		// a new Glide load into a new target.
		SquareCenterImageView imageView = new SquareCenterImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(context)
				.load(imgList.get(position))
				.asBitmap()
				.centerCrop()
				.placeholder(R.mipmap.default_pic)
				.into(new MyBitmapImageViewTarget(imageView));
		return imageView;
	}

	class ViewHolder {
		ImageView img;
	}
}
