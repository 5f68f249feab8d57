/*
 * Shows the common-information menu: the back arrow closes it, and two rows open
 * CommonTravellerActivity and CommonAddrActivity. No data is loaded or passed along; each row
 * starts its screen with a plain intent and leaves this one on the back stack.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

/**
 * 我的——常用信息：常用旅客、常用邮寄地址
 */
public class CommonInfoActivity extends FragmentActivity {

    private TextView title_bar_txt_title;
    private ImageView title_bar_back;
    private TableRow commoninfo_tr_passenger,commoninfo_tr_addr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_info);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        // 初始化控件
        initView();
    }
    /**
     * Runs after setContentView in onCreate, because findViewById searches the layout that call
     * inflates.
     */
    private void initView() {
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_bar_txt_title.setText("常用信息");


        commoninfo_tr_passenger = (TableRow) findViewById(R.id.commoninfo_tr_passenger);
        commoninfo_tr_addr = (TableRow)findViewById(R.id.commoninfo_tr_addr);
        commoninfo_tr_passenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The started activity opens on top of this one, so pressing back there returns to
                // this menu.
                startActivity(new Intent(CommonInfoActivity.this,CommonTravellerActivity.class));
            }
        });
        commoninfo_tr_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommonInfoActivity.this,CommonAddrActivity.class));
            }
        });

    }

}
