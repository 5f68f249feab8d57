/*
 * Collects invoice details and hands them back to the screen that opened this one. The title is
 * either personal or a company name, the content comes from a radio group, and the mailing address
 * is picked in AddAddressActivity and returned through onActivityResult. Submit stays blocked
 * until a company name (when needed) and an address are present. Both cancel and submit close with
 * RESULT_OK, so the caller has to read the "flags" extra to tell them apart.
 */
package com.zalrelio.happymoments.majormodule.hostel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.activity.AddAddressActivity;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

/**
 * 发票信息：抬头(个人/单位)、内容、邮寄地址；返回flags、invoice、content、addrId、price(邮费)、i(1加邮费)
 */
public class InvoiceInfoActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Matches the address-picker result in onActivityResult, so results for other request codes
     * are ignored.
     */
    private static final int REQUEST_CODE_ADDR = 1;

    private TextView title_bar_txt_title, invoice_txt_addr, invoice_txt_postage;
    private ImageView title_bar_back;
    private RadioGroup invoice_rg_title, invoice_rg_content;
    private EditText invoice_edt_title;
    private RelativeLayout invoice_rl_addr;
    private Button cancel_btn, submit_btn;
    /**
     * Postage amount. Nothing here changes it after start-up, so the label and the "price" extra
     * always agree.
     */
    private int price = 10; //邮费
    /**
     * 0 means no address has been chosen yet. Only onActivityResult sets it, and submit refuses to
     * finish while it is 0.
     */
    private long addrId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("发票信息");
        title_bar_back.setOnClickListener(this);
        invoice_rg_title = (RadioGroup) findViewById(R.id.invoice_rg_title);
        invoice_rg_content = (RadioGroup) findViewById(R.id.invoice_rg_content);
        invoice_edt_title = (EditText) findViewById(R.id.invoice_edt_title);
        invoice_rl_addr = (RelativeLayout) findViewById(R.id.invoice_rl_addr);
        invoice_txt_addr = (TextView) findViewById(R.id.invoice_txt_addr);
        invoice_txt_postage = (TextView) findViewById(R.id.invoice_txt_postage);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        // Built once from price; with the starting value of 10 the label reads "邮寄发票需付邮费￥10".
        invoice_txt_postage.setText("邮寄发票需付邮费￥" + price);
        invoice_rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The company-name field is shown only for the company option and hidden (GONE)
                // for any other choice. Text already typed stays in the field, but submit reads it
                // only when the company option is checked.
                invoice_edt_title.setVisibility(checkedId == R.id.invoice_rb_company ? View.VISIBLE : View.GONE);
            }
        });
        invoice_rl_addr.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.invoice_rl_addr:
                startActivityForResult(new Intent(this, AddAddressActivity.class), REQUEST_CODE_ADDR);
                break;
            case R.id.cancel_btn:
                // Cancelling still returns RESULT_OK, with "flags" set to "cancel". The back arrow
                // finishes without setResult, so that path leaves the activity's default cancelled
                // result.
                setResult(RESULT_OK, new Intent().putExtra("flags", "cancel"));
                finish();
                break;
            case R.id.submit_btn:
                // Personal title by default. It is replaced only when the company option is
                // checked.
                String invoice = "个人";
                if (invoice_rg_title.getCheckedRadioButtonId() == R.id.invoice_rb_company) {
                    invoice = invoice_edt_title.getText().toString().trim();
                    // A company name that is empty after trimming keeps the user on the screen
                    // with a prompt.
                    if ("".equals(invoice)) {
                        Toast.makeText(this, "请输入单位名称", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (addrId == 0) {
                    Toast.makeText(this, "请选择邮寄地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The content value is the visible label of whichever content option is checked,
                // so the layout is expected to keep one option checked.
                String content = ((RadioButton) findViewById(invoice_rg_content.getCheckedRadioButtonId())).getText().toString();
                Intent intent = new Intent();
                intent.putExtra("flags", "normal");
                intent.putExtra("invoice", invoice);
                intent.putExtra("content", content);
                intent.putExtra("addrId", addrId);
                intent.putExtra("price", price);
                // Set to 1 on every normal submit, together with price.
                intent.putExtra("i", 1);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful address pick updates state. addrId falls back to 0 when the extra is
        // absent, which keeps submit blocked. The label shows the address and the phone number
        // separated by a space.
        if (requestCode == REQUEST_CODE_ADDR && resultCode == RESULT_OK) {
            addrId = data.getLongExtra("addrId", 0);
            invoice_txt_addr.setText(data.getStringExtra("addr") + " " + data.getStringExtra("tel"));
        }
    }
}
