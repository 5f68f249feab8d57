/*
 * Shows each string of a caller-supplied array as the text of one grid cell, with the cell count
 * equal to the array's length. Cells are recycled through a ViewHolder kept in the view's tag.
 */
package com.zalrelio.happymoments.majormodule.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrelio.happymoments.R;

public class IndexTagGvAdapter extends BaseAdapter {
    private Context context;
    private String[] tagArray;
    private int itemCount = 8;

    public IndexTagGvAdapter(Context context, String[] tagArray) {
        this.context = context;
        this.tagArray = tagArray;
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position, so item ids do not tell cells apart.
        return 0;
    }

    @Override
    public int getCount() {
        return tagArray.length;
    }

    @Override
    public Object getItem(int i) {
        return tagArray[i];
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the lookup run only for a new cell; recycled cells reuse the holder stored
        // in their tag.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_gv_tag,null);
            viewHolder=new ViewHolder();
            //绑定资源
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);

            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        ///设置资源
        viewHolder.item_txt_title.setText(tagArray[i]);
        return convertView;
    }
    class ViewHolder{
        TextView item_txt_title;

    }
}
