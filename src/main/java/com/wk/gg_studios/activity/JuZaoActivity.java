/*
 * Shows movie stills passed in as an HTML string under the "html" intent extra, in a WebView with
 * JavaScript enabled. A back button closes the screen.
 */
package com.wk.gg_studios.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.wk.gg_studios.baseActivity.BaseActivity;

import net.sourceforge.lorvario.R;

public class JuZaoActivity extends BaseActivity {

	private Context context;
	private String html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ju_zao);
		context = JuZaoActivity.this;

		html = getIntent().getStringExtra("html");

		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// For a null or empty extra, only a toast appears and the WebView stays blank.
		if (html == null || html.equals("")) {
			Toast.makeText(context, "暂无剧照", Toast.LENGTH_LONG).show();
		} else {
			WebView bodyHtml = (WebView) findViewById(R.id.mail_open_html);
			bodyHtml.getSettings().setJavaScriptEnabled(true);
			// The HTML string is loaded directly as utf-8 text/html, with no URL fetched.
			bodyHtml.loadData(html, "text/html", "utf-8");
		}

	}

}
