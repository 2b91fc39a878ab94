/*
 * Shows the order created on the previous screen and offers four ways to pay it: three web-page
 * channels, WeChat through PayActivity, and a member card charged through the cinema's web
 * service. onCreate reads the order details and chosen seats from the intent and computes the
 * total once into allMonery. Every pay path then sends that same string together with SerialNum.
 * The card path runs its web-service call on a worker thread and reports back only through
 * handlermoveOrder, whose toasts run on the UI thread. The static activity field points at the
 * live screen from onCreate until finish or onDestroy clears it.
 */
package com.wk.gg_studios.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.seats.SeatMo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import net.sourceforge.lorvario.PayActivity;
import net.sourceforge.lorvario.R;

/**
 * 支付: shows the order just created and pays it by web page, WeChat or member card.
 */
public class GiveMoneryActivity extends Activity implements View.OnClickListener {
	private Context context;
	public static GiveMoneryActivity activity = null;
	private TextView txtMovie, txtHall, txtTime, txtSeat, txtBillNo, txtYfje;
	private EditText edCard, edPwd;
	private MovicesWebService movicesWebService;
	private String strData, SerialNum, strTime, strYT, strType, strName;
	private float packageMonery;
	private List<SeatMo> selectedSeats;
	private double price;
	private String allMonery;
	private String card, cardpwd;
	/**
	 * Formats the total with exactly one decimal place and at least one integer digit, e.g. 80.5
	 * or 0.0.
	 */
	private final DecimalFormat decimal_one = new DecimalFormat("##0.0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_monery);
		activity = this;
		context = this;
		movicesWebService = MovicesWebService.getIntance();
		Intent intent = getIntent();
		strData = intent.getStringExtra("data");
		SerialNum = intent.getStringExtra("SerialNum");
		strTime = intent.getStringExtra("time");
		strYT = intent.getStringExtra("yingting");
		packageMonery = intent.getFloatExtra("packageMonery", 0);
		strType = intent.getStringExtra("type");
		strName = intent.getStringExtra("name");
		selectedSeats = (List<SeatMo>) intent.getSerializableExtra("zuowei");
		price = intent.getDoubleExtra("price", 0.0);
		// Total = seat price × number of seats + package amount; e.g. price 35, two seats and
		// package 10.5 give 80.5, shown as "80.5". The seat list is used without a null check, so
		// the starting intent must carry "zuowei".
		allMonery = decimal_one.format(price * selectedSeats.size() + packageMonery);
		findView();
		setData();
	}

	private void findView() {
		findViewById(R.id.logo).setOnClickListener(this);
		findViewById(R.id.btn_zhifu_one).setOnClickListener(this);
		findViewById(R.id.btn_zhifu_two).setOnClickListener(this);
		findViewById(R.id.btn_zhifu_three).setOnClickListener(this);
		findViewById(R.id.btn_zhifu_four).setOnClickListener(this);
		findViewById(R.id.btn_kapian).setOnClickListener(this);
		txtMovie = (TextView) findViewById(R.id.txt_movie);
		txtHall = (TextView) findViewById(R.id.txt_hall);
		txtTime = (TextView) findViewById(R.id.txt_time);
		txtSeat = (TextView) findViewById(R.id.txt_SEAT);
		txtBillNo = (TextView) findViewById(R.id.txt_bill_no);
		txtYfje = (TextView) findViewById(R.id.txt_yfje);
		edCard = (EditText) findViewById(R.id.ed_kapian_kahao);
		edPwd = (EditText) findViewById(R.id.ed_kapian_pwd);
	}

	private void setData() {
		txtMovie.setText(strName + "  " + strType);
		txtHall.setText(strYT);
		txtTime.setText(strData + "  " + strTime);
		// Joins seat names with a full-width comma and no trailing separator: names A and B give
		// "A，B"; an empty list leaves the text empty.
		String seats = "";
		int len = selectedSeats.size();
		for (int i = 0; i < len; i++) {
			if (i < len - 1) {
				seats += selectedSeats.get(i).seatName + "，";
			} else {
				seats += selectedSeats.get(i).seatName;
			}
		}
		txtSeat.setText(seats);
		txtBillNo.setText(SerialNum);
		txtYfje.setText(allMonery + " 元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logo:
			finish();
			break;
		// The three web buttons differ only in the channel id handed to webPay.
		case R.id.btn_zhifu_one:
			webPay(0);
			break;
		case R.id.btn_zhifu_two:
			webPay(1);
			break;
		case R.id.btn_zhifu_three:
			webPay(2);
			break;
		// WeChat pay gets the same formatted total, with the order serial as its order id.
		case R.id.btn_zhifu_four:
			Intent intent = new Intent(context, PayActivity.class);
			intent.putExtra("totalPrice", allMonery);
			intent.putExtra("orderId", SerialNum);
			intent.putExtra("name", "国购影票");
			startActivity(intent);
			break;
		case R.id.btn_kapian:
			// Kept in fields rather than locals because the worker thread started by payhuiyuanka
			// reads them; both are trimmed, so input of only spaces counts as empty.
			card = edCard.getText().toString().trim();
			cardpwd = edPwd.getText().toString().trim();
			if ("".equals(card)) {
				Toast.makeText(context, "请输入会员卡号！", Toast.LENGTH_SHORT).show();
				break;
			}
			if ("".equals(cardpwd)) {
				Toast.makeText(context, "请输入会员卡密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			payhuiyuanka();
			break;

		default:
			break;
		}
	}

	/**
	 * 网页支付:id 0支付宝，1财付通，2银联
	 */
	private void webPay(int id) {
		Intent intent = new Intent(context, FK_WebViewActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("sel", 0);
		intent.putExtra("SerialNum", SerialNum);
		intent.putExtra("allMonery", allMonery);
		startActivity(intent);
	}

	/**
	 * 会员卡交易推送到影院
	 */
	private void payhuiyuanka() {
		// The network check runs on the UI thread; only the MemberConsume call goes to a worker
		// thread.
		if (SystemHelp.isConnectInternet(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Message 4 is queued before the blocking call, so the paying toast shows
						// while the request is pending.
						handlermoveOrder.sendEmptyMessage(4);
						Map<String, Object> map = movicesWebService
								.MemberConsume(SerialNum, card, cardpwd);
						Message msg = new Message();
						// The cinema's answer text under "err" is shown as is; if the map or that
						// key is null, the NullPointerException is caught below and the failure
						// toast shows instead.
						msg.obj = map.get("err").toString();
						msg.what = 1;
						handlermoveOrder.sendMessage(msg);
					} catch (Exception e) {
						handlermoveOrder.sendEmptyMessage(-1);
					}
				}
			}).start();
		} else {
			Toast.makeText(context, getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 4: paying, 1: answer from the cinema, -1: call failed
	Handler handlermoveOrder = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(context, "信息获取失败，请稍后尝试!", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(context, "支付中.....", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public void finish() {
		super.finish();
		// Clearing the static reference on both finish and destroy keeps it from pointing at a
		// closed screen.
		activity = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}
}
