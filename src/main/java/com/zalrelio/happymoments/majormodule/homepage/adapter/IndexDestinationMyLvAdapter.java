/*
 * Binds destination entries into home-page list rows that show a picture, a title and an intro
 * text. The adapter keeps the list passed to its constructor and reads from it on every call, so
 * getCount and getView reflect whatever that list holds at that moment. Rows are recycled through
 * a ViewHolder stored in each row's tag.
 */
package com.zalrelio.happymoments.majormodule.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.homepage.model.IndexListItemModel;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;

import java.util.List;

public class IndexDestinationMyLvAdapter extends BaseAdapter {
    private List<IndexListItemModel> dataList;
    private Context context;

    public IndexDestinationMyLvAdapter(Context context, List<IndexListItemModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public long getItemId(int i) {
        // The item id comes from the entry's city id and must parse as a long, otherwise
        // Long.parseLong throws NumberFormatException.
        String cityIds = dataList.get(i).getCity_id();
        long cityId = Long.parseLong(cityIds);//String转long类型
        return cityId;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mylv_index_destination, null);
            viewHolder = new ViewHolder();
            //绑定资源
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_txt_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_intro = (TextView) convertView.findViewById(R.id.item_txt_intro);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ///设置资源
        viewHolder.item_txt_title.setText(""+dataList.get(position).getTitle());
        viewHolder.item_txt_intro.setText(""+dataList.get(position).getJianjie());
        String pic = dataList.get(position).getPic();
        // A null or empty picture URL falls back to the bundled route_1 image, which is also the
        // placeholder during remote loads.
        if (pic == null || pic.equals("")) {
            Glide.with(context).load(R.mipmap.route_1).asBitmap().centerCrop().placeholder(R.mipmap.route_1).into(new MyBitmapImageViewTarget(viewHolder.pic));
        }else{
            Glide.with(context).load(pic).asBitmap().centerCrop().placeholder(R.mipmap.route_1).into(new MyBitmapImageViewTarget(viewHolder.pic));
        }
        return convertView;
    }

    /**
     * Holds the row's child views so the lookups run once per inflated row.
     */
    class ViewHolder {
        ImageView pic;
        TextView item_txt_title,item_txt_intro;
    }
}
