/*
 * Flow layout that shows Tag objects as toggle buttons that take no clicks, placing them left to
 * right and starting a new row when the next one would pass the right padding. onMeasure and
 * onLayout apply the same wrapping rule, with space pixels between tags and between rows, so the
 * measured size matches where the children are placed. Subclasses change the look of a tag by
 * overriding newTagView.
 */
package com.zalrelio.happymoments.widgetag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.zalrelio.happymoments.R;

import java.util.List;

/**
 * 自动换行的标签布局，每个标签一个TagViewGray
 */
public class TagListView extends ViewGroup {

    private final int space;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 5dp in pixels, used as the gap, the tag padding and the corner radius.
        space = (int) (5 * getResources().getDisplayMetrics().density);
    }

    public void setTags(List<Tag> tags) {
        // Each call rebuilds every child, so tags from an earlier call are dropped.
        removeAllViews();
        for (Tag tag : tags) {
            ToggleButton tagView = newTagView();
            tagView.setPadding(space, space / 2, space, space / 2);
            // Zeroing both the TextView and the View minimums lets each tag shrink to its text
            // plus padding.
            tagView.setMinWidth(0);
            tagView.setMinimumWidth(0);
            tagView.setMinHeight(0);
            tagView.setMinimumHeight(0);
            tagView.setTextSize(12);
            // 标签只用于显示，不拦截列表行的点击
            tagView.setFocusable(false);
            tagView.setClickable(false);
            tagView.setText(tag.getTitle());
            // The checked state comes from the Tag, so a tag shows its on or off look even though
            // it cannot be clicked.
            tagView.setChecked(tag.isChecked());
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    protected ToggleButton newTagView() {
        TagViewGray tagView = new TagViewGray(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(space);
        // At density 2, space is 10, giving a 10px corner radius and a 3px gray border.
        background.setStroke(1 + space / 5, ContextCompat.getColor(getContext(), R.color.text_gray));
        tagView.setBackground(background);
        tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        return tagView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, every tag stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 puts a tag wider than the row alone on its own row instead of leaving an empty
            // row before it.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + space;
            // The trailing gap is dropped: tags 40 and 60 wide give x = 110 and usedWidth 105.
            usedWidth = Math.max(usedWidth, x - space);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // The same test as in onMeasure, shifted by the left padding, so rows break at the
            // same tags.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + space;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
