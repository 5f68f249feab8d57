/*
 * Static shared state: a count starting at 9 and one list of Activity objects.
 */
package com.zalrelio.happymoments.multiupload.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay{
	/**存放的选中的图片数量*/
	public static int num = 9;
	public static List<Activity> activityList = new ArrayList<Activity>();
}
