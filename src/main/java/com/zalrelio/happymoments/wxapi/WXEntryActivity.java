/*
 * Adds nothing to the library's WeChat callback activity; all behaviour is inherited.
 */
package com.zalrelio.happymoments.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity  extends WXCallbackActivity {

}
