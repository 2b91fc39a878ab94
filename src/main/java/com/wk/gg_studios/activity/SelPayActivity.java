/*
 * Offers the ways to pay for an order that already exists, known by the serial number and total
 * amount passed in the Intent. Buttons one and three open FK_WebViewActivity with id 0 or 2,
 * button four opens PayActivity, and each of those closes this screen. Button two asks for a
 * member card number and password in a dialog and sends them with the serial number on a
 * background thread. Outcomes reach the main thread as messages to handlermoveOrder, told apart by
 * their what code.
 */
package com.wk.gg_studios.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.lorvario.PayActivity;
import net.sourceforge.lorvario.R;

public class SelPayActivity extends Activity implements View.OnClickListener {

	private Context context;
	/**
	 * Handle to the latest instance, set in onCreate.
	 */
	public static SelPayActivity activity = null;
	private Button btnOne, btnTwo, btnThree, btnFour;
	private Intent intent;
	private MovicesWebService movicesWebService;
	private SharedPreferences preferences;
	private int id, sel;
	private String SerialNum;
	private String totalMonery;
	private int CustomerId;
	static int minute = -1;
	static int hour = -1;
	static int second = -1;
	private String orderTimeStart;
	private String timeEnd;
	private TextView timeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_pay);
		activity = this;
		movicesWebService = MovicesWebService.getIntance();
		preferences = getSharedPreferences("wk", Context.MODE_PRIVATE);
		context = this;
		id = getIntent().getIntExtra("id", -1);
		// Logged-in user id from the shared "wk" preferences, -1 when none is stored.
		CustomerId = preferences.getInt("userId", -1);

		sel = getIntent().getIntExtra("sel", -1);
		// The total stays a string and is passed unchanged to whichever payment screen opens.
		totalMonery = getIntent().getStringExtra("allMonery");
		SerialNum = getIntent().getStringExtra("SerialNum");
		orderTimeStart = getIntent().getStringExtra("timeOrderStart");

		findView();
	}

	private void findView() {
		btnOne = (Button) findViewById(R.id.btn_one);
		btnOne.setOnClickListener(this);
		btnTwo = (Button) findViewById(R.id.btn_two);
		btnTwo.setOnClickListener(this);
		btnThree = (Button) findViewById(R.id.btn_three);
		btnThree.setOnClickListener(this);
		btnFour = (Button) findViewById(R.id.btn_four);
		btnFour.setOnClickListener(this);
		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_one:
			// Both web payment buttons send sel 1 and differ only in id, 0 here and 2 for button
			// three.
			intent = new Intent(context, FK_WebViewActivity.class);
			intent.putExtra("id", 0);
			intent.putExtra("sel", 1);
			intent.putExtra("SerialNum", SerialNum);
			intent.putExtra("allMonery", totalMonery);
			startActivity(intent);
			// Finishing after the start means Back does not return to this chooser.
			finish();
			break;
		case R.id.btn_two:
			showAddDialog();
			break;
		case R.id.btn_three:
			intent = new Intent(context, FK_WebViewActivity.class);
			intent.putExtra("id", 2);
			intent.putExtra("sel", 1);
			intent.putExtra("SerialNum", SerialNum);
			intent.putExtra("allMonery", totalMonery);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_four:
			// PayActivity receives the order serial number as its orderId, along with a fixed
			// product name.
			intent = new Intent(context, PayActivity.class);
			intent.putExtra("totalPrice", totalMonery);
			intent.putExtra("orderId", SerialNum);
			intent.putExtra("name", "国购影票");
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Card number and password entered in the dialog, stored as fields because the worker thread
	 * in payhuiyuanka reads them.
	 */
	String card, cardpwd;

	protected void showAddDialog() {
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.dialoghuiyuan, null);
		final EditText editTextName = (EditText) textEntryView
				.findViewById(R.id.editTextName);
		final EditText editTextNumEditText = (EditText) textEntryView
				.findViewById(R.id.editTextNum);

		AlertDialog.Builder ad1 = new AlertDialog.Builder(this);
		ad1.setTitle("请输入相关信息:");
		ad1.setIcon(android.R.drawable.ic_dialog_info);
		ad1.setView(textEntryView);
		ad1.setPositiveButton("确认支付", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {

				// Both values are trimmed before the payment call reads them.
				card = editTextName.getText().toString().trim();
				cardpwd = editTextNumEditText.getText().toString().trim();
				payhuiyuanka();
			}
		});
		ad1.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad1.show();// 显示对话框
	}

	/**
	 * 会员卡画交易推送到影院
	 */
	private void payhuiyuanka() {
		// Without a connection only a toast appears and nothing is sent.
		if (SystemHelp.isConnectInternet(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// what 4 makes the handler show the in-progress toast before the remote
						// call.
						handlermoveOrder.sendEmptyMessage(4);
						Map<String, Object> map = movicesWebService
								.MemberConsume(SerialNum, card, cardpwd);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// Both branches send the text under "err"; the key flag only records
						// whether "success" was present.
						if (map.get("success") != null) {
							bundle.putBoolean("key", true);
							bundle.putString("result", map.get("err").toString());

						} else {
							bundle.putBoolean("key", false);
							bundle.putString("result", map.get("err").toString());
						}
						msg.setData(bundle);
						msg.what = 1;
						// what 1 carries the key flag and result text in the bundle.
						handlermoveOrder.sendMessage(msg);
					} catch (Exception e) {
						// Any exception, including a null map or a missing "err" entry, is
						// reported as what -1.
						handlermoveOrder.sendEmptyMessage(-1);
					}
				}
			}).start();
		} else {
			Toast.makeText(context, context.getString(R.string.no_net), Toast.LENGTH_SHORT)
					.show();
		}
	}

	Timer timer;

	TimerTask timerTask;
	/**
	 * Created with the activity on the main thread, so messages posted from the worker are handled
	 * there and may show toasts. Codes: -1 failure, 1 payment result, 2 and 3 password resend, 4
	 * payment in progress.
	 */
	Handler handlermoveOrder = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(context, "信息获取失败，请稍后尝试!", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Bundle bundle = msg.getData();
				// Only a payment flagged as successful shows the returned text.
				if (bundle.getBoolean("key")) {
					Toast.makeText(context, bundle.getString("result"), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 2:
				Toast.makeText(context, "密码补发中.....", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Bundle bundlePwd = msg.getData();
				// Case 3 shows the result whatever the flag, as a long toast when it is true and a
				// short one otherwise.
				if (bundlePwd.getBoolean("key")) {
					Toast.makeText(context, bundlePwd.getString("result"), Toast.LENGTH_LONG)
							.show();

				
				} else {
					Toast.makeText(context, bundlePwd.getString("result"), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 4:

				Toast.makeText(context, "支付中.....", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
