/*
 * Background task that extracts the zip at folder plus name into that folder. On the main thread
 * it then posts a result code to the NuanNuanNew activity's noticeHandler. addPermission
 * separately opens a directory's read and write bits to all users.
 */
package com.alnelia.nuannew.uc;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZipTask extends AsyncTask<Void, Integer, Boolean>{
	private Context context;
	private String path;
	private String fileName;

	public UnZipTask(Context myContext,String folder,String name){
		context = myContext;
		path = folder;
		fileName = name;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File dir = new File(path);
		// The folder and the name are joined with no separator added, so the folder must end with
		// one.
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(path + fileName))) {
			ZipEntry entry;
			boolean any = false; //不是zip文件时没有任何条目
			byte[] buffer = new byte[10240];
			while ((entry = zis.getNextEntry()) != null) {
				any = true;
				File out = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent directories are created here, for entries whose directory entry is absent
				// or comes later in the archive.
				out.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(out)) {
					int count;
					// Within the current entry, read returns -1 at that entry's end, which stops
					// the copy before the next getNextEntry.
					while ((count = zis.read(buffer)) > 0) {
						os.write(buffer, 0, count);
					}
				}
			}
			return any;
		} catch (Exception e) {
			// Any error is logged and reported as failure; files already written stay in place.
			AndroidUtils.writeErrorLog(e);
			return false;
		}
	}

	/**
	 * Sends message 2 on success and -3 on failure, so context must be the NuanNuanNew activity.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		((NuanNuanNew)context).noticeHandler.sendEmptyMessage(result ? 2 : -3);
	}

	/**
	 * 开放可写目录的读写权限
	 */
	public static void addPermission(String path) {
		File dir = new File(path);
		// Passing false for ownerOnly applies the bit to everyone, not only the owner.
		dir.setReadable(true, false);
		dir.setWritable(true, false);
	}
}
