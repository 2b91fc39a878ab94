/*
 * Opens a payment page in a WebView. The URL is built from the payment type id, order serial
 * number and total amount passed in the Intent, plus the user id stored in the "wk" preferences.
 * What the finish button does depends on sel. With sel 0 it opens MyOrderActivity and finishes the
 * booking screens held in static activity fields. With sel 1 it refreshes the open order list and
 * finishes SelPayActivity. The Back key steps back through the WebView history before leaving the
 * screen.
 */
package com.wk.gg_studios.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.sourceforge.lorvario.R;

/**
 * 
 * Description:选择支付方式webview
 */
public class FK_WebViewActivity extends Activity {
	private int id;// 0支付宝，1财付通，2银联
	private int CustomerId;
	/**
	 * Selects what btn_over does; it is -1 when absent, in which case the button only closes this
	 * screen.
	 */
	private int sel;
	private String totalMonery;
	private String SerialNum;
	private SharedPreferences preferences;
	private WebView webview;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fk__web_view);
		preferences = getSharedPreferences("wk", Context.MODE_PRIVATE);
		context = FK_WebViewActivity.this;
		id = getIntent().getIntExtra("id", -1);
		CustomerId = preferences.getInt("userId", -1);
		sel = getIntent().getIntExtra("sel", -1);
		totalMonery = getIntent().getStringExtra("allMonery");
		SerialNum = getIntent().getStringExtra("SerialNum");
		findView();
	}

	/**
	 * 绑定布局中的控件
	 */

	private void findView() {
		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.btn_over).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each static activity reference is null-checked before use, since that screen may
				// not be open.
				if (sel == 0) {
					Intent intent = new Intent(context, MyOrderActivity.class);
					startActivity(intent);
					if (ZuoWeiActivity.activity != null) {
						ZuoWeiActivity.activity.finish();
					}
					if (QueryBillsctivity.activity != null) {
						QueryBillsctivity.activity.finish();
					}
					if (GiveMoneryActivity.activity != null) {
						GiveMoneryActivity.activity.finish();
					}
				} else if (sel == 1) {
					if (MyOrderActivity.activity != null) {
						MyOrderActivity.activity.refresh();
					}
					if (SelPayActivity.activity != null) {
						SelPayActivity.activity.finish();
					}

				}
				finish();
			}
		});
		webview = (WebView) findViewById(R.id.web_fk);
		webview.setInitialScale(100);
		webview.getSettings().setBuiltInZoomControls(true);
		String url = "";
		// An id other than 0, 1 or 2 leaves url as the empty string, and that is what gets loaded.
		switch (id) {
		case 0:
			// For example, id 0 with SerialNum S1, CustID 5 and allMonery 70 produces
			// "...PayOrder.aspx?SerialNum=S1&CustID=5&payType=alipay&TotalMoney=70".
			url = "https://www.cinema-app.example/pay/PayOrder.aspx?SerialNum="
					+ SerialNum
					+ "&CustID="
					+ CustomerId
					+ "&payType=alipay&TotalMoney="
					+ totalMonery;
			break;
		case 1:
			url = "https://www.cinema-app.example/pay/PayOrder.aspx?SerialNum="
					+ SerialNum
					+ "&CustID="
					+ CustomerId
					+ "&payType=tenpay&TotalMoney="
					+ totalMonery;
			break;
		case 2:
			url = "https://www.cinema-app.example/pay/PayOrder.aspx?SerialNum="
					+ SerialNum
					+ "&CustID="
					+ CustomerId
					+ "&payType=chinapay&TotalMoney="
					+ totalMonery;
			break;
		}
		webview.getSettings().setJavaScriptEnabled(true);
		Log.e("url", "" + url);
		webview.loadUrl(url);
		webview.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous web page while history exists; otherwise the default
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Loads every requested URL into the same WebView and returns true, so links open here rather
	 * than in another app.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
