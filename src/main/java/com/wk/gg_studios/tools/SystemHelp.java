/*
 * Reports whether the device has a connected network; the screens call it before starting
 * web-service calls.
 */
package com.wk.gg_studios.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 系统状态工具
 */
public class SystemHelp {

	/**
	 * 判断是否有可用的网络连接
	 */
	public static boolean isConnectInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active.
		return info != null && info.isConnected();
	}
}
