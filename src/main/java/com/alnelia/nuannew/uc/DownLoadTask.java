/*
 * Downloads a file from a URL into NuanNuanNew.writePath on a background thread, but only when the
 * network is available and more than 60 MB of internal storage is free, and reports whole-percent
 * progress to NuanNuanNew.publishProgress. Bytes go first into a companion file ending in ".tp".
 * If that file already exists, the request asks only for the remaining byte range and continues
 * writing into it. When the companion file is complete, it is renamed to the final name and
 * noticeHandler receives what=1. Failures send what=-1 with the text under "msg". The context is
 * cast to NuanNuanNew, so it must be that activity.
 */
package com.alnelia.nuannew.uc;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadTask extends AsyncTask<Void, Integer, Void>{
	private final static String TAG="NuanNuan_Debug_DownLoadTask";
	public String urls= "http://203.0.113.10/voice_ali.zip";
	public String fileName= "voice_ali.zip";
	/**
	 * Static, so it is shared by every instance, and each constructor call replaces it for all of
	 * them.
	 */
	private static Context context;
	
	/**
	 * A null or empty url or name keeps the field's default value.
	 */
	public DownLoadTask(Context myContext,String url,String name){
		context = myContext;
		if(url!=null&&!url.isEmpty()){
			urls=url;
		}
		if(name!=null&&!name.isEmpty()){
			fileName=name;
		}
	}
	
	@Override
	protected void onPreExecute() {
	    publishProgress(0);
		super.onPreExecute();
	}
	 
	@Override
    protected Void doInBackground(final Void... params) {
		  //检测网络是否可用
	  boolean hasNetwork = NetWorkUtil.isNetworkAvailable(context);
	  
	  if (hasNetwork) {
		  // 获取可用容量(MB)
		  long sdAvailable =StorageUtil.getAvailableInternalMemorySize();
		  Log.i(TAG, sdAvailable+"");
		  // The check is strictly greater than 60: with 45 MB free the message asks for 15 more
		  // MB, and with exactly 60 MB free it asks for 0 MB.
		  if (sdAvailable > 60) {
			  downLoadFile();
		  }else {
			  // 空间不足 提示
			  Message msg=new Message();
              Bundle bd=new Bundle();
              bd.putString("msg", "sd卡空间不足,还需要"+(60-sdAvailable)+"MB");
              msg.setData(bd);
              msg.what=-1;
              ((NuanNuanNew)context).noticeHandler.sendMessage(msg);
		  }
		} else {
			// 网络不可用 提示
			Message msg=new Message();
          Bundle bd=new Bundle();
          bd.putString("msg", "未检测到sd卡");
          msg.setData(bd);
          msg.what=-1;
          ((NuanNuanNew)context).noticeHandler.sendMessage(msg);
		}
		return null;
	}
 
	@Override
    protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
 
	@Override
     //这里的Integer参数对应AsyncTask中的第二个参数 
    protected void onProgressUpdate(Integer... values) {
		// Runs on the UI thread and forwards the first value only.
		NuanNuanNew.publishProgress(values[0]);
		Log.i(TAG, values[0]+"");
		super.onProgressUpdate(values);
	}
 
	/**
	 * Returns the planned local path whether or not the download finished, or null if the failure
	 * came before the path was built.
	 */
	public String downLoadFile() {
		 String localFile = null;
		RandomAccessFile raFile = null;
		FileOutputStream fos = null;
		 DataOutputStream dos = null;
		 BufferedInputStream bis = null;
		 long totalSize=0;
		try {
			Log.i(TAG, urls);
			Log.i(TAG, "fileName:"+fileName);
			//文件保存的路径
			 String writePath=NuanNuanNew.writePath;
			File file = new File(writePath);//获得存储该文件的文件夹
			if (!file.exists()) { //如果该文件夹不存在则创建对应文件夹
				file.mkdir();
			}
			//文件保存名：
			localFile = writePath + fileName;
			Log.i(TAG, localFile);
			final String localFile_bak = localFile + ".tp";
			long startTime=System.currentTimeMillis();
			byte[] buffer = new byte[256];
			int numRead = 0;
			int pos = 0;
			int progress=0;
			URL url = new URL(urls); //解析地址
			// The first connection only reads Content-Length, without a Range header, so totalSize
			// is the full file size in both branches below.
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();
			totalSize=conn.getContentLengthLong(); //没有Content-Length时为-1
			conn.disconnect();
			conn = (HttpURLConnection) url.openConnection();  
			// 超时
            conn.setConnectTimeout(30000);  
			// Leftover bytes from an earlier interrupted run are kept in the companion file, and
			// the download resumes from its current length.
			if (AndroidUtils.FileExist(localFile_bak)) { //如果文件存在
				//执行断点续传
				Log.i(TAG, "文件续传中...");
				long fileSize = AndroidUtils.FileSize(localFile_bak); //获得已下载文件大小
				Log.i(TAG, "fileSize:"+fileSize);
				//进行http协议的连接，使用RANGE:bytes=0-表示获取全部文件，bytes=97-表示获取97到文件尾部之间的内容
				conn.setRequestProperty("RANGE", "bytes="+fileSize+"-");
				conn.setRequestProperty("Accept","image/gif,image/x-xbitmap,application/msword,*/*");
				
				raFile = new RandomAccessFile(localFile_bak,"rw");
				// For example, with 97 bytes already saved, a 206 reply is written from offset 97,
				// while a full 200 reply overwrites the file from offset 0.
				raFile.seek(conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? fileSize : 0); //服务器不支持续传时从头写入
				bis=new BufferedInputStream(conn.getInputStream());
				while((numRead = bis.read(buffer)) > 0) {
					raFile.write(buffer, 0, numRead);
					// The percentage uses the whole file length, earlier bytes included: with 97
					// of 1000 bytes saved and 403 more received, 500*100/1000 gives 50.
					progress=(int)(raFile.length()*100/totalSize);
					// Progress is published only when the whole percentage rises, so there are at
					// most about 100 updates.
					if(progress>pos){
						publishProgress(progress);
						Log.i(TAG, "即时下载速度:"+(raFile.length()-fileSize)/(System.currentTimeMillis()-startTime));
						
					}
					pos=progress;
				}
				Log.i(TAG, "文件续传接收完毕！");
			}else{
				//下载文件开始
				fos=new FileOutputStream(localFile_bak);
				dos = new DataOutputStream(fos);
				bis=new BufferedInputStream(conn.getInputStream());
				Log.i(TAG, "正在接收文件...");
				while((numRead = bis.read(buffer)) > 0) {
					dos.write(buffer, 0, numRead);
					// The 100L makes the product a long, so it cannot overflow int on large files.
					progress=(int)(dos.size()*100L/totalSize); //当前下载进度百分比
					if(progress>pos){
						publishProgress(progress);
						// This pauses 100 ms on each percentage step, which adds up to about 10 s
						// over a full download.
						Thread.sleep(100);  
						Log.i(TAG, "即时下载速度:"+dos.size()/(System.currentTimeMillis()-startTime));
					}                           
					pos=progress;
				}
			}
			Log.i(TAG, "共用时："+(System.currentTimeMillis()-startTime)/1000);
			if(raFile!=null){
				raFile.close();
			}
			Log.i(TAG, "localFile_bak:"+AndroidUtils.FileSize(localFile_bak));  
			// If the sizes differ, the companion file is kept, so the next run resumes from where
			// this one stopped.
			if(totalSize < 0 || AndroidUtils.FileSize(localFile_bak) == totalSize){ //如果完整，重命名文件
				AndroidUtils.FileRename(localFile_bak, localFile);
				((NuanNuanNew)context).noticeHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			NuanNuanNew.showLog(e.getLocalizedMessage());
			Message msg=new Message();
            Bundle bd=new Bundle();
            bd.putString("msg", "下载失败");
            msg.setData(bd);
            msg.what=-1;
            ((NuanNuanNew)context).noticeHandler.sendMessage(msg);
		}finally{
			try {
				close(bis,dos,fos);
				if(raFile!=null){
					raFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return localFile;
	}
	
	/**
	 * Closes nothing unless all three streams are non-null.
	 */
	public static void close(DataInputStream bis,DataOutputStream dos,ByteArrayOutputStream fos){
		if(bis!=null&&dos!=null&&fos!=null){
			try {
				bis.close();
				dos.close();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each non-null stream is closed in turn; an exception on one skips the ones after it.
	 */
	public static void close(BufferedInputStream bis,DataOutputStream dos,FileOutputStream fos){
			try {
				if(bis!=null) bis.close();
				if(dos!=null) dos.close();
				if(fos!=null) fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
