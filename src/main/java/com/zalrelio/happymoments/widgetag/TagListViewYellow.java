/*
 * TagListView whose tags are TagViewYellow instances; unlike the parent, it sets no border
 * background or text color on them.
 */
package com.zalrelio.happymoments.widgetag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 自动换行的标签布局，每个标签一个TagViewYellow
 */
public class TagListViewYellow extends TagListView {

    public TagListViewYellow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ToggleButton newTagView() {
        return new TagViewYellow(getContext());
    }
}
