/*
 * Binds nearby route recommendations into list rows. Each row shows a title, a price, a score
 * label and a matching rating bar, with its picture loaded through Glide. Every item in the list
 * gets a row, and rows are recycled through a ViewHolder kept in the view tag.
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
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsNearRouteModel;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;

import java.util.List;

public class HostelDetailsRouteRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<HostelDetailsNearRouteModel> dataList;
    private int itemCount = 3;

    public HostelDetailsRouteRecommendAdapter(Context context, List<HostelDetailsNearRouteModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        // No cap applies here, unlike a capped row count: every route in the list gets a row.
        return (dataList.size());
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_hostel_details_recommend_route, null);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_iv_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            viewHolder.item_txt_score = (TextView) convertView.findViewById(R.id.item_txt_score);
            viewHolder.item_txt_sellpoint = (TextView) convertView.findViewById(R.id.item_txt_sellpoint);
            viewHolder.hostel_ratingBar = (RatingBar) convertView.findViewById(R.id.hostel_ratingBar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_txt_title.setText("" + dataList.get(position).getTitle());
        viewHolder.item_txt_price.setText("" + dataList.get(position).getPrice());
        // The star count feeds both this label and the rating bar below. For example, 4.5 becomes
        // "4.5分" here, and the rating bar parses the same text back as the float 4.5.
        viewHolder.item_txt_score.setText(dataList.get(position).getStar_count() + "分");
        // A null star count becomes the text "null", which Float.parseFloat rejects with
        // NumberFormatException.
        viewHolder.hostel_ratingBar.setRating(Float.parseFloat(dataList.get(position).getStar_count() + ""));

        String pic = dataList.get(position).getPic();

        if (pic == "" && pic.equals("") && pic == null) {
            Glide.with(context).load(R.mipmap.hostel1).asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.hostel1)
                    .into(new MyBitmapImageViewTarget(viewHolder.pic));
        } else {
            // The picture string is loaded as a centre-cropped bitmap, with hostel1 shown as a
            // placeholder until it arrives.
            Glide.with(context).load(pic).asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.hostel1)
                    .into(new MyBitmapImageViewTarget(viewHolder.pic));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView pic;
        TextView item_txt_title;
        TextView item_txt_price;
        TextView item_txt_score;
        TextView item_txt_sellpoint;
       RatingBar hostel_ratingBar;
    }
}
