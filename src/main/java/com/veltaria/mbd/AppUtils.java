/*
 * Static values shared by the screens; the login screen writes the mobile number and pin here.
 */
package com.veltaria.mbd;

import android.text.TextUtils;

//values shared by the screens: the mode, and where and with which pin requests go
public class AppUtils {
	public static int COMM_MODE_SMS = 1;
	public static String RECHARGE_REQUEST_MOBILENO = "";
	public static String RECHARGE_REQUEST_PIN = "";

	/**
	 * Joins with commas and no spaces, e.g. {"111","222"} gives "111,222".
	 */
	public static String arrayToString(String[] items) {
		return TextUtils.join(",", items);
	}
}
