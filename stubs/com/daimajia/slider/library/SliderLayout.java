// Stand-in for the daimajia AndroidImageSlider SliderLayout: shows one slide at a time with
// dots at the bottom centre and moves to the next slide every duration ms while on screen.
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {
    public enum Transformer { Default, Accordion }

    public enum PresetIndicators { Center_Bottom }

    private final List<View> slides = new ArrayList<>();
    private final TextView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = 4000;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                show((current + 1) % slides.size());
            }
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    public void addSlider(BaseSliderView slider) {
        View view = slider.getView();
        addView(view, getChildCount() - 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        slides.add(view);
        show(current);
    }

    /** Slides change without an animated transition. */
    public void setPresetTransformer(Transformer transformer) {
    }

    /** Center_Bottom, the only preset used, is where the dots sit. */
    public void setPresetIndicator(PresetIndicators presetIndicator) {
    }

    /** Only null (no custom animation) is passed. */
    public void setCustomAnimation(Object animation) {
    }

    public void setDuration(long period) {
        duration = period;
        if (isAttachedToWindow()) {
            restart();
        }
    }

    private void show(int index) {
        current = index;
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < slides.size(); i++) {
            slides.get(i).setVisibility(i == index ? VISIBLE : GONE);
            dots.append(i == index ? '●' : '○');
        }
        indicator.setText(dots);
    }

    private void restart() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, duration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
