/*
 * Lists the comments posted by the current user. After a network check, onCreate starts the
 * background fetch without any login check, so the stored userId, or -1 when none is stored, is
 * passed to bindMovieComment. getService reports success whenever that call does not throw.
 * iniDate then treats a null result differently from a failed request.
 */
package com.wk.gg_studios.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.wk.gg_studios.adapter.MyCommentAdapter;
import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.entity.PLinfo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.List;

import net.sourceforge.lorvario.R;

public class MyCommentActivity extends BaseActivity{
	
	private MovicesWebService movicesWebService;
	private SharedPreferences preferences;
	private Context context;
	private List<PLinfo> list;
	private ListView listView;
	private MyCommentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		context = this;
		preferences = getSharedPreferences("wk", Context.MODE_PRIVATE);	
		movicesWebService = MovicesWebService.getIntance();
		findView();
		if (SystemHelp.isConnectInternet(context)) {
			setWaitMsg("信息获取中......");
			showDialog(DIALOG1_KEY);
			new MyAsyncTask(obj, "getService", "iniDate").execute();
		}else {
			Toast.makeText(context, this.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void findView(){
		listView = (ListView) findViewById(R.id.my_list_comment);
		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	// Methods are invoked by name through MyAsyncTask
	private Object obj = new Object() {
		@SuppressWarnings("unused")
		public boolean getService(String arg0) {
			try {
				list = movicesWebService.bindMovieComment(preferences.getInt("userId", -1));
				// Returns true even when the list is null; only an exception produces false.
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@SuppressWarnings("unused")
		public void iniDate(String arg0) {
			boolean result = (Boolean) p_result;
			if (result) {
				// A null list after a successful call means there is nothing to show, so a
				// different toast from the failure one is used.
				if (list != null) {
					adapter = new MyCommentAdapter(context, list);
					listView.setAdapter(adapter);	
				} else {
					Toast.makeText(context, "您尚未发表评论！！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "信息获取失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
}
