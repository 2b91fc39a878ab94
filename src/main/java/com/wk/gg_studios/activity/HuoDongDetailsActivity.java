/*
 * Shows the detail page of one activity in a WebView, with a progress bar tracking the load.
 * onCreate reads the activity id from the intent and builds the page URL from it. MyAsyncTask
 * first finds and resets the progress bar in onPreExecute. doInBackground then posts the load to
 * the UI thread, and onPostExecute hides the bar.
 */
package com.wk.gg_studios.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import net.sourceforge.lorvario.R;

public class HuoDongDetailsActivity extends Activity {
	private WebView mWebView;
	private ImageView imgBack;
	private Context context;
	private MyAsyncTask myAsy;
	private ProgressBar pb;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huo_dong_details);
		// With no "id" extra, the URL ends in ActivID=-1.
		id = getIntent().getIntExtra("id", -1);
		findView();

	}

	private void findView() {

		imgBack = (ImageView) findViewById(R.id.logo);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 加载webview
		mWebView = (WebView) findViewById(R.id.my_web_view);
		// 100 sets the initial zoom to 100 percent.
		mWebView.setInitialScale(100);
		mWebView.getSettings().setBuiltInZoomControls(true);// 设为true,显示方法，有缩放控件，false隐藏缩放控件
		myAsy = new MyAsyncTask();
		String url = "http://www.cinema.example/weixin/ActivityDetails.aspx?ActivID="
				+ id;
		myAsy.execute(url);

	}

	/**
	 * doInBackground hands the WebView calls to the UI thread; the progress bar is fetched in
	 * onPreExecute, before any progress callback can use it.
	 */
	class MyAsyncTask extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(final String... params) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The chrome client forwards each progress value, from 0 to 100, to pb, which
					// onPreExecute has already assigned.
					mWebView.loadUrl(params[0]);
					mWebView.setWebChromeClient(new WebChromeClient() {
						@Override
						public void onProgressChanged(WebView view, int newProgress) {
							super.onProgressChanged(view, newProgress);
							pb.setProgress(newProgress);
						}
					});
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pb.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute() {
			pb = (ProgressBar) findViewById(R.id.progressBar1);
			pb.setProgress(0);

		}

	}
}
