/*
 * Reports whether external storage is mounted and how many whole megabytes are free on the data
 * partition.
 */
package com.alnelia.nuannew.uc;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {
	/**
	 * SD卡是否可用
	 */
	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 手机内部剩余存储空间(MB)
	 */
	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Integer division rounds down: 1,572,864 free bytes give 1.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024);
	}
}
