/*
 * Glide target for bitmap loads into an ImageView; it adds nothing to BitmapImageViewTarget.
 */
package com.zalrelio.happymoments.utils;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide asBitmap()加载图片的目标
 */
public class MyBitmapImageViewTarget extends BitmapImageViewTarget {

    public MyBitmapImageViewTarget(ImageView view) {
        super(view);
    }
}
