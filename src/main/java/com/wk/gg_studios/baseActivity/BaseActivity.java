/*
 * Base Activity that runs a method of some object on a background thread through MethodObject
 * reflection. Back on the UI thread it removes the loading dialog, stores the result in p_result
 * and invokes a second method as the callback. The loading dialog is an Activity-managed dialog
 * with id DIALOG1_KEY, built by onCreateDialog from waitMsg. Nothing here shows that dialog;
 * MyAsyncTask only removes it.
 */
package com.wk.gg_studios.baseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import com.wk.gg_studios.view.LoadingDialog;

public class BaseActivity extends Activity implements BaseActivityDao {
	/**
	 * Id passed to showDialog/removeDialog for the loading dialog.
	 */
	protected final int DIALOG1_KEY = 0;
	/**
	 * Set on the UI thread just before the callback runs, so the callback reads the background
	 * result here. It is null when the background call threw.
	 */
	protected Object p_result = null;
	protected ProgressDialog mDialog;
	/**
	 * Read only when onCreateDialog builds the dialog. removeDialog discards the dialog, so a
	 * message set with setWaitMsg applies the next time it is shown.
	 */
	protected String waitMsg = "数据获取中........";
	protected LoadingDialog mLoadingDialog;

	protected void setWaitMsg(String msg) {
		this.waitMsg = msg;
	}

	/**
	 * 通过反射在后台调用方法的异步任务,结果存入p_result后执行回调方法
	 * _CallMe 被调用的方法对象;有参方法
	 * */
	public class MyAsyncTask extends AsyncTask<String, Object, Object> {

		/**
		 * Called by doInBackground with _callParam as its only argument, so the target method
		 * needs one parameter that accepts a String. The values passed to execute are ignored.
		 */
		private MethodObject _callMe;
		private String _callParam = "";
		private MethodObject _callbackMe;
		private String _callbackParam = "";

		/**
		 * _CallMe 被调用的方法对象;有参方法
		 * */
		public MyAsyncTask(MethodObject callMe, String callParam) {
			// With this constructor _callbackMe stays null. The callback call in onPostExecute
			// then throws NullPointerException, and its catch prints the trace and removes the
			// dialog again.
			_callMe = callMe;
			_callParam = callParam;
		}

		/**
		 * _CallMe 被调用的方法对象;有参方法
		 * _callbackMe 回调方法对象;有参方法
		 * */
		public MyAsyncTask(MethodObject callMe, String callParam,
				MethodObject callbackMe, String callbackParam) {
			_callMe = callMe;
			_callParam = callParam;
			_callbackMe = callbackMe;
			_callbackParam = callbackParam;
		}

		/**
		 * methodObject 被调用方法的实例<br>
		 * callMethodName 被调用方法名<br>
		 * callBackMethodName 回调方法名<br>
		 * */
		public MyAsyncTask(Object methodObject, String callMethodName,
				String callBackMethodName) {
			// Both methods are later called with one String argument (_callParam or
			// _callbackParam, both ""), so each must take a single String parameter.
			_callMe = MethodObject.function(methodObject, callMethodName,
					new Object[] {});
			_callbackMe = MethodObject.function(methodObject, callBackMethodName,
					new Object[] {});

		}

		@Override
		protected Object doInBackground(String... params) {
			Object obj = null;
			try {

				// Runs off the UI thread, so the invoked method must not touch views.
				obj = _callMe.invoke(_callParam);
			} catch (Exception e) {
				e.printStackTrace();
				// onPostExecute, which follows on the UI thread, removes the dialog.
			}
			return obj;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// The dialog is removed before the callback, so it is gone even when the callback
				// throws.
				BaseActivity.this.removeDialog(DIALOG1_KEY);

				BaseActivity.this.p_result = result;
				// Runs on the UI thread, where the callback can read p_result and update views.
				this._callbackMe.invoke(_callbackParam);
			} catch (Exception e) {
				e.printStackTrace();
				BaseActivity.this.removeDialog(DIALOG1_KEY);
			}

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Object... values) {

			super.onProgressUpdate(values);
		}

	}

	@Override
	protected Dialog onCreateDialog(int dialogID) {
		Dialog dialog = null;
		// Any id other than DIALOG1_KEY yields null.
		switch (dialogID) {
		case DIALOG1_KEY:
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.setTipMsg(waitMsg);
			dialog = mLoadingDialog;
			break;
		}
		return dialog;
	}

	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Consumes Back key events with repeat count 0, so a press and its release are
			// swallowed. Repeats of a held Back key and all other keys pass through.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				return true;
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onStart() {
		// 当页面显示到前台
		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

}
