/*
 * Shows every comment for one movie, identified by the mId intent extra. With a positive id and a
 * network connection, onCreate shows a wait dialog and starts a background task. That task fetches
 * the comments through getService and then fills the list view through iniDate.
 */
package com.wk.gg_studios.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.wk.gg_studios.adapter.PL_Adapter;
import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.entity.PLinfo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.List;

import net.sourceforge.lorvario.R;

public class MorePLActivity extends BaseActivity {
	private int mId;
	private ListView listView;
	private MovicesWebService movicesWebService;
	private Context context;
	private List<PLinfo> linfos;
	private PL_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_pl);
		movicesWebService = MovicesWebService.getIntance();
		context = this;
		// Defaults to -1 when the extra is missing; the check below treats that like any
		// non-positive id and only shows a toast.
		mId = getIntent().getIntExtra("mId", -1);
		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.my_list_pl);
		if (mId > 0) {
			if (SystemHelp.isConnectInternet(context)) {
				setWaitMsg("信息获取中......");
				showDialog(DIALOG1_KEY);
				new MyAsyncTask(obj, "getService", "iniDate").execute();
			} else {
				Toast.makeText(context, this.getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "电影ID不存在！", Toast.LENGTH_SHORT).show();
		}
	}

	// Methods are invoked by name through MyAsyncTask
	private Object obj = new Object() {
		@SuppressWarnings("unused")
		public boolean getService(String arg0) {
			try {
				// A null list and an exception both yield false, so iniDate shows the same failure
				// toast for either case.
				linfos = movicesWebService.bindAllComment(mId);
				if (linfos != null) {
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
			// Expects p_result to hold a Boolean; true here means linfos is non-null and can be
			// bound.
			boolean result = (Boolean) p_result;
			if (result) {
				adapter = new PL_Adapter(context, linfos);
				listView.setAdapter(adapter);
			} else {
				Toast.makeText(context, "信息提交失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
