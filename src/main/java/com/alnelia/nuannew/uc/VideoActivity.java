/*
 * Plays a video bundled in the app's raw resources full-screen, then closes itself with result
 * code 789. Completion, a playback error, an exception during setup, a finger lifted from the
 * screen and onStop all lead to stopAndReturn. That method stores the "ShowVideo" flag in Cocos2dx
 * storage, stops playback, cancels the timer and finishes. The back key only works after the timer
 * thread has set canPassBoolean five seconds in, and only once "ShowVideo" is already stored as
 * true.
 */
package com.alnelia.nuannew.uc;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class VideoActivity extends Activity{

	private VideoView videoView;
	
	/**
	 * Written by the Timer's background thread and read on the UI thread in onBackPressed, so it
	 * is volatile.
	 */
	private volatile Boolean canPassBoolean = false;

	private Timer timer;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoview);
		Cocos2dxActivity.hideSystemUI(getWindow().getDecorView());

		videoView = (VideoView) findViewById(R.id.VideoView);

		timer = new Timer();
		TimerTask timerTask = new TimerTask() {  
			public void run() {  
				// 5秒后允许通过返回键跳过视频
				canPassBoolean = true;
			}  
		};  
		// The delay is 5000 ms, so the back key is ignored for the first five seconds.
		timer.schedule(timerTask, 5000);
		// Builds an android.resource URI from the package name and the raw resource id.
		String uri = "android.resource://" + getPackageName() + "/" + R.raw.ios;
		Log.i("videoview", uri);
		try {
		    videoView.setVideoURI(Uri.parse(uri));
		    videoView.setMediaController(null);
		    videoView.start();
		    videoView.requestFocus();
		    videoView.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                	stopAndReturn();
                }
            });
		    videoView.setOnErrorListener(new OnErrorListener() {
                public boolean onError(MediaPlayer player, int what, int extra) {
                	stopAndReturn();
                    return false;
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
			stopAndReturn();
		}
		
	}
	@Override
	protected void onStop() {
		// Leaving the screen ends the video and finishes the activity, so it is not resumed later.
		stopAndReturn();
		super.onStop();
	}
	/**
	 * Only ACTION_UP dismisses the video; down and move events just pass through to super.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				stopAndReturn();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			stopAndReturn();
		}
		
		return super.onTouchEvent(event);
	}
	/**
	 * Can run more than once, for example after a touch and then onStop, and each call repeats
	 * every step.
	 */
	public void stopAndReturn()
	{
		try {
			Cocos2dxHelper.setBoolForKey("ShowVideo", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (videoView!=null) {
			videoView.stopPlayback();
		}
		timer.cancel();
		
		setResult(789);
		finish();
	}
	@Override
	public void onBackPressed() {
		// Without a call to super, the back key does nothing until both conditions hold.
		if (Cocos2dxHelper.getBoolForKey("ShowVideo", false)&&canPassBoolean) {
			stopAndReturn();
		}
		
	}
}
