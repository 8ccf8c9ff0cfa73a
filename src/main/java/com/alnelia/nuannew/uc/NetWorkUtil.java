/*
 * Answers connectivity questions from the ConnectivityManager's active network.
 */
package com.alnelia.nuannew.uc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	private static NetworkInfo activeNetworkInfo(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetworkInfo(context);
		// With no active network the lookup yields null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 当前连接是否为WiFi
	 */
	public static boolean isWiFiActive(Context context) {
		// isNetworkAvailable runs first, so getType is not reached when there was no active
		// network.
		return isNetworkAvailable(context) && activeNetworkInfo(context).getType() == ConnectivityManager.TYPE_WIFI;
	}
}
