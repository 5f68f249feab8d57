/*
 * Renders a list of RouteListModel routes as rows with title, price, star score, rating bar and a
 * Glide-loaded picture. getView reuses recycled rows through a ViewHolder kept in the view tag,
 * and it rebinds every shown field from the model at the given position. getItemId exposes each
 * route's id converted from its string form to a long.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.model.RouteListModel;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;

import java.util.List;

public class RouteDetailsRouteRecommendAdapter extends BaseAdapter {

    private Context context;
    private List<RouteListModel> dataList;

    public RouteDetailsRouteRecommendAdapter(Context context, List<RouteListModel> dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public long getItemId(int position) {
        // A route id such as "15" gives 15L; a null or non-numeric id throws
        // NumberFormatException.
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
        ViewHolder viewHolder;
        // Child lookups happen only when a row is inflated; recycled rows get their cached holder
        // back from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_lv_route_details_relativeroute, null);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_iv_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            viewHolder.item_txt_score = (TextView) convertView.findViewById(R.id.item_txt_score);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            viewHolder.item_ll_tag= (LinearLayout) convertView.findViewById(R.id.item_ll_tag);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_txt_title.setText(""+dataList.get(position).getTitle());
        viewHolder.item_txt_price.setText(""+dataList.get(position).getPrice());
        // The score shows as the star count plus 分, e.g. 4 gives "4分". The RatingBar gets the same
        // value through string concatenation and Float.parseFloat, so a null count becomes "null"
        // and throws NumberFormatException.
        viewHolder.item_txt_score.setText(dataList.get(position).getStar_count()+"分");
        viewHolder.ratingBar.setRating(Float.parseFloat(""+dataList.get(position).getStar_count()));
        String picUrl=dataList.get(position).getPic();
        if(picUrl==""&&picUrl.equals("")&&picUrl==null){
            Glide.with(context)
                    .load(R.mipmap.route_1)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.route_1)
                    .into(new MyBitmapImageViewTarget(viewHolder.pic));
        }else{
            // The bitmap is center-cropped into the row's image through MyBitmapImageViewTarget,
            // with route_1 shown while it loads.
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
     * Children looked up once per inflated row and reused on every later bind.
     */
    class ViewHolder {
        ImageView pic;
        TextView item_txt_title;
        TextView  item_txt_score;
        TextView item_txt_price;
        LinearLayout  item_ll_tag;
        RatingBar ratingBar;
    }

}
