/*
 * Runs two background java.util.Timer polls once doInBackground is called and turns their findings
 * into alert dialogs on the handler's thread. The first poll starts after 5 s and repeats every 10
 * s. It fetches and caches a blacklist string, then sends message 0 for each running process whose
 * name appears in it. The second starts after 10 s and repeats every 30 s, connecting to a fixed
 * web host; a DNS failure sends message 1, guarded by isShowDisAlert. myHandler keeps a single
 * dialog in myAlertDialog, dismissing any visible one before showing a new one.
 */
package com.alnelia.nuannew.uc;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.TimerTask;

public class BlackListTask  {
    private  Context context;
    public  Boolean isShowDisAlert = false;
    public  AlertDialog myAlertDialog;
    private String blackList;

    public BlackListTask(Context mcontext){
    	context = mcontext;
    }
    public void doInBackground() {
    	try {
    		// Periodically scan running processes against the remotely configured blacklist
    		new java.util.Timer().schedule(
    			new TimerTask() {
            @Override
            public void run() {
               // Looks the list up again only while the cached value is empty, so the first
               // non-empty result is reused by later runs.
               if(blackList==null || blackList.isEmpty())
                   blackList = ""+ NuanNuanNew.umengGetConfigString("BlackList");
                if (blackList == null || blackList.isEmpty())return;
                ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
                if (infos != null) {
                    for (ActivityManager.RunningAppProcessInfo rapi : infos) {
                        // This is a substring test against the whole list string, so a process
                        // matches wherever its name appears; e.g. list "a.b,c.d" matches process
                        // "c.d" and also process "c".
                        if (blackList.contains(rapi.processName)) {
                        	Log.i("NuanNuan","blacklist:"+rapi.processName);
                        	// One message per matching process; each replaces the dialog shown by
                        	// the previous one.
                        	myHandler.sendEmptyMessage(0);
                        }
                    }
                }
            }
        }, 5000 , 10000);
         // Periodically check network availability
         new java.util.Timer().schedule(
     			new TimerTask() {
             @Override
             public void run() { 
            	 Log.i("NuanNuan","check net");
            	 try{
            		 // Only UnknownHostException raises the alert; other failures are ignored and
            		 // leave the flag unchanged. A successful connection resets the flag so a
            		 // later failure can alert again.
            		 URL url = new URL("http://www.baidu.com");
            		 HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            		 urlConnection.connect();
            		 urlConnection.disconnect();
            		 isShowDisAlert=false;
            	 }
            	 catch(UnknownHostException e)
            	 {
            		 e.printStackTrace();
                   	 // Stops the alert from repeating every 30 s while the network stays
                   	 // unreachable.
                   	 if (!isShowDisAlert) {
                   		myHandler.sendEmptyMessage(1);
                        isShowDisAlert = true;
                    }
            	 }
            	 catch(Exception e)
            	 {
            	 }             
             }
         }, 10000 , 30000);
	} catch (Exception e) {
		e.printStackTrace();
	}
    }
    
    /**
     * The no-argument Handler binds to the Looper of the thread constructing BlackListTask, so
     * construction must happen on a Looper thread such as the UI thread.
     */
    private Handler myHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The new Handler posts to the same thread's Looper, delaying the dialog work
					// until after this dispatch returns.
					new Handler().post(new Runnable() {
						public void run() {
							if (myAlertDialog != null
									&& myAlertDialog.isShowing()) {
								myAlertDialog.dismiss();
								myAlertDialog = null;
							}
							if (myAlertDialog == null
									|| !myAlertDialog.isShowing()) {
								myAlertDialog = new AlertDialog.Builder(context)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle("提示")
								.setMessage("检测到游戏修改器\n需要后台关闭修改器才能继续游戏")
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,int which) {
																dialog.dismiss();
																// Confirming the dialog terminates the whole
																// process.
																System.exit(0);
															}
														}).create();
								myAlertDialog.show();
							}
						}

					});


					break;
				case 1:
            		   new Handler().post(new Runnable() {
    						public void run() {
    							try {
									if (myAlertDialog != null
											&& myAlertDialog.isShowing()) {
										myAlertDialog.dismiss();
										myAlertDialog = null;
									}
									if (myAlertDialog == null
											|| !myAlertDialog.isShowing()) {
										myAlertDialog = new AlertDialog.Builder(context)
										.setIcon(android.R.drawable.ic_dialog_alert)
										.setTitle("提示")
										.setMessage("未检测到可用的网络")
										.setPositiveButton("确定",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();
												// Clears the flag so a later failed check can show
												// the network alert again.
												isShowDisAlert = false;
												}
												}).create();
										myAlertDialog.show();
									}
                       } catch (Exception e) {
							e.printStackTrace();
						}
    						}
    					});
                       break;
				default:
					break;
				}					
			} catch (Exception e) {
			}	
		}
	};
    
}
