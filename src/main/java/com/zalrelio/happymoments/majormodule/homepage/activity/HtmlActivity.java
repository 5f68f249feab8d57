/*
 * Shows the page chosen by the "title" extra in a WebView with JavaScript on, and puts the same
 * title in the title bar.
 */
package com.zalrelio.happymoments.majormodule.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.interfaces.HtmlInterface;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

/**
 * 网页：按标题打开定制旅行、深秋钜惠、加盟、合伙人计划、关于我们
 */
public class HtmlActivity extends FragmentActivity {
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;
    private WebView html_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        String title = getIntent().getStringExtra("title");
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText(title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        html_webview = (WebView) findViewById(R.id.html_webview);
        html_webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        html_webview.setWebViewClient(new WebViewClient());
        html_webview.loadUrl(getUrl(title));
    }

    private String getUrl(String title) {
        // Prefixing "" turns a null title into "null", so the switch never sees null; that case
        // falls to the default.
        switch ("" + title) {
            case "深秋钜惠":
                return HtmlInterface.AUTUMN__DISCOUNT;
            case "加盟":
                return HtmlInterface.JOIN;
            case "合伙人计划":
                return HtmlInterface.PARTNER;
            case "关于我们":
                return HtmlInterface.ABOUT_US;
            default:
                // Any other title, or none at all, opens the custom travel page.
                return HtmlInterface.MADE_TRAVEL;
        }
    }
}
