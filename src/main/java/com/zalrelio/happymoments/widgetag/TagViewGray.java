/*
 * Toggle button used as a tag chip that shows no on/off label and whose checked state can be
 * locked. After setCheckEnable(false) it is unchecked, and later setChecked calls do nothing until
 * it is enabled again; taps also go through setChecked when toggling, so they are blocked too.
 */
package com.zalrelio.happymoments.widgetag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class TagViewGray extends ToggleButton {
    
    private boolean mCheckEnable = true;
    
    public TagViewGray(Context context) {
        super(context);
        init();
    }

    public TagViewGray(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagViewGray(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        init();
    }
    
    private void init() {
        setTextOn(null);
        setTextOff(null);
        setText("");
        
    }
    public void setCheckEnable(boolean value){
        mCheckEnable = value;
        if(!mCheckEnable){
            // Calls super because the override would now ignore the call.
            super.setChecked(false);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if(mCheckEnable)
            super.setChecked(checked);
    }
}
