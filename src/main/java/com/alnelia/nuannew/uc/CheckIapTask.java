/*
 * Polls the server's check endpoint for one order on a background thread started by the
 * constructor until the order reaches a final status or the attempts run out. Each round sleeps 5
 * s, requests the check URL and parses ret, data.status and data.jewel. Status 1 calls
 * NuanNuanNew.iapSuccess on the UI thread, status 9 shows a failure toast, and both stop the loop.
 * After 10 rounds a timeout toast is shown. context is cast to Activity for runOnUiThread, so
 * callers must pass an Activity.
 */
package com.alnelia.nuannew.uc;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckIapTask{
	int myPrice=0;
	int myOrder=0;
	int myCount=0;
	Boolean checkSuccess = false;
	int count = 0;
	Context context = null;
	Thread checkThread=null;
    public CheckIapTask(Context mcontext,int price,int orderid,int count){
    	context = mcontext;
    	myCount = count;
    	myOrder = orderid;
    	myPrice = price;
    	checkIap();
    }
	
    /**
     * Resets the shared round counter and flag, interrupts any earlier polling thread still alive,
     * then starts a new one.
     */
    public void checkIap(){
    	count = 0;
    	if(checkThread!=null && checkThread.isAlive()){
    		checkSuccess = true;
    		checkThread.interrupt();
    	}
    	checkSuccess = false;
		 checkThread = new Thread(new Runnable(){                
			@Override
			public void run() {
				 // At most 10 rounds; when every round lands in the 3 s retry branch, that is
				 // about 10 × (5 + 3) = 80 s plus request time.
				 while(!checkSuccess && count<10){
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
 				try {
                 String urlstr = "http://" + NuanNuanNew.getHost() + NuanNuanNew.getPort(false) + "/x/2/order/360/check?order_id="+myOrder;
 				Log.i("","check iap req:"+urlstr);
 					URL url = new URL(urlstr);
 				HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
 					InputStream in = new BufferedInputStream(urlConnection.getInputStream());
 					String result =NuanNuanNew.readInStream(in);
 					in.close();
 					urlConnection.disconnect();
 					Log.i("","check iap res:"+result);
 					JSONObject obj;
 					try {
 						obj = new JSONObject(result);
 					    int ret = obj.getInt("ret");
 					    JSONObject jobj = obj.getJSONObject("data");
 					    int status = jobj.getInt("status");
 					    final int jewel = jobj.getInt("jewel");
 					    Log.i("","status:"+ret+":"+status);
 					    // With ret 0, any non-zero status other than 1 or 9 keeps polling without
 					    // the extra 3 s wait; a non-zero ret or a status of 0 adds the 3 s wait.
 					    if(ret==0 && status!=0){
 					    if(status==1){
 					    	if(context!=null){
 					    	((Activity) context).runOnUiThread(new Runnable() {
 									public void run() {
 										NuanNuanNew.iapSuccess(myPrice,myCount,jewel,myOrder);
 									}
 								});
 					    	}
 					    	checkSuccess = true;
 					    }
 					    else if(status==9){
 					    	((Activity) context).runOnUiThread(new Runnable() {
 								public void run() {
 									Toast.makeText(context, "交易失败", Toast.LENGTH_LONG).show();
 									
 								}
 							});
 					    	checkSuccess = true;
 					    }
 					    }
 					    else{
 					    	try {
 								Thread.sleep(3000);
 							} catch (InterruptedException e) {
 								e.printStackTrace();
 							}
 					    }
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}         	    
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
 				// Counts every round, including ones whose request or JSON parsing failed.
 				count++;
 				if(count>=10){
 			    	((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(context,"订单处理超时，请过一段时间查看钻石是否增加，如有问题请联系客服",Toast.LENGTH_LONG).show();
							}
						});
 				}
				 }
		          }
		});
		     checkThread.start();
    	}
}
