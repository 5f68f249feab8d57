/*
 * Single-method callback that gives its implementer a status string.
 */
package com.zalrelio.happymoments.interfaces;

public interface SettingDialogListener {
	public void onSetting(String status);
}
