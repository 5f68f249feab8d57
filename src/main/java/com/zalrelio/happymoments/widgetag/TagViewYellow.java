/*
 * The same lockable, label-free toggle as the gray tag view, but with the yellow tag drawable as
 * its background. setCheckEnable(false) unchecks it and blocks setChecked, taps included, until it
 * is enabled again.
 */
package com.zalrelio.happymoments.widgetag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.zalrelio.happymoments.R;

public class TagViewYellow extends ToggleButton {
    
    private boolean mCheckEnable = true;
    
    public TagViewYellow(Context context) {
        super(context);
        init();
    }

    public TagViewYellow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagViewYellow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        init();
    }
    
    private void init() {
        setTextOn(null);
        setTextOff(null);
        setText("");
        // Set after the super constructor has run, so it replaces any background given in XML.
        setBackgroundResource(R.drawable.tag_bg_yellow);
        
    }
    public void setCheckEnable(boolean value){
        mCheckEnable = value;
        // Goes to super because the override now rejects the call.
        if(!mCheckEnable){
            super.setChecked(false);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if(mCheckEnable)
            super.setChecked(checked);
    }
}
