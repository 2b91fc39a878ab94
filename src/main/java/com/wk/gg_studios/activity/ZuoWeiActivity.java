/*
 * Loads the seat plan of one showing, draws it as a grid of tappable images, and sends the picked
 * seats with the showing's details to the next order screen. The showing comes from
 * GouPiaoActivity's static instance by the "key" index, so that screen must still be alive when
 * this one opens. setDate fetches the plan on a worker thread; the handler then shows or hides the
 * loading dialog and calls showSeats on the UI thread. Taps toggle seats in selectedSeats, which
 * btn_next passes on under "zuowei".
 */
package com.wk.gg_studios.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.entity.C_Info;
import com.wk.gg_studios.entity.Seats;
import com.wk.gg_studios.seats.SeatMo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.view.LoadingDialog;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.ArrayList;

import net.sourceforge.lorvario.R;

/**
 * 选座: shows the seat plan of the showing chosen on GouPiaoActivity and passes the chosen seats
 * on to the order screen.
 */
public class ZuoWeiActivity extends Activity implements View.OnClickListener {
	private Context context;
	public static ZuoWeiActivity activity = null;
	private TextView txtName, txtTime;
	private LinearLayout seatViewCont;
	private Button btnNext;
	private C_Info info;
	private Seats seats;
	/**
	 * Holds the tapped SeatMo objects themselves; SeatMo defines no equals, so membership is by
	 * identity, which works because each image's tag is that same object.
	 */
	private ArrayList<SeatMo> selectedSeats = new ArrayList<SeatMo>();
	private MovicesWebService movicesWebService;
	private LoadingDialog mLoadingDialog;

	// 0: loading started, 1: seats loaded, -1: loading failed
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mLoadingDialog.show();
				break;
			case 1:
				mLoadingDialog.cancel();
				// A load that returns null still arrives as message 1, so it gets the same error
				// toast as a failed call.
				if (seats != null) {
					showSeats();
				} else {
					Toast.makeText(context, getString(R.string.data_err),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				mLoadingDialog.cancel();
				Toast.makeText(context, getString(R.string.data_err),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuo_wei);
		activity = this;
		context = this;
		movicesWebService = MovicesWebService.getIntance();
		int key = getIntent().getIntExtra("key", 0);
		info = GouPiaoActivity.activity.cCinfo.getC_Infos().get(key);
		// The dialog is built before setDate so that message 0 can show it.
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setTipMsg(getString(R.string.page_loading));
		findView();
		setDate();
	}

	private void findView() {
		findViewById(R.id.logo).setOnClickListener(this);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtTime = (TextView) findViewById(R.id.txt_zw_time);
		seatViewCont = (LinearLayout) findViewById(R.id.seatviewcont);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		txtName.setText(info.getMovieName());
		txtTime.setText(info.getTheaterRoomName() + "  "
				+ info.getFeatureDate() + "  " + info.getMovieSeatTime());
	}

	/**
	 * 加载座位图
	 */
	private void setDate() {
		if (SystemHelp.isConnectInternet(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						handler.sendEmptyMessage(0);
						// seats is assigned before message 1 is queued, so the handler reads the
						// plan of this load.
						seats = movicesWebService.bindSeatInfo(
								info.getScreeningsId(), info.getTheaterRoomId());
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

	/**
	 * One horizontal row per seat row; aisles and missing seats stay empty and take no tap.
	 */
	private void showSeats() {
		SeatMo[][] seatMos = seats.getBindSeatInfo();
		// Each cell is a square of screen width ÷ column count; e.g. 1080 px over 12 columns gives
		// 90 px cells with 11 px padding. Math.max keeps a plan with 0 columns from dividing by
		// zero.
		int size = getResources().getDisplayMetrics().widthPixels
				/ Math.max(seats.getMaxColumn(), 1);
		for (int r = 0; r < seats.getMaxRow(); r++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int c = 0; c < seats.getMaxColumn(); c++) {
				SeatMo seatMo = seatMos[r][c];
				ImageView img = new ImageView(context);
				img.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				// a gap around each seat, so that neighbouring seats show apart
				img.setPadding(size / 8, size / 8, size / 8, size / 8);
				// The tag is set even on empty cells; only cells given seatListener ever read it.
				img.setTag(seatMo);
				if (seatMo != null && seatMo.status == 1) {
					img.setImageResource(R.drawable.seat_sale);
					img.setOnClickListener(seatListener);
				} else if (seatMo != null && seatMo.status == 0) {
					img.setImageResource(R.drawable.seat_sold);
				}
				// Empty and unknown-status cells are still added, so every row keeps maxColumn
				// cells and the columns line up.
				row.addView(img);
			}
			seatViewCont.addView(row);
		}
	}

	private View.OnClickListener seatListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SeatMo seatMo = (SeatMo) v.getTag();
			// A second tap on a seat removes it again and restores the free image.
			if (selectedSeats.contains(seatMo)) {
				selectedSeats.remove(seatMo);
				((ImageView) v).setImageResource(R.drawable.seat_sale);
			} else {
				selectedSeats.add(seatMo);
				((ImageView) v).setImageResource(R.drawable.seat_selected);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logo:
			finish();
			break;
		case R.id.btn_next:
			if (selectedSeats.size() == 0) {
				Toast.makeText(context, "请选择座位！", Toast.LENGTH_SHORT).show();
				break;
			}
			// getJif must return numeric text, since Double.parseDouble throws on anything else;
			// e.g. "800" takes the member price, "499" the web-site price.
			double jifen = Double.parseDouble(GouPiaoActivity.activity.getJif());
			Intent intent = new Intent(context, QueryBillsctivity.class);
			intent.putExtra("yingting", info.getTheaterRoomName());
			intent.putExtra("data", info.getFeatureDate());
			intent.putExtra("mId", info.getMovieId());
			intent.putExtra("tId", info.getTheaterId());
			intent.putExtra("sId", info.getScreeningsId());
			intent.putExtra("time", info.getMovieSeatTime());
			intent.putExtra("name", info.getMovieName());
			intent.putExtra("type", info.getMovieType());
			// 500 points or more gets the member price, as on the showtimes list
			intent.putExtra("price", jifen >= 500 ? info.getPrice()
					: info.getWebSitePrice());
			// ArrayList and SeatMo are both Serializable, so the list goes as one extra;
			// GiveMoneryActivity reads the same "zuowei" key back with getSerializableExtra.
			intent.putExtra("zuowei", selectedSeats);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	public void finish() {
		super.finish();
		activity = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}
}
