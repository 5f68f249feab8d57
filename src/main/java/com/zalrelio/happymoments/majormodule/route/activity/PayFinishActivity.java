/*
 * Shows the screen reached after a payment, with two actions: open the paid order's details, or go
 * back to the main screen. onCreate reads the order number and order type from the launching
 * Intent, and init then binds the title bar and both buttons. onClick handles each tap by its view
 * id, and the order type picks which detail screen receives the order number.
 */
package com.zalrelio.happymoments.majormodule.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelio.happymoments.MainActivity;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderDetailsHostelActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderDetailsRouteActivity;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

/**
 * 支付完成界面
 */

public class PayFinishActivity extends FragmentActivity implements View.OnClickListener {
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;

    private Button payfinish_btn_orderdetails;      //查看订单详情
    private Button payfinish_btn_toindex;           //转向首页
    /**
     * Order number, passed on under the key "order_sn". When it is null or empty, the details
     * button does nothing.
     */
    private String orderSn;
    /**
     * Order type from the "flag" extra, which defaults to 0. A value of 1 opens hotel order
     * details, 2 opens route order details, and any other value makes the details button do
     * nothing.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_finish);

        //初始化状态栏颜色
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());


        //订单号和订单类型
        orderSn = getIntent().getStringExtra("orderSn");
        flag = getIntent().getIntExtra("flag",0);
        Toast.makeText(this, "flag:"+flag, Toast.LENGTH_SHORT).show();


        init();

    }

    private void init() {
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("支付完成");

        //返回
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only closes this screen and opens nothing else.
                finish();
            }
        });

        payfinish_btn_orderdetails = (Button) findViewById(R.id.payfinish_btn_orderdetails);
        payfinish_btn_toindex = (Button) findViewById(R.id.payfinish_btn_toindex);

        payfinish_btn_orderdetails.setOnClickListener(this);
        payfinish_btn_toindex.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.payfinish_btn_orderdetails:

                // The order type is not checked unless there is a non-empty order number to pass
                // along.
                if(orderSn != null && ! "".equals(orderSn)) {

                    //酒店订单
                    if(flag == 1){

                        Intent intent = new Intent(this,MyOrderDetailsHostelActivity.class);
                        intent.putExtra("order_sn",orderSn);
                        startActivity(intent);
                    }


                    //线路订单
                    if(flag == 2){

                        Intent intent = new Intent(this,MyOrderDetailsRouteActivity.class);
                        intent.putExtra("order_sn",orderSn);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.payfinish_btn_toindex:
                    startActivity(new Intent(this,MainActivity.class));
                    // Finishing after the main screen starts takes this screen off the back stack,
                    // so Back does not return to it.
                    finish();


                break;
        }

    }
}
