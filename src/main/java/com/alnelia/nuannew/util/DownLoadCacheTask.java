/*
 * Downloads a URL in the background into a named file in the app's external cache directory. It
 * only does this when the network is available and Wi-Fi is active. Progress and completion hooks
 * just call through to AsyncTask.
 */
package com.alnelia.nuannew.util;

import android.content.Context;
import android.os.AsyncTask;

import com.alnelia.nuannew.uc.NetWorkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadCacheTask extends AsyncTask<Void, Integer, Void> {

	public String urls;
	public String fileName;
	private Context context;

	public DownLoadCacheTask(Context context, String myUrl, String fName) {
		this.context = context;
		this.urls = myUrl;
		this.fileName = fName;

	}

	@Override
	protected void onPreExecute() {
		// The value 0 reaches onProgressUpdate, which only calls super.
		publishProgress(0);
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Without an available network and an active Wi-Fi connection nothing is downloaded, and
		// the task simply ends.
		if (NetWorkUtil.isNetworkAvailable(context) && NetWorkUtil.isWiFiActive(context)) {
			// 从网络上获取
			downLoadFile();
		}
		// The String that downLoadFile returns is discarded here.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	/**
	 * 此方法在主线程执行
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {

		super.onProgressUpdate(values);
	}

	/**
	 * Returns "exists" if the cached file is already there, and fileName otherwise, even after a
	 * swallowed error; a download that fails partway leaves no file behind.
	 */
	public String downLoadFile() {
		try {
			URL url = new URL(urls);
			// The connection is opened before the cache check, so even a file that is already
			// cached needs the URL to be reachable.
			URLConnection conn = url.openConnection();
			InputStream is = conn.getInputStream();
			conn.getContentLength();
			String dirName = context.getExternalCacheDir().getAbsolutePath() + "/";
			File file = new File(dirName);
			if (!file.exists()) {
				// mkdir creates only the last directory level, which is enough here because the
				// cache directory's parent already exists.
				file.mkdir();
			}
			String cachePath = dirName + fileName;
			File cacheFile = new File(cachePath);
			if (cacheFile.exists()) {
				is.close();
				return "exists";
			} else {
				byte[] bs = new byte[1024];
				int len;
				OutputStream os = new FileOutputStream(cachePath);
				try {
					while ((len = is.read(bs)) != -1) {
						os.write(bs, 0, len);
					}
				} catch (Exception e) {
					cacheFile.delete();
					// The rethrown exception is caught by the outer catch, so the method still
					// returns fileName.
					throw e;
				} finally {
					os.close();
					is.close();
				}
			}
		} catch (Exception e) {
		}
		// Reached after a full download and also after any exception before or during it.
		return fileName;
	}

}
