package com.wk.gg_studios.contrails;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Timer;
import java.util.TimerTask;

public class AppUtil {

	private static Context mContext;
	private static AppUtil mAppUtil;
	private static Timer mTimer;
	private static TimerTask mTimerTask;
	private static TimerChangerListner mTimerChangerListner;

	private AppUtil() {
	};

	/**
	 * Singleton; each call replaces the stored context, so the last caller's context is the one
	 * used.
	 */
	public static AppUtil instance(Context context) {
		mContext = context;
		if (mAppUtil == null) {
			mAppUtil = new AppUtil();
		}
		return mAppUtil;
	}

	/**
	 * 获取屏幕宽度和高度
	 * */
	public int[] getScreenSize() {
		// The last context passed to instance must be an Activity, or this cast fails.
		return getScreenSize((Activity) mContext);
	}

	public static int[] getScreenSize(Activity activity) {
		int[] size = new int[2];
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		size[0] = screenWidth;
		size[1] = screenHeight;
		return size;
	}

	/**
	 * 设置定时监听
	 * */
	private static void setTimerChangeListener(
			TimerChangerListner timerChangerListner) {
		mTimerChangerListner = timerChangerListner;
	}

	/**
	 * @param timerPeriod
	 *            执行器刷新间隔
	 * */
	public static void startTimer(TimerChangerListner timerChangerListner,
			long delay, long timerPeriod) {
		setTimerChangeListener(timerChangerListner);
		// State is static, so an earlier timer is cancelled before its fields are replaced.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, not the UI thread; cancelTimer may set the listener to
				// null meanwhile, so it is read once.
				TimerChangerListner listener = mTimerChangerListner;
				if (listener != null) {
					listener.onTimerChanger();
				}
			}
		};

		mTimer.schedule(mTimerTask, delay, timerPeriod);
	}

	/**
	 * Must follow startTimer; with no timer started the fields are null and this throws.
	 */
	public static void cancelTimer() {
		mTimerTask.cancel();
		mTimer.cancel();
		mTimerTask = null;
		mTimer = null;
		setTimerChangeListener(null);
	}

	public interface TimerChangerListner {
		public void onTimerChanger();

		public void onTimerStop();

		public void onTimerCancel();
	}

}
