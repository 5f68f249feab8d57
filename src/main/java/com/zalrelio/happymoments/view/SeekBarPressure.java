/*
 * Two-thumb price range slider from 0 to MAX_PRICE, drawn on a Canvas. A touch down picks a thumb,
 * each move maps x to a rounded progress and clamps it so low never passes high, and up or cancel
 * ends the drag. The listener gets onProgressBefore once, onProgressChanged on every step (down
 * included) and onProgressAfter at the end. onDraw maps progress back to x with toX, the inverse
 * of toProgress.
 */
package com.zalrelio.happymoments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalrelio.happymoments.R;

/**
 * 双滑块价格区间选择，范围0到MAX_PRICE元
 */
public class SeekBarPressure extends View {

    private static final double MAX_PRICE = 1000;

    private double progressLow = 0;
    private double progressHigh = MAX_PRICE;
    /** 正在拖动的滑块：0无，1低价，2高价 */
    private int dragging;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener mListener;

    public interface OnSeekBarChangeListener {
        void onProgressBefore();

        void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh);

        void onProgressAfter();
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes what the parent offers; height defaults to 56dp within the parent's limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * density), heightMeasureSpec));
    }

    private float radius() {
        return 10 * density;
    }

    private float toX(double progress) {
        // Thumb centers stay a radius from each edge: with width 500px and radius 20px the track
        // is 460px long, so progress 500 maps to 20 + 0.5 * 460 = 250.
        return radius() + (float) (progress / MAX_PRICE) * (getWidth() - 2 * radius());
    }

    private double toProgress(float x) {
        double p = (x - radius()) / (getWidth() - 2 * radius()) * MAX_PRICE;
        // Clamped to 0..MAX_PRICE and rounded to whole units: in the same example x = 250 gives
        // 500, and x = 0 gives 0 instead of a negative value.
        return Math.round(Math.max(0, Math.min(MAX_PRICE, p)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - radius() - 4 * density;
        float lowX = toX(progressLow);
        float highX = toX(progressHigh);
        paint.setStrokeWidth(3 * density);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        // The gray line spans the whole track; the theme-colored line and the thumbs drawn over it
        // mark the chosen range.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.themecolor));
        canvas.drawLine(lowX, y, highX, y, paint);
        canvas.drawCircle(lowX, y, radius(), paint);
        canvas.drawCircle(highX, y, radius(), paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_black));
        float textY = y - radius() - 6 * density;
        canvas.drawText("￥" + (int) progressLow, lowX, textY, paint);
        canvas.drawText("￥" + (int) progressHigh, highX, textY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the finger wins, and a tie goes to the low thumb.
                dragging = Math.abs(x - toX(progressLow)) <= Math.abs(x - toX(progressHigh)) ? 1 : 2;
                // When the thumbs coincide, the low thumb could not move right and the high thumb
                // could not move left, so the side of the touch decides which one moves.
                if (progressLow == progressHigh) {
                    dragging = x < toX(progressLow) ? 1 : 2;
                }
                // Stops parents such as a ScrollView from taking over the gesture during the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onProgressBefore();
                }
                move(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mListener != null) {
                    mListener.onProgressAfter();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(float x) {
        double p = toProgress(x);
        if (dragging == 1) {
            // low is capped at high and high is floored at low, so the thumbs can meet but never
            // cross: dragging low to 700 with high at 600 leaves low at 600.
            progressLow = Math.min(p, progressHigh);
        } else if (dragging == 2) {
            progressHigh = Math.max(p, progressLow);
        }
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, progressLow, progressHigh);
        }
    }
}
