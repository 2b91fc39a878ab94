/*
 * Drives the More tab: one button opens the feedback screen, the other checks a web service for a
 * newer app version. The check reads the installed version name and the service's ApkInfoVo on a
 * worker thread, stores both in fields, and posts message 1. The handler then compares the two
 * with isNewer and offers the download link in a dialog. The loading dialog is built once in
 * onActivityCreated and is shown only while a check runs.
 */
package com.wk.gg_studios.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.wk.gg_studios.activity.AdviceActivity;
import com.wk.gg_studios.entity.ApkInfoVo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.util.StringUtils;
import com.wk.gg_studios.view.LoadingDialog;
import com.wk.gg_studios.webService.MovicesWebService;

import net.sourceforge.lorvario.R;

/**
 * More tab: opens the feedback screen and checks the update service for a newer version.
 */
public class TabDFragment extends Fragment implements OnClickListener {

	private View view;
	private Context context;
	private Button btnYiJian, btnUp;
	private MovicesWebService movicesWebService;
	private LoadingDialog mLoadingDialog;
	private ApkInfoVo apkInfoVo;
	private String versionName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.d_tab, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// getView is non-null here because onCreateView has already returned the inflated layout.
		view = getView();
		// Only builds the dialog; message 0 shows it later.
		showDialogWting();
		movicesWebService = MovicesWebService.getIntance();

		btnYiJian = (Button) view.findViewById(R.id.btn_yijian);
		btnYiJian.setOnClickListener(this);
		btnUp = (Button) view.findViewById(R.id.btn_up);
		btnUp.setOnClickListener(this);
	}

	// 0: check started, 1: answer received, -1: check failed
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mLoadingDialog != null) {
					mLoadingDialog.show();
				}
				break;
			case 1:
				if (mLoadingDialog != null) {
					mLoadingDialog.cancel();
				}
				if (apkInfoVo == null) {
					Toast.makeText(context, getString(R.string.data_err),
							Toast.LENGTH_SHORT).show();
				} else if (isNewer(apkInfoVo.getApkVersion(), versionName)) {
					// Offered only when the server version is strictly greater; an equal version
					// falls through to the up-to-date toast.
					new AlertDialog.Builder(context)
							.setTitle("发现新版本")
							.setMessage("最新版本：" + apkInfoVo.getApkVersion()
									+ "\n" + apkInfoVo.getUpdateInfo())
							.setPositiveButton("下载", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse(apkInfoVo.getDownloadUrl())));
								}
							}).setNegativeButton("取消", null).show();
				} else {
					Toast.makeText(context, "当前已是最新版本！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				if (mLoadingDialog != null) {
					mLoadingDialog.cancel();
				}
				Toast.makeText(context, getString(R.string.data_err),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yijian:
			Intent intent = new Intent(context, AdviceActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_up:
			if (SystemHelp.isConnectInternet(context)) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							handler.sendEmptyMessage(0);
							// Both fields are written on the worker thread before message 1 is
							// queued, so the handler sees this check's values; a failed package
							// lookup or service call ends in message -1.
							versionName = context.getPackageManager()
									.getPackageInfo(context.getPackageName(), 0).versionName;
							apkInfoVo = movicesWebService.checkUpdate();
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

	/**
	 * Compares the dotted numbers one by one (1.10 is newer than 1.9); a missing number counts as 0.
	 */
	private static boolean isNewer(String version, String current) {
		String[] news = version.split("\\.");
		String[] olds = current.split("\\.");
		// The loop runs over the longer list; e.g. "2.0" against "2" compares 2 with 2, then 0
		// with the padded 0, finds no difference and returns false.
		for (int i = 0; i < Math.max(news.length, olds.length); i++) {
			// removeNullToInt turns a non-numeric part into 0, so "1.b" reads its second part as
			// 0.
			int n = i < news.length ? StringUtils.removeNullToInt(news[i]) : 0;
			int o = i < olds.length ? StringUtils.removeNullToInt(olds[i]) : 0;
			if (n != o) {
				return n > o;
			}
		}
		// Equal versions are not newer, so no dialog is offered.
		return false;
	}

	private void showDialogWting() {
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setTipMsg(getString(R.string.page_loading));
	}
}
