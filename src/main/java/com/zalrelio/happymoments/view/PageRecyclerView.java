/*
 * Horizontal RecyclerView that pages through items laid out rows by cols, snapping one page at a
 * time with PagerSnapHelper. onMeasure records the content width, and the inner PageAdapter sizes
 * each item so that cols of them fill it, forwarding creation, binding and clicks to a CallBack.
 * Item widths use the cols and pageMargin values current when an item is bound.
 */
package com.zalrelio.happymoments.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 横向分页的RecyclerView，每页rows行cols列
 */
public class PageRecyclerView extends RecyclerView {

    private int rows = 1;
    private int cols = 1;
    private int pageMargin;
    private int pageWidth;

    public interface CallBack {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        void onItemClickListener(View view, int position);

        void onItemLongClickListener(View view, int position);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageSize(rows, cols);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setPageSize(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        // rows becomes the span count of a horizontal grid, so items fill each column top to
        // bottom before moving right; any earlier layout manager is replaced.
        setLayoutManager(new GridLayoutManager(getContext(), rows, GridLayoutManager.HORIZONTAL, false));
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Content width inside the padding; until the first measure it is 0, so items bound before
        // then get a width based on 0.
        pageWidth = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
        super.onMeasure(widthSpec, heightSpec);
    }

    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<?> dataList;
        private CallBack mCallBack;

        public PageAdapter(List<?> dataList, CallBack callBack) {
            this.dataList = dataList;
            this.mCallBack = callBack;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder = mCallBack.onCreateViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time so it stays correct after items move; it
                    // can be NO_POSITION (-1) while the item is being removed.
                    mCallBack.onItemClickListener(view, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mCallBack.onItemLongClickListener(view, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // With pageWidth 1080, cols 4 and pageMargin 20: width 250, margins 10 and 10, so each
            // slot is 270 and four fill 1080. A margin of 21 splits into 10 left and 11 right.
            lp.width = pageWidth / cols - pageMargin;
            lp.leftMargin = pageMargin / 2;
            lp.rightMargin = pageMargin - pageMargin / 2;
            mCallBack.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }
}
