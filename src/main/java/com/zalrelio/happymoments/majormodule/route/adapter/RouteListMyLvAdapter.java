/*
 * Renders route rows with title, price, star score and rating bar, every highlight tag of the
 * route, and a Glide-loaded picture, from a list of RouteListModel. Unlike the channel item
 * adapter, it does not cap the number of tags. getView inflates only when no recycled row is
 * offered and keeps the child views in a ViewHolder stored as the view's tag. getItemId converts
 * each model's string id to a long.
 */
package com.zalrelio.happymoments.majormodule.route.adapter;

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
import com.zalrelio.happymoments.majormodule.route.model.RouteListModel;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.widgetag.Tag;
import com.zalrelio.happymoments.widgetag.TagListViewYellow;

import java.util.ArrayList;
import java.util.List;

public class RouteListMyLvAdapter extends BaseAdapter {

    private Context context;
    private List<RouteListModel> dataList;

    public RouteListMyLvAdapter(Context context,List<RouteListModel> dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public long getItemId(int position) {
        String ids = dataList.get(position).getId();
        // The boxed Long from parseLong is unboxed on return; a null or non-numeric id throws
        // NumberFormatException.
        Long id = Long.parseLong(ids);
        return id;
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
        ViewHolder viewHolder;
        // A fresh row is inflated and its children cached once; a recycled row returns its holder
        // from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_lv_route_list, null);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_iv_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_score = (TextView) convertView.findViewById(R.id.item_txt_score);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            viewHolder.route_ratingBar= (RatingBar) convertView.findViewById(R.id.route_ratingBar);
            viewHolder.tagview=(TagListViewYellow)convertView.findViewById(R.id.tagview);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_txt_title.setText(""+dataList.get(position).getTitle());
        viewHolder.item_txt_price.setText(""+dataList.get(position).getPrice());
        // The score text is the star count plus 分, e.g. 3.5 shows "3.5分". The rating parses the
        // same count via string concatenation, so a null count becomes "null" and throws.
        viewHolder.item_txt_score.setText(dataList.get(position).getStar_count()+"分");
        viewHolder.route_ratingBar.setRating(Float.parseFloat(""+dataList.get(position).getStar_count()));
        List<String> tags = dataList.get(position).getTese();
        List<Tag> mTags = new ArrayList<>();
        // Every tag becomes a checked Tag whose id is its index, e.g. ["a","b"] gives ids 0 and 1.
        // An empty list yields no tags, and a null list throws at tags.size().
        for(int i=0;i<tags.size();i++){
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(tags.get(i));
            mTags.add(tag);
        }
        // The tag view receives a newly built list on every bind, recycled rows included.
        viewHolder.tagview.setTags(mTags);
        String picUrl=dataList.get(position).getPic();
        if(picUrl==""&&picUrl.equals("")&&picUrl==null){
            Glide.with(context)
                    .load(R.mipmap.route_1)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.route_1)
                    .into(new MyBitmapImageViewTarget(viewHolder.pic));
        }else{
            // Glide loads the picture as a center-cropped bitmap into the row image, with route_1
            // as the placeholder.
            Glide.with(context)
                    .load(picUrl)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.route_1)
                    .into(new MyBitmapImageViewTarget(viewHolder.pic));
        }

        return convertView;
    }


    /**
     * Holds the views found once per inflated row, so later binds skip findViewById.
     */
    class ViewHolder {
        ImageView pic;
        TextView item_txt_title;
        TextView  item_txt_score;
        TextView item_txt_price;
        RatingBar route_ratingBar;
        TagListViewYellow tagview;
    }

}
