/*
 * Holds the WeChat app id, API key and merchant id as compile-time string constants.
 */
package com.zalrelio.happymoments.wechatpay;

public class Constants {

	/**
	 * 当前工程正使用的appId
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String API_KEY = "YOUR_WECHAT_API_KEY";

	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";

}
