/*
 * Shows a policy page in a WebView with JavaScript enabled and a ProxyBridge object registered
 * under the name AliansBridge; tapping the header text closes the screen.
 */
package com.wk.gg_studios.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import net.sourceforge.lorvario.R;

public class DealActivity extends Activity {
	private WebView xinwenweb;
	private TextView txt_head_name;
	private ImageButton imageButtonNewsDetail;
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinwenxiangqing);
		xinwenweb=(WebView) this
				.findViewById(R.id.xinwenwebview);
		
		txt_head_name=(TextView)this
				.findViewById(R.id.txt_head_name);
		txt_head_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ProxyBridge pBridge = new ProxyBridge();
		xinwenweb.addJavascriptInterface(pBridge, "AliansBridge");
		// JavaScript is switched on before loadUrl, so the setting applies to the page being
		// loaded.
		xinwenweb.getSettings().setJavaScriptEnabled(true);
		xinwenweb.loadUrl("https://www.cinema-app.example/HelpType/Policy.htm");
	}

	/**
	 * Its single method, one, returns the constant 1.
	 */
	public class ProxyBridge {

	public int one() {
	return 1;
	}
}
}
