/*
 * Pages through a caller-supplied list of ImageViews in a ViewPager, one image per page, with the
 * page count equal to the list size. instantiateItem adds the image at the front of the container
 * and attaches a click listener that toasts the page position. It returns the view itself as the
 * page key, which isViewFromObject matches by identity, and destroyItem removes the view from the
 * container again.
 */
package com.zalrelio.happymoments.majormodule.homepage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;

public class FfmVpPagerAdapter extends PagerAdapter{
    private List<ImageView> imageViewsList;
    private Context context;
    public FfmVpPagerAdapter(List<ImageView> imageViewsList, Context context) {
        this.imageViewsList=imageViewsList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageViewsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view==o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int  position) {
        Log.d("==imageViewsList.size:",""+imageViewsList.size());
        // Because getCount equals the list size, position stays below it and the modulo leaves the
        // index unchanged.
        container.addView(imageViewsList.get(position%imageViewsList.size()), 0);
        //为ViewPage设置点击事件
        View view = imageViewsList.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows the zero-based position, so the first image reports 0.
                Toast.makeText(context, "您点击了第" + position + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        return imageViewsList.get(position%imageViewsList.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViewsList.get(position));
    }
}
