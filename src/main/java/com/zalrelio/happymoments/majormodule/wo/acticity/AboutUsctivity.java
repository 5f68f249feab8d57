/*
 * Shows the about screen: it sets the layout, applies the theme colour through SystemBar, then
 * sets the title bar text and makes the back button close the activity.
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
 * 关于我们Activity
 */
public class AboutUsctivity extends FragmentActivity {

    private TextView title_bar_txt_title;//头部标题
    private ImageView title_bar_back;//头部返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_usctivity);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        // Runs after setContentView because findViewById searches the content view and returns
        // null before it is set.
        initView();
    }

    private void initView() {
        title_bar_txt_title=(TextView)findViewById(R.id.title_bar_txt_title);
        title_bar_back=(ImageView)findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("关于我们");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this activity, returning to the one below it on the back stack.
                finish();
            }
        });
    }


}
