/*
 * Shows the current user's profile (image plus six text fields), taken from the userInfo of the
 * static TabCFragment.cFragment, and offers buttons to change the password, log out, or close the
 * screen. Logging out first asks for confirmation. A background thread then posts message 0 to
 * show a loading dialog, waits two seconds, and posts message 1. The handler then clears the saved
 * login in the "wk" preferences, returns RESULT_OK and finishes. showWatingDialog and
 * onCreateDialog share mCurrDialogType to pick the dialog's tip text.
 */
package com.wk.gg_studios.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.contrails.ProfileImageView;
import com.wk.gg_studios.entity.UserInfo;
import com.wk.gg_studios.fragment.TabCFragment;
import com.wk.gg_studios.util.StringUtils;
import com.wk.gg_studios.view.LoadingDialog;

import net.sourceforge.lorvario.R;

public class MyInfoActivity extends Activity {

	private ProfileImageView imageView;
	private TextView txtOne,txtTwo,txtThree,txtFour,txtFive,txtSix;
	private Button btnUpdatePwd,btnLoginOut;
	private UserInfo userInfo;
	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private LoadingDialog mLoadingDialog;
	/**
	 * Set by showWatingDialog just before showDialog so onCreateDialog can read it; only the value
	 * 1 sets the page_loading tip text.
	 */
	private int mCurrDialogType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		// getData assigns context, which the click listeners built in findView use when
		// clicked.
		getData();
		findView();
		// userInfo stays null when TabCFragment.cFragment is null; the fields then keep their
		// layout defaults and only a toast is shown.
		if(userInfo!=null){
			setDate(userInfo);
		}else{
			Toast.makeText(this, "用户信息为空！", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void findView(){
		imageView = (ProfileImageView) findViewById(R.id.hy_hend_img);
		
		txtOne = (TextView) findViewById(R.id.hy_hend_text);
		txtTwo = (TextView) findViewById(R.id.hy_hend_jifen);
		txtThree = (TextView) findViewById(R.id.hy_hend_jibie);
		txtFour = (TextView) findViewById(R.id.hy_hend_xingbie);
		txtFive = (TextView) findViewById(R.id.hy_hend_sri);
		txtSix = (TextView) findViewById(R.id.hy_hend_souji);
		
		btnUpdatePwd = (Button) findViewById(R.id.btn_change_pwd);
		btnUpdatePwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, UpdatePwdActivity.class);
				startActivity(intent);
			}
		});
		
		btnLoginOut = (Button) findViewById(R.id.zhuxiao);
		btnLoginOut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				new AlertDialog.Builder(context)
				.setTitle("提示！")
				.setMessage("你确定要注销并退出系统？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						zhuxiao();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
				
			}
		});
		
		findViewById(R.id.logo).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void getData(){
		preferences = getSharedPreferences("wk", Context.MODE_PRIVATE);
		context = this;
		editor = preferences.edit();
		
		// Reads userInfo from the static fragment reference; it is not fetched here.
		if(TabCFragment.cFragment!=null){
			userInfo = TabCFragment.cFragment.userInfo;
		}
	}
	
	private void setDate(UserInfo userInfo){
		// Falls back to the touxiang drawable when the user has no bitmap.
		if(userInfo.bitmap==null){
			imageView.setImageResource(R.drawable.touxiang);
		}else{
			imageView.setImageBitmap(userInfo.bitmap);
		}
		
		txtOne.setText(StringUtils.removeAnyTypeStr(userInfo.CustomerNickName));
		txtTwo.setText(StringUtils.removeAnyTypeStr(userInfo.userJiFen));
		txtThree.setText(StringUtils.removeAnyTypeStr(userInfo.userJiBie));
		txtFour.setText(StringUtils.removeAnyTypeStr(userInfo.userSex));
		txtFive.setText(StringUtils.removeAnyTypeStr(userInfo.strBir));
		txtSix.setText(StringUtils.removeAnyTypeStr(userInfo.phoneNum));
	}
	
	private void zhuxiao(){
		// The two-second wait runs on a worker thread so the main thread stays responsive; both
		// messages go through handler to reach the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Sent even if the sleep is interrupted, because the catch only prints the trace
				// and execution continues.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs there and
	 * may touch views and dialogs: 0 shows the wait dialog, 1 completes logout, -1 shows a data
	 * error toast.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showWatingDialog(1);
				break;
			case -1:
				// removeDialog discards the cached dialog, so the next showDialog(1) builds a new
				// one through onCreateDialog.
				removeDialog(1);
				Toast.makeText(context, MyInfoActivity.this.getString(R.string.data_err), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				removeDialog(1);
				// A userId of -1 matches the default MyOrderActivity uses when reading userId, so
				// it reads the same as no saved user.
				editor.putInt("userId", -1);
				editor.putString("userName", "");
				editor.putString("pwd", "");
				// commit writes synchronously, so the cleared login is stored before the activity
				// finishes.
				editor.commit();
				
				// Hands the launching intent back with RESULT_OK so a caller that started this
				// screen for a result can react to the logout.
				MyInfoActivity.this.setResult(RESULT_OK,getIntent());
				MyInfoActivity.this.finish();
				break;
			}
		}
	};
	
	private void showWatingDialog(int type) {
		mCurrDialogType = type;
		showDialog(1);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			if (mCurrDialogType == 1) {
				mLoadingDialog.setTipMsg(MyInfoActivity.this.getString(R.string.page_loading));
			}
			dialog = mLoadingDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
