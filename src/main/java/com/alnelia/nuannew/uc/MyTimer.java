/*
 * Process-wide singleton around one lazily created Timer: start schedules one-shot tasks, stop
 * cancels all pending ones and drops the Timer so the next start builds a new one.
 */
package com.alnelia.nuannew.uc;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimer {
	private static MyTimer instance;
	private Timer timer;

	public static synchronized MyTimer getInstance() {
		if (instance == null) {
			instance = new MyTimer();
		}
		return instance;
	}

	public synchronized void start(TimerTask task, long delay) {
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(task, delay);
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
