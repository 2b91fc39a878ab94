/*
 * Fetches the theater list from MovicesWebService on a background task and shows it in a ListView
 * through TheaterAdapter. Picking a row saves that theater's name and id under "yy_name" and "tid"
 * in the "wk" preferences. It then returns RESULT_OK with the launching Intent and closes. The
 * list field is shared: the task fills it and the click handler reads it.
 */
package com.wk.gg_studios.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.wk.gg_studios.adapter.TheaterAdapter;
import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.entity.Y_TBean;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.List;

import net.sourceforge.lorvario.R;

/**
 * 
 * Description:影院列表选择页
 */
public class ChangeCityActivity extends BaseActivity {
	private Context context;
	private ListView listView;
	private TheaterAdapter adapter;
	private MovicesWebService movicesWebService;
	private List<Y_TBean> list;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_city);
		context = ChangeCityActivity.this;
		preferences = context.getSharedPreferences("wk", Context.MODE_PRIVATE);
		editor = preferences.edit();
		movicesWebService = MovicesWebService.getIntance();
		if (SystemHelp.isConnectInternet(context)) {
			setWaitMsg("信息获取中...");
			showDialog(DIALOG1_KEY);
			new MyAsyncTask(obj, "getService", "iniDate").execute();
		} else {
			Toast.makeText(context, getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
		findView();
	}

	/**
	 * 绑定布局中的控件
	 */
	private void findView() {
		listView = (ListView) findViewById(R.id.my_list);
		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ignores clicks that come before the list has loaded, that fall past the end of
				// the list, or that land on a null entry.
				if (list != null && position < list.size() && list.get(position) != null) {
					Y_TBean bean = list.get(position);
					editor.putString("yy_name", bean.y_tName);
					editor.putInt("tid", bean.y_tId);
					// commit writes synchronously, so the choice is already stored when the caller
					// receives RESULT_OK.
					editor.commit();
					setResult(RESULT_OK, getIntent());
					finish();
				}
			}
		});
	}

	/**
	 * 自定义线程
	 */
	private Object obj = new Object() {
		public boolean getService(String sql) {
			boolean result = false;
			try {
				list = movicesWebService.bindTheaterlist();
				// Only a null list counts as failure; an empty list succeeds and simply shows no
				// rows.
				if (list != null) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		public void iniDate(String str) {
			if ((Boolean) p_result) {
				adapter = new TheaterAdapter(context, list);
				listView.setAdapter(adapter);
			} else {
				Toast.makeText(context, "数据获取失败,请稍后尝试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
}
