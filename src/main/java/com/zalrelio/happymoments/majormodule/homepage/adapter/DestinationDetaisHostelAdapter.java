/*
 * Binds hostel records into list rows that show a picture, title, price, score text, a star rating
 * and a row of yellow tags. Records gather in an internal list that starts empty and grows only
 * through addItems, which then refreshes the attached list view. getView reuses inflated rows
 * through a ViewHolder kept in each row's tag, so every field has to be set again on each bind.
 */
package com.zalrelio.happymoments.majormodule.homepage.adapter;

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
import com.zalrelio.happymoments.majormodule.hostel.model.HostelListModel;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.widgetag.Tag;
import com.zalrelio.happymoments.widgetag.TagListViewYellow;

import java.util.ArrayList;
import java.util.List;

public class DestinationDetaisHostelAdapter extends BaseAdapter {
    private Context context;
    private List<HostelListModel> dataList;
    {
        dataList = new ArrayList<>();
    }

    public DestinationDetaisHostelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int i) {
        // The id string must be a decimal long: "42" gives 42, while anything Long.parseLong
        // cannot read, null included, throws NumberFormatException.
        String ids = dataList.get(i).getId();
        long id = Long.parseLong(ids);//String转long类型
        return id;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }
    //增加数据
    public void addItems(List<HostelListModel> datas) {
        // Appends rather than replaces, so adding the same page twice shows each hostel twice;
        // notifyDataSetChanged makes the list view re-query getCount and redraw.
        dataList.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only a freshly inflated row pays for inflation and the findViewById lookups; a recycled
        // row gets its holder back from getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_route_list, null);
            viewHolder = new ViewHolder();
            //绑定资源
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_iv_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_score = (TextView) convertView.findViewById(R.id.item_txt_score);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            viewHolder.route_ratingBar = (RatingBar) convertView.findViewById(R.id.route_ratingBar);
            viewHolder.tagview = (TagListViewYellow) convertView.findViewById(R.id.tagview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ///设置资源
        viewHolder.item_txt_title.setText(""+dataList.get(position).getTitle());
        viewHolder.item_txt_price.setText(""+dataList.get(position).getPrice());
        // The score label and the rating bar read the same star count.
        viewHolder.item_txt_score.setText(dataList.get(position).getStar_count()+"分");//评分
        // The star count is turned into a string and parsed back, so 4.5 gives a rating of 4.5f; a
        // value that does not parse as a float throws NumberFormatException.
        viewHolder.route_ratingBar.setRating(Float.parseFloat(""+dataList.get(position).getStar_count()));
        String pic =dataList.get(position).getPic();
        // A null or empty picture URL loads the bundled route_1 image, which also serves as the
        // placeholder while a remote picture downloads.
        if (pic == null || pic.equals("")) {
            Glide.with(context).load(R.mipmap.route_1).asBitmap().centerCrop().placeholder(R.mipmap.route_1).into(new MyBitmapImageViewTarget(viewHolder.pic));
        }else{
            Glide.with(context).load(pic).asBitmap().centerCrop().placeholder(R.mipmap.route_1).into(new MyBitmapImageViewTarget(viewHolder.pic));
        }

       List<String> tags = dataList.get(position).getTag_data();
        List<Tag> mTags = new ArrayList<>();
        // Null or empty tag data leaves mTags empty; otherwise each tag takes its list index as id
        // and starts checked.
        if(tags!=null && tags.size()!=0){
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(tags.get(i));
                mTags.add(tag);
            }
        }
        // Tags are replaced on every bind, so a recycled row shows only this hostel's tags.
        viewHolder.tagview.setTags(mTags);
        return convertView;
    }
         /**
          * Holds the row's child views so they are looked up once per inflated row rather than on
          * every bind.
          */
         class ViewHolder {
        ImageView pic;
        TextView item_txt_title,item_txt_score,item_txt_price;
        RatingBar route_ratingBar;
        TagListViewYellow tagview;
    }
}
