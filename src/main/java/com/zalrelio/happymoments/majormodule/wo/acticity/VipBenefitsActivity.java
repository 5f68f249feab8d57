/*
 * Shows a static VIP benefits page. It inflates its layout, tints the system bar with the theme
 * color, sets the title, and lets the back arrow close the activity.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

/**
 * vip 会员权益界面
 */
public class VipBenefitsActivity extends FragmentActivity {

    private TextView title_bar_txt_title;
    private ImageView title_bar_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_benefits);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        initView();
    }

    private void initView() {
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("幸福VIP会员");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() removes this screen, returning to whichever activity started it.
                finish();
            }
        });
    }
}
