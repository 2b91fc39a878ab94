/*
 * Lists the collection items of the logged-in user. onCreate checks the network and then the
 * stored login (a non-empty userName and a non-negative userId in the "wk" preferences) before
 * starting the background fetch. getService loads the list by userId, and iniDate binds it to the
 * list view or reports failure.
 */
package com.wk.gg_studios.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.wk.gg_studios.adapter.MyCollentionAdapter;
import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.entity.MyCollection;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.List;

import net.sourceforge.lorvario.R;

public class MyCollectionActivity extends BaseActivity{
	
	private MovicesWebService movicesWebService;
	private SharedPreferences preferences;
	private ListView listView;
	private Context context;
	private List<MyCollection> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		context = this;
		movicesWebService = MovicesWebService.getIntance();
		preferences = getSharedPreferences("wk", Context.MODE_PRIVATE);	
		findView();
		// A missing network and a missing login each end with a toast only; the wait dialog
		// appears only when the fetch actually starts.
		if (SystemHelp.isConnectInternet(context)) {
			if (!"".equals(preferences.getString("userName", ""))
					&& preferences.getInt("userId", -1) >= 0) {
				setWaitMsg("信息获取中......");
				showDialog(DIALOG1_KEY);
				new MyAsyncTask(obj, "getService", "iniDate").execute();
			}else {
				Toast.makeText(context, "您尚未登陆！", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(context, this.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void findView(){
		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.my_list_view);
	}
	
	// Methods are invoked by name through MyAsyncTask
	private Object obj = new Object() {
		@SuppressWarnings("unused")
		public boolean getService(String arg0) {
			try {
				// userId is read again here; onCreate starts this task only after finding a
				// non-negative id, so the -1 default is not expected.
				list = movicesWebService.myCollection(preferences.getInt("userId", -1));
				// A null list counts as failure here, while in MyCommentActivity it means there is
				// nothing to show.
				if (list != null) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@SuppressWarnings("unused")
		public void iniDate(String arg0) {
			// Expects p_result to hold a Boolean; true here means list is non-null.
			boolean result = (Boolean) p_result;
			if (result) {
				MyCollentionAdapter adapter = new MyCollentionAdapter(context, list);
				listView.setAdapter(adapter);
			} else {
				Toast.makeText(context, "信息获取失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
