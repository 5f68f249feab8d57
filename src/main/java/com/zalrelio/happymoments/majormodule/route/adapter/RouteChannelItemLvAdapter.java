/*
 * Renders route rows for a list view from a list of RouteListModel, each showing title, price,
 * star score with a matching RatingBar, up to three highlight tags and a center-cropped picture
 * loaded by Glide. RouteChannelLvAdapter builds one of these per channel row, and the ids this
 * adapter reports through getItemId are what that adapter's click listener receives. getView
 * inflates a row only when no recycled view is offered, and it keeps the looked-up children in a
 * ViewHolder stored as the view's tag.
 */
package com.zalrelio.happymoments.majormodule.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.model.RouteListModel;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.widgetag.Tag;
import com.zalrelio.happymoments.widgetag.TagListViewYellow;

import java.util.ArrayList;
import java.util.List;

public class RouteChannelItemLvAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows by position, held as passed in, so positions here match the caller's list.
     */
    private List<RouteListModel> dataList;


    public RouteChannelItemLvAdapter(Context context, List<RouteListModel> dataList) {
        this.context = context;

        this.dataList = dataList;

    }

    /**
     * Parses the model's string id, e.g. "42" gives 42L; a null or non-numeric id makes
     * Long.parseLong throw NumberFormatException.
     */
    @Override
    public long getItemId(int position) {
        String ids = dataList.get(position).getId();
        long id = Long.parseLong(ids);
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
        // Inflation and findViewById run only for a fresh row; a recycled convertView already
        // carries its ViewHolder as its tag, which the cast in the else branch relies on.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_lv_routel_itemlist, null);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_iv_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            viewHolder.item_txt_score = (TextView) convertView.findViewById(R.id.item_txt_score);
            viewHolder.item_rl_category = (RelativeLayout) convertView.findViewById(R.id.item_rl_category);
            viewHolder.route_ratingBar = (RatingBar) convertView.findViewById(R.id.route_ratingBar);
            viewHolder.tagview = (TagListViewYellow) convertView.findViewById(R.id.tagview);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The star count is read once and used twice: as text with the 分 suffix (e.g. "4.5" shows
        // "4.5分") and as a float for the RatingBar, so a null or non-numeric value makes
        // Float.parseFloat throw.
        String starCount=dataList.get(position).getStar_count();
        // The empty-string prefix turns a null title or price into the text "null" instead of
        // failing.
        viewHolder.item_txt_title.setText(""+dataList.get(position).getTitle());
        viewHolder.item_txt_price.setText(""+dataList.get(position).getPrice());
        viewHolder.item_txt_score.setText(starCount+"分");
        viewHolder.route_ratingBar.setRating(Float.parseFloat(starCount));

        // show at most three tags
        List<String> tags = dataList.get(position).getTese();
        List<Tag> mTags = new ArrayList<>();
        // With five tags, the else loop runs i = 0, 1, 2 and drops the last two; each Tag's id is
        // its index and it is marked checked. A null tag list throws at tags.size().
        if(tags.size()<=3){
            for(int i=0;i<tags.size();i++){
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(tags.get(i));
                mTags.add(tag);
            }
        }else{
            for (int i=0;i<3;i++){
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(tags.get(i));
                mTags.add(tag);
            }
        }
        // A new Tag list is built and handed over on every bind, recycled rows included.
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
            // Glide loads the picture as a center-cropped bitmap through MyBitmapImageViewTarget
            // and shows route_1 until it arrives.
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
     * Holds the child views looked up once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        ImageView pic;
        TextView item_txt_title;
        TextView  item_txt_score;
        TextView item_txt_price;
        RelativeLayout item_rl_category;
        LinearLayout  item_ll_tag;
        RatingBar route_ratingBar;
        TagListViewYellow tagview;
    }

}
