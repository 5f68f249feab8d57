/*
 * Binds route entries into home-page list rows that show a picture, a title, up to three tags cut
 * from the entry's desc text, and a clickable text that opens HtmlActivity. The constructor's list
 * is kept and read on each call, so its current contents decide what is shown. Rows are recycled
 * through a ViewHolder, so the listener and the tags are set again on every bind.
 */
package com.zalrelio.happymoments.majormodule.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.homepage.activity.HtmlActivity;
import com.zalrelio.happymoments.majormodule.homepage.model.IndexListItemModel;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.widgetag.Tag;
import com.zalrelio.happymoments.widgetag.TagListView;

import java.util.ArrayList;
import java.util.List;

public class IndexRouteMyLvAdapter extends BaseAdapter {
    private List<IndexListItemModel> dataList;
    private Context context;

    public IndexRouteMyLvAdapter(Context context, List<IndexListItemModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public long getItemId(int i) {
        // The entry id must parse as a long, otherwise Long.parseLong throws
        // NumberFormatException.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mylv_index_route, null);
            viewHolder = new ViewHolder();
            //绑定资源
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_txt_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_personalitymade = (TextView) convertView.findViewById(R.id.item_txt_personalitymade);
            viewHolder.tagview = (TagListView) convertView.findViewById(R.id.tagview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ///设置资源
        viewHolder.item_txt_title.setText("" + dataList.get(position).getTitle());
        String pic = dataList.get(position).getPic();
        if (pic == null || pic.equals("")) {
            Glide.with(context).load(R.mipmap.route_1).asBitmap().centerCrop().placeholder(R.mipmap.route_1).into(new MyBitmapImageViewTarget(viewHolder.pic));
        } else {
            Glide.with(context).load(pic).asBitmap().centerCrop().placeholder(R.mipmap.route_1).into(new MyBitmapImageViewTarget(viewHolder.pic));
        }

        // A new listener replaces the previous one on each bind; it does not use the position, so
        // every row opens the same page with the same fixed title extra.
        viewHolder.item_txt_personalitymade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HtmlActivity.class);
                intent.putExtra("title", "定制旅行");
                context.startActivity(intent);
            }
        });

        ///标签使用
        String tagTitle = "" + dataList.get(position).getDesc();
        String[] tagArray = tagTitle.split("、");
        List<Tag> mTags = new ArrayList<>();
        // Caps the tag row at three: shorter arrays are copied whole, and longer ones are cut to
        // indexes 0 to 2.
        if (tagArray.length <= 3) {
            for (int i = 0; i < tagArray.length; i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(tagArray[i]);
                mTags.add(tag);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(tagArray[i]);
                mTags.add(tag);
            }
        }
        // setTags receives a fresh list on every bind, so a recycled row does not keep the
        // previous route's tags.
        viewHolder.tagview.setTags(mTags);
        return convertView;
    }

    class ViewHolder {
        ImageView pic;
        TextView item_txt_title, item_txt_personalitymade;
        TagListView tagview;
    }
}
