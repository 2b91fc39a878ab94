/*
 * Shows the list of activities for the theater id stored under "tid" in the "wk" preferences, with
 * the theater name from "yy_name" above it. onActivityCreated must run first, because it sets the
 * context, the preferences, the web service and the views that loading uses. Loading starts when
 * MainActivity calls selectedThisFrafment (this fragment registers itself in onResume) or when the
 * retry text is tapped. A worker thread calls getActivities and posts 0, 1 or -1 to the handler,
 * which shows the dialog, fills the list or shows the retry text. isFirst stops further loads once
 * one has succeeded.
 */
package com.wk.gg_studios.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.activity.HuoDongDetailsActivity;
import com.wk.gg_studios.activity.MainActivity;
import com.wk.gg_studios.activity.MainActivity.IFragmentSelecteListener;
import com.wk.gg_studios.adapter.HuoDongAdapter;
import com.wk.gg_studios.entity.Alist;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.util.StringUtils;
import com.wk.gg_studios.view.LoadingDialog;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.List;

import net.sourceforge.lorvario.R;

public class TabBFragment extends Fragment implements OnClickListener,
		IFragmentSelecteListener {

	private View view;
	private MovicesWebService movicesWebService;
	/**
	 * Static and set in onActivityCreated; the item click listener, the handler and the
	 * connectivity checks all use it, so it must be set before any of them run.
	 */
	public static Context context;
	private ListView listView;
	private TextView txtEC, txtName;
	private HuoDongAdapter adapter;
	private SharedPreferences preferences;
	/**
	 * Stays true until a load reports success; messages 0 and -1 set it back to true, so a failed
	 * load is tried again on the next selection.
	 */
	private boolean isFirst = true;
	private LoadingDialog mLoadingDialog;
	private int tid;
	private String tName;
	/**
	 * Written by the worker thread and read by handler case 1 and by the item click listener.
	 */
	private List<Alist> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.b_tab, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		view = getView();
		// Comes after context is assigned, because the LoadingDialog is built from context.
		showDialogWting();
		preferences = context.getSharedPreferences("wk", Context.MODE_PRIVATE);
		movicesWebService = MovicesWebService.getIntance();
		// If the preferences hold no "tid", the value 4 is used.
		tid = preferences.getInt("tid", 4);
		tName = StringUtils.removeAnyTypeStr(preferences.getString("yy_name",
				"未知"));

		listView = (ListView) view.findViewById(R.id.list_huodong);
		txtName = (TextView) view.findViewById(R.id.txt_name);
		txtName.setText(tName);

		txtEC = (TextView) view.findViewById(R.id.txt_ex_ce);
		// The retry text stays hidden until a load fails.
		txtEC.setVisibility(View.GONE);
		txtEC.setOnClickListener(this);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(context,
						HuoDongDetailsActivity.class);
				// position indexes list directly, because handler case 1 builds the adapter from
				// this same list. Its aId goes to the details screen under the extra "id".
				intent.putExtra("id", list.get(position).aId);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting this again on creation makes a recreated fragment load on its first selection.
		isFirst = true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 0: loading started, 1: data loaded, -1: loading failed
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mLoadingDialog != null) {
					mLoadingDialog.show();
				}
				isFirst = true;
				if (null != txtEC && txtEC.getVisibility() != View.GONE) {
					txtEC.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (null != txtEC && txtEC.getVisibility() != View.GONE) {
					txtEC.setVisibility(View.GONE);
				}
				if (mLoadingDialog != null) {
					mLoadingDialog.cancel();
				}
				if (list != null) {
					adapter = new HuoDongAdapter(context, list);
					listView.setAdapter(adapter);
				}
				// Any message 1 counts as success, even when getActivities returned null and the
				// list was left unchanged.
				isFirst = false;
				break;
			case -1:
				if (null != txtEC && txtEC.getVisibility() != View.VISIBLE) {
					txtEC.setVisibility(View.VISIBLE);
				}
				isFirst = true;
				if (mLoadingDialog != null) {
					mLoadingDialog.cancel();
				}
				Toast.makeText(context, context.getString(R.string.data_err),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void selectedThisFrafment() {
		if (isFirst) {
			if (SystemHelp.isConnectInternet(context)) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							handler.sendEmptyMessage(0);
							// The network call runs on this worker thread. Any exception becomes
							// message -1, so message 1 is never sent after a failure.
							list = movicesWebService.getActivities(tid);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							handler.sendEmptyMessage(-1);
						}
					}
				}).start();
			} else {
				Toast.makeText(context, getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).setmIFragmentSelecteListenerB(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_ex_ce:
			if (SystemHelp.isConnectInternet(context)) {
				// The retry path runs the same load as selectedThisFrafment but skips the isFirst
				// check, so a tap always fetches when the device is online.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							handler.sendEmptyMessage(0);
							list = movicesWebService.getActivities(tid);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							handler.sendEmptyMessage(-1);
						}
					}
				}).start();
			} else {
				Toast.makeText(context, getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	private void showDialogWting() {
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setTipMsg(getString(R.string.page_loading));
	}
}
