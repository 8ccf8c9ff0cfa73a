/*
 * Fetches an image into memory from the "CDNUrl" config value with the given path appended, then
 * passes the bytes and the caller's tag to NuanNuanNew.prePicCallBack. Like DownLoadTask, it opens
 * one connection to read Content-Length and a second one for the body. On success it passes the
 * data, its length and 0. On a size mismatch or any exception, it passes null, totalSize and 6102.
 * The context is cast to Cocos2dxActivity.
 */
package com.alnelia.nuannew.uc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GetPicTask extends AsyncTask<Void, Integer, Void>{
	private final static String TAG="NuanNuan_Debug_GetPicTask";
	private String myUrl= "http://img.cdn.example";
	private String myTag="";
	private Context context;
	
	public GetPicTask(String url,String tag,Context myContext){
		// This overwrites the field's default base with the config value; a null or empty url
		// leaves the base URL as it is.
		myUrl = NuanNuanNew.umengGetConfigString("CDNUrl");
		if(url!=null&&!url.isEmpty()){
			myUrl+=url;
		}
		myTag=tag;
		context = myContext;
		Log.i(TAG, "url:"+myUrl+"\ntag:"+myTag);
	}
	 
	@Override
    protected Void doInBackground(final Void... params) {
		downLoadFile();
		return null;
	}
 
	@Override
    protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
 
	public void downLoadFile() {
		DataInputStream bis = null;
		DataOutputStream dos = null;
		ByteArrayOutputStream fos = null;
		long totalSize=0;
		try {
			Log.i(TAG, myUrl);
			long startTime=System.currentTimeMillis();
			byte[] buffer = new byte[512];
			int numRead = 0;
			int pos = 0;
			int progress=0;
			try {
				URL url = new URL(myUrl); //解析地址
				HttpURLConnection conn=(HttpURLConnection) url.openConnection();
				totalSize=conn.getContentLengthLong(); //没有Content-Length时为-1
				conn.disconnect();
				conn = (HttpURLConnection) url.openConnection();  
				// 超时
	            conn.setConnectTimeout(30000);  
	            fos = new ByteArrayOutputStream();
				dos = new DataOutputStream(fos);
				bis=new DataInputStream(conn.getInputStream());
				Log.i(TAG, "正在接收文件...");
				while((numRead = bis.read(buffer)) > 0) {
					dos.write(buffer, 0, numRead);
					// For example, 2048 bytes received of 8192 gives 25.
					progress=(int)(dos.size()*100L/totalSize); //当前下载进度百分比
					if(progress>pos){
						publishProgress(progress);
						Log.i(TAG, "即时下载速度:"+dos.size()/(System.currentTimeMillis()-startTime));
					}                           
					pos=progress;
				}
				Log.i(TAG, "共用时："+(System.currentTimeMillis()-startTime)/1000f);
				// A length of -1 means Content-Length was absent, and then whatever was received
				// counts as complete.
				if(totalSize < 0 || fos.size() == totalSize){
					byte[] picData = fos.toByteArray();
					NuanNuanNew.prePicCallBack((Cocos2dxActivity)context, myTag, picData, picData.length, 0);
				}else{
					NuanNuanNew.prePicCallBack((Cocos2dxActivity)context, myTag, null, totalSize, 6102);
				}
			} catch (Exception e) {
	            NuanNuanNew.prePicCallBack((Cocos2dxActivity)context, myTag, null, totalSize, 6102);
			}finally{
				try {
					// This overload closes nothing unless all three streams were created, which
					// means it does nothing if the failure came before getInputStream returned.
					DownLoadTask.close(bis,dos,fos);
				} catch (Exception es) {
					es.printStackTrace();
					NuanNuanNew.prePicCallBack((Cocos2dxActivity)context, myTag, null, totalSize, 6102);
				}
			}
		} catch (Exception e) {
			NuanNuanNew.prePicCallBack((Cocos2dxActivity)context, myTag, null, totalSize, 6102);
		}

	}
}
