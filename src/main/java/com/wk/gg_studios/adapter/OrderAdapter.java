/*
 * Lists OrderInfo orders and offers, per row, a details screen, a password reissue or payment, and
 * cancellation of unpaid orders. Taps that call MovicesWebService run on a new Thread, which posts
 * Message codes to the adapter's Handler. The Handler shows toasts on the thread that created the
 * adapter, and after a successful cancel it removes that order from the shared list and refreshes.
 * Codes 0 and 2 announce a request starting, 1 and 3 carry its result, and -1 reports any
 * exception.
 */
package com.wk.gg_studios.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.activity.BillDetailsActivity;
import com.wk.gg_studios.activity.SelPayActivity;
import com.wk.gg_studios.entity.OrderInfo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.List;
import java.util.Map;

import net.sourceforge.lorvario.R;
import net.tsz.afinal.FinalBitmap;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OrderInfo> list;
	private TextView txtOne, txtTwo, txtThree,txtStatus;
	private ImageView imageView;
	private Button btnOne, btnTwo, btnThree;
	private MovicesWebService movicesWebService;
	private Context context;
	private FinalBitmap finalBitmap;
	/**
	 * The Handler is created without a Looper argument, so it binds to the constructing thread's
	 * Looper. The adapter must be built on a thread with a Looper, such as the main thread, or
	 * this initializer throws.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle;
			switch (msg.what) {
			// Sent from either worker when the web call or reading its map throws; no row is
			// changed.
			case -1:
				Toast.makeText(context, "信息获取失败，请稍后尝试!", Toast.LENGTH_SHORT)
						.show();
				break;
			case 0: // 未付款取消订单
				Toast.makeText(context, "订单取消中.....", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1: // 未付款取消订单
				// Result messages carry a Bundle whose key is true on success and whose result
				// holds the text to show. Success gets a long toast and failure a short one.
				bundle = msg.getData();
				if (bundle.getBoolean("key")) {
					Toast.makeText(context, bundle.getString("result"),
							Toast.LENGTH_LONG).show();
					// The cancelled order itself is removed, so an earlier removal that shifted
					// the rows cannot make this one take a different order.
					if (list.remove(msg.obj)) {
						// The refresh runs only if the order was still present, so a second result
						// for an already removed order changes nothing.
						notifyDataSetChanged();
					}
				} else {
					Toast.makeText(context, bundle.getString("result"),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:// 补发密码
				Toast.makeText(context, "密码补发中.....", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3: // 补发密码
				// The reissue result only shows a toast; the list is left as it is.
				bundle = msg.getData();
				if (bundle.getBoolean("key")) {
					Toast.makeText(context, bundle.getString("result"),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, bundle.getString("result"),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * The list is kept as given rather than copied, so the Handler's removal also shrinks the
	 * caller's list.
	 */
	public OrderAdapter(List<OrderInfo> myorder, Context context) {
		inflater = LayoutInflater.from(context);
		list = myorder;
		this.context = context;
		// One shared MovicesWebService is taken through getIntance and used by both background
		// actions.
		movicesWebService = MovicesWebService.getIntance();
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configBitmapLoadThreadSize(3);// 设置同时下载线程的数量
		finalBitmap.configDiskCachePath(context.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);// 硬盘缓存容量10M
		finalBitmap.configLoadingImage(R.drawable.no_phone);// 默认的显示图片
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_order, null);
		// info is final so every listener and thread created below works on this row's order, even
		// after later getView calls reassign the shared view fields.
		final OrderInfo info = getItem(index);
		txtStatus = (TextView) view.findViewById(R.id.txt_m_status);
		imageView = (ImageView) view.findViewById(R.id.img_head);
		txtOne = (TextView) view.findViewById(R.id.txt_m_name);
		txtTwo = (TextView) view.findViewById(R.id.txt_m_time);
		txtThree = (TextView) view.findViewById(R.id.txt_m_zuowei);
		btnOne = (Button) view.findViewById(R.id.txt_infor);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar1);
		// The progress bar is always hidden, and nothing here shows it again.
		bar.setVisibility(View.GONE);
		btnOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,BillDetailsActivity.class);
				// The details screen receives the order id under "orderId" and the serial number
				// under "orderNum".
				intent.putExtra("orderId", info.OrderId);
				intent.putExtra("orderNum", info.SerialNum);
				context.startActivity(intent);
			}
		});
		btnTwo = (Button) view.findViewById(R.id.txt_bufa);
		btnThree = (Button) view.findViewById(R.id.txt_tuipiao);

		txtTwo.setText("时间：" + info.OrderTime);
		txtThree.setText("座位：" + info.TheaterRoomName);
		if (info.MovieLogo != null && !info.MovieLogo.equals("")) {
			finalBitmap.display(imageView, info.MovieLogo);
		} else {
			finalBitmap.display(imageView,
					"http://cinema.example/images/zwmig.png");
		}
		// When OrderState is true, button two offers a password reissue and button three is
		// hidden. When it is false, the name gets an orange 未付款 tag, button two offers payment and
		// button three cancels.
		if (info.OrderState) {
			btnTwo.setText("补发密码");
			btnThree.setText(" 退      票 ");
			btnThree.setVisibility(View.GONE);
			txtStatus.setVisibility(View.GONE);
			txtOne.setText(info.MovieName);
		} else {
			txtOne.setText(Html
					.fromHtml("<font size=\"3\" color=\"#595757\">"
							+ info.MovieName
							+ "</font><font size=\"1\" color=\"#fe9148\">   未付款</font>"));
			btnTwo.setText("马上支付");
			btnTwo.setTextColor(Color.parseColor("#fe9148"));
			btnThree.setText("取消订单");
			txtStatus.setVisibility(View.GONE);
		}
		btnTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info.OrderState) {
					// Connectivity is checked before any thread starts; when offline, only the
					// no_net string is toasted.
					if (SystemHelp.isConnectInternet(context)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// Code 2 is sent before the blocking call, so the in-progress
									// toast appears while the request runs.
									handler.sendEmptyMessage(2);
									Map<String, Object> map = movicesWebService
											.reissuePwd(info.OrderId);
									Message message = new Message();
									Bundle bundle = new Bundle();
									// A non-null "success" entry decides the outcome. Otherwise
									// "err" is read, and if that is also missing, toString throws
									// and the catch sends -1.
									if (map.get("success") != null) {
										bundle.putBoolean("key", true);
										bundle.putString("result", map.get(
												"success").toString());
									} else {
										bundle.putBoolean("key", false);
										bundle.putString("result", map.get(
												"err").toString());
									}
									message.setData(bundle);
									message.what = 3;
									handler.sendMessage(message);
								} catch (Exception e) {
									handler.sendEmptyMessage(-1);
								}
							}

						}).start();
					} else {
						Toast.makeText(context,
								context.getString(R.string.no_net),
								Toast.LENGTH_SHORT).show();
					}
				} else {// 未付款
					// For unpaid orders the tap opens SelPayActivity directly, passing sel = 1
					// plus the serial number, total amount and order time. The extra keys are
					// spelled exactly as here, for example "allMonery".
					Intent intent = new Intent(context, SelPayActivity.class);
					intent.putExtra("sel", 1);
					intent.putExtra("SerialNum", info.SerialNum);
					intent.putExtra("allMonery", info.TotalMoney);
					intent.putExtra("timeOrderStart", info.OrderTime);
					context.startActivity(intent);
				}
			}
		});
		btnThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling applies only to unpaid orders. For paid ones this button is hidden
				// and a click does nothing.
				if (!info.OrderState) { // 未付款取消订单
					if (SystemHelp.isConnectInternet(context)) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// Code 0 is sent before the request so the cancelling toast
									// shows while the server call blocks this thread.
									handler.sendEmptyMessage(0);
									Map<String, Object> map = movicesWebService
											.deleOrder(info.OrderId);
									Message message = new Message();
									Bundle bundle = new Bundle();
									if (map.get("success") != null) {
										bundle.putBoolean("key", true);
										bundle.putString("result", map.get(
												"success").toString());
										// The order is sent back only on success, so
										// handleMessage removes just that entry.
										message.obj = info;// 移除的订单
									} else {
										bundle.putBoolean("key", false);
										bundle.putString("result", map.get(
												"err").toString());
									}
									message.setData(bundle);
									// Code 1 is sent for both outcomes; only a success message
									// carries the order in obj for removal.
									message.what = 1;
									handler.sendMessage(message);
								} catch (Exception e) {
									// An exception sends only -1 with no obj, so the Handler never
									// removes a row for it.
									handler.sendEmptyMessage(-1);
								}
							}
						}).start();
					} else {
						Toast.makeText(context,
								context.getString(R.string.no_net),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		return view;
	}

}
