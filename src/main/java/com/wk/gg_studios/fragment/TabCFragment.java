/*
 * Backs the member tab. onActivityCreated binds the profile views and the shortcut buttons, and
 * keeps the instance in the static cFragment. When MainActivity calls selectedThisFrafment
 * (registered in onResume), it reads "userName" and "userId" from the "wk" preferences. If either
 * is missing, a login prompt appears; if the id is non-negative and no fetch has succeeded yet, a
 * worker thread calls customerModel and reports 0, 1 or -1 to the handler, which renders the
 * result through setDate. A result from the profile screen with request 121 ends the app.
 */
package com.wk.gg_studios.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.activity.LoginActivity;
import com.wk.gg_studios.activity.MainActivity;
import com.wk.gg_studios.activity.MainActivity.IFragmentSelecteListener;
import com.wk.gg_studios.activity.MyCollectionActivity;
import com.wk.gg_studios.activity.MyCommentActivity;
import com.wk.gg_studios.activity.MyInfoActivity;
import com.wk.gg_studios.activity.MyMoneryActivity;
import com.wk.gg_studios.activity.MyOrderActivity;
import com.wk.gg_studios.entity.UserInfo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.view.LoadingDialog;
import com.wk.gg_studios.webService.MovicesWebService;

import net.sourceforge.lorvario.R;

/**
 * Member tab: shows the profile fetched for the stored userId and routes to order, wallet,
 * collection, comment and profile screens.
 */
public class TabCFragment extends Fragment implements OnClickListener,
		IFragmentSelecteListener {

	/**
	 * Holds the instance last set in onActivityCreated.
	 */
	public static TabCFragment cFragment;
	private View view;
	private TextView txtEc;
	private ImageButton imageButtonMyOrder;
	private ImageButton imageButtonMonery;
	private ImageButton imageButtonMyCollect;
	private ImageButton imageButtonPL;
	private RelativeLayout rl_mySelf;
	private Context context;

	private MovicesWebService movicesWebService;
	private RelativeLayout rlDate;
	/**
	 * True until a profile fetch succeeds. Both selectedThisFrafment and the retry tap fetch only
	 * while it is true.
	 */
	private boolean isFirst = true;
	private LoadingDialog mLoadingDialog;
	/**
	 * Written by the worker thread and rendered by handler case 1.
	 */
	public UserInfo userInfo;
	private SharedPreferences preferences;
	private TextView txtName, txtSex, txtJiFen, txtPhoneNum;
	/**
	 * Read again from preferences on each selection and retry tap; -1 means no id is stored.
	 */
	private int userId;
	private ImageView imgHead;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.c_tab, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();
		view = getView();
		cFragment = this;

		// Comes after context is set, because the dialog is built from it.
		showDialogWting();

		preferences = context.getSharedPreferences("wk", Context.MODE_PRIVATE);

		movicesWebService = MovicesWebService.getIntance();
		txtName = (TextView) view.findViewById(R.id.txt_hy_name);
		txtSex = (TextView) view.findViewById(R.id.txt_hy_sex);
		txtJiFen = (TextView) view.findViewById(R.id.txt_hy_jf);
		txtPhoneNum = (TextView) view.findViewById(R.id.txt_hy_sj);
		imgHead = (ImageView) view.findViewById(R.id.hy_hend_img);

		txtEc = (TextView) view.findViewById(R.id.txt_ex_ce);
		txtEc.setOnClickListener(this);
		// This block is shown only after a failed fetch and hidden again after a successful one.
		rlDate = (RelativeLayout) view.findViewById(R.id.rl_date);

		imageButtonMyCollect = (ImageButton) view
				.findViewById(R.id.img_btn_five);
		imageButtonMyCollect.setOnClickListener(this);

		imageButtonMyOrder = (ImageButton) view.findViewById(R.id.img_btn_one);
		imageButtonMyOrder.setOnClickListener(this);

		imageButtonPL = (ImageButton) view.findViewById(R.id.img_btn_six);
		imageButtonPL.setOnClickListener(this);

		imageButtonMonery = (ImageButton) view.findViewById(R.id.img_btn_two);
		imageButtonMonery.setOnClickListener(this);

		rl_mySelf = (RelativeLayout) view.findViewById(R.id.rl_my_self);
		rl_mySelf.setOnClickListener(this);
	}

	/**
	 * Fills the profile views and falls back where a field is empty. If userName or
	 * CustomerNickName is "", the phone number is shown as the name. For example, userName "a"
	 * with nickname "" shows phoneNum. An empty sex hides its view, empty points show "0", an
	 * empty phone shows "未知", and a null bitmap shows the default head image.
	 */
	private void setDate(UserInfo info) {
		if ("".equals(info.userName) || "".equals(info.CustomerNickName)) {
			txtName.setText(info.phoneNum);
		} else {
			txtName.setText(info.CustomerNickName);
		}

		if ("".equals(info.userSex)) {
			txtSex.setVisibility(View.GONE);
		} else {
			txtSex.setText(info.userSex);
		}

		if ("".equals(info.userJiFen)) {
			txtJiFen.setText("0");
		} else {
			txtJiFen.setText(info.userJiFen);
		}

		if ("".equals(info.phoneNum)) {
			txtPhoneNum.setText("未知");
		} else {
			txtPhoneNum.setText(info.phoneNum);
		}
		if (info.bitmap == null) {
			imgHead.setImageResource(R.drawable.touxiang);
		} else {
			imgHead.setImageBitmap(info.bitmap);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirst = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_ex_ce:
			// A retry fetches only when an id is stored and no fetch has succeeded yet.
			userId = preferences.getInt("userId", -1);
			if (userId >= 0) {
				if (isFirst) {
					if (SystemHelp.isConnectInternet(context)) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									handler.sendEmptyMessage(0);
									userInfo = movicesWebService
											.customerModel(userId);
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
			break;
		case R.id.rl_my_self:
			Intent myIntent = new Intent(context, MyInfoActivity.class);
			// Request code 121 is the one onActivityResult acts on.
			startActivityForResult(myIntent, 121);
			break;
		case R.id.img_btn_one:
			Intent myOrderIntent = new Intent(context, MyOrderActivity.class);
			startActivity(myOrderIntent);
			break;
		case R.id.img_btn_two:
			Intent myMoneryIntent = new Intent(context, MyMoneryActivity.class);
			startActivity(myMoneryIntent);
			break;
		case R.id.img_btn_five:

			// An empty "userName" or a negative "userId" counts as not logged in. Confirming opens
			// LoginActivity with request 134; cancelling moves MainActivity's pager to page 0 if
			// the pager exists.
			if ("".equals(preferences.getString("userName", ""))
					|| preferences.getInt("userId", -1) < 0) {
				new AlertDialog.Builder(context)
						.setTitle("提示！")
						.setMessage("您尚未登陆，是否马上登陆？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(context,
												LoginActivity.class);
										startActivityForResult(intent, 134);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (MainActivity.viewPager != null) {
											MainActivity.viewPager
													.setCurrentItem(0);
										}
									}
								}).show();
			} else {
				// The collection screen opens only when a connection is available.
				if (SystemHelp.isConnectInternet(context)) {
					Intent intent = new Intent(context, MyCollectionActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(context, getString(R.string.no_net),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.img_btn_six:
			Intent myIntentComment = new Intent(context, MyCommentActivity.class);
			startActivity(myIntentComment);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).setmIFragmentSelecteListenerC(this);
	}

	@Override
	public void selectedThisFrafment() {
		// userId is read before the login check, and the check does not return. So with an empty
		// "userName" but a stored id, the prompt shows and the fetch below still runs.
		userId = preferences.getInt("userId", -1);
		if ("".equals(preferences.getString("userName", ""))
				|| preferences.getInt("userId", -1) < 0) {
			new AlertDialog.Builder(context)
					.setTitle("提示！")
					.setMessage("您尚未登陆，是否马上登陆？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(context,
											LoginActivity.class);
									startActivityForResult(intent, 134);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (MainActivity.viewPager != null) {
										MainActivity.viewPager.setCurrentItem(0);
									}
								}
							}).show();
		}

		// A fetch runs only for a non-negative id and only until one has succeeded.
		if (userId >= 0) {
			if (isFirst) {
				if (SystemHelp.isConnectInternet(context)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								handler.sendEmptyMessage(0);
								// Any exception from customerModel turns into message -1 instead
								// of message 1.
								userInfo = movicesWebService
										.customerModel(userId);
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
	}

	// 0: loading started, 1: user info loaded, -1: loading failed
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Unlike TabBFragment, starting a load here leaves isFirst unchanged.
			case 0:
				if (mLoadingDialog != null) {
					mLoadingDialog.show();
				}
				break;
			case 1:
				if (mLoadingDialog != null) {
					mLoadingDialog.cancel();
				}
				if (null != rlDate && rlDate.getVisibility() != View.GONE) {
					rlDate.setVisibility(View.GONE);
				}
				// isFirst becomes false even when customerModel returned null and nothing was
				// rendered.
				if (userInfo != null) {
					setDate(userInfo);
				}
				isFirst = false;
				break;
			case -1:
				// The retry text is revealed only when the error block was not already visible;
				// isFirst is left as it was.
				if (null != rlDate && rlDate.getVisibility() != View.VISIBLE) {
					rlDate.setVisibility(View.VISIBLE);
					if (null != txtEc) {
						txtEc.setVisibility(View.VISIBLE);
					}
				}
				if (mLoadingDialog != null) {
					mLoadingDialog.cancel();
				}
				Toast.makeText(context,
						context.getString(R.string.data_err),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void showDialogWting() {
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setTipMsg(getString(R.string.page_loading));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from MyInfoActivity under code 121 finishes the hosting activity and then
		// kills the app's own process with killProcess(myPid()).
		if (requestCode == 121 && resultCode == Activity.RESULT_OK) {
			if (resultCode == Activity.RESULT_OK) {
				this.getActivity().finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}
}
