/*
 * Shows the showtimes of one movie at one theater for today or tomorrow, and opens seat selection
 * for a tapped showtime. onCreate reads the movie and theater ids from the intent and builds both
 * date strings. setDate then fetches the showtimes on a worker thread through
 * MovicesWebService.bindChangCi. The worker posts message 0 (loading), then 1 (result) or -1
 * (failure) to a main-thread Handler, which drives the loading dialog, the date bar and the list.
 * cCinfo is written by the worker and read by the Handler and the list click listener.
 */
package com.wk.gg_studios.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.adapter.ChangCiAdapter;
import com.wk.gg_studios.entity.CCinfo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.util.DateTimeUtil;
import com.wk.gg_studios.view.LoadingDialog;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.Date;

import net.sourceforge.lorvario.R;

public class GouPiaoActivity extends Activity implements View.OnClickListener {
	private ImageView imgBack, imgHead, imgSone, imgStwo;
	private ListView listView;
	private TextView txtToday, txtTommor, txtName, txtTime, txtYYname,
			txtYThEAD, txtEc;
	private MovicesWebService movicesWebService;
	/**
	 * Stays null until a fetch returns. It is reassigned by the worker thread on every setDate
	 * call, and the UI thread reads it only after message 1 arrives.
	 */
	public CCinfo cCinfo;
	private ChangCiAdapter changCiAdapter;
	/**
	 * Static, so every instance shares one value. onCreate loads it from the "jifen" preference
	 * and falls back to "1" when the key is absent.
	 */
	private static String jif;

	private String currentdate;
	private String currentdate_next;

	private Context context;
	/**
	 * Points at the most recently created instance, set in onCreate.
	 */
	public static GouPiaoActivity activity = null;
	private SharedPreferences preferences;
	private int mid, tid;
	/**
	 * Stays 0 until the user taps a date or the retry text, then becomes 1. Message 0 re-shows the
	 * date bar only while it is still 0.
	 */
	private int onCliceStatus;
	private RelativeLayout rlDate;
	private LoadingDialog mLoadingDialog;
	/**
	 * Read by onCreateDialog to pick the tip text of the loading dialog.
	 */
	private int mCurrDialogType;

	/**
	 * Created during construction on the main thread, so handleMessage runs on the main looper and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On a failed fetch, shows the date bar together with the retry text, removes the
			// loading dialog and shows an error toast.
			case -1:
				if (rlDate != null) {
					rlDate.setVisibility(View.VISIBLE);
					if (txtEc != null)
						txtEc.setVisibility(View.VISIBLE);
				}
				removeDialog(1);
				Toast.makeText(context, getString(R.string.data_err),
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// Applies only before any tap. The inner GONE check always passes because rlDate
				// has just been made visible, so txtEc is hidden whenever this branch runs.
				if (onCliceStatus <= 0) {
					if (rlDate != null)
						if (rlDate.getVisibility() != View.VISIBLE) {
							rlDate.setVisibility(View.VISIBLE);
							if (txtEc != null)
								if (rlDate.getVisibility() != View.GONE)
									txtEc.setVisibility(View.GONE);
						}
				}
				showWatingDialog(1);
				break;
			// If cCinfo is null here, the list and labels keep their previous content, but the
			// date bar is still hidden.
			case 1:
				removeDialog(1);
				if (cCinfo != null) {
					changCiAdapter = new ChangCiAdapter(context,
							cCinfo.getC_Infos());
					listView.setAdapter(changCiAdapter);
					txtName.setText(cCinfo.getMovieName());
					// The trailer value is shown with a minutes suffix, e.g. 120 becomes "120分钟".
					txtTime.setText(cCinfo.getTrailer() + "分钟");
					txtYYname.setText(cCinfo.getTheaterName());
					txtYThEAD.setText(cCinfo.getTheaterName());
					if (cCinfo.getBitmap() != null) {
						imgHead.setImageBitmap(cCinfo.getBitmap());
					} else {
						imgHead.setImageResource(R.drawable.no_phone);
					}
				}
				if (rlDate != null)
					if (rlDate.getVisibility() != View.GONE)
						rlDate.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gou_piao);
		activity = this;
		context = GouPiaoActivity.this;
		currentdate = DateTimeUtil.getCurrentDateMonch();
		currentdate_next = DateTimeUtil.getNextDate(new Date());
		movicesWebService = MovicesWebService.getIntance();
		preferences = context.getSharedPreferences("wk", MODE_PRIVATE);
		Intent intent = getIntent();
		// Both ids default to -1 when absent. setDate then does nothing, with no toast.
		mid = intent.getIntExtra("mid", -1);
		tid = intent.getIntExtra("tid", -1);
		jif = preferences.getString("jifen", "1");
		findView();
		// The first load always requests today's date.
		setDate(currentdate);
	}

	private void findView() {
		txtToday = (TextView) findViewById(R.id.txt_today);
		txtToday.setOnClickListener(this);
		txtToday.setText(currentdate);
		txtTommor = (TextView) findViewById(R.id.txt_tomttor);
		txtTommor.setOnClickListener(this);
		txtTommor.setText(currentdate_next);
		imgBack = (ImageView) findViewById(R.id.logo);
		imgBack.setOnClickListener(this);
		imgHead = (ImageView) findViewById(R.id.img_gp_head);
		imgSone = (ImageView) findViewById(R.id.img_j_one);
		imgStwo = (ImageView) findViewById(R.id.img_j_two);
		listView = (ListView) findViewById(R.id.list_cc_my);
		txtName = (TextView) findViewById(R.id.txt_gp_name);
		txtTime = (TextView) findViewById(R.id.txt_gp_pc);
		txtYYname = (TextView) findViewById(R.id.txt_gp_yy);
		txtYThEAD = (TextView) findViewById(R.id.yy_name_txt);
		txtYThEAD.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Taps are ignored until a fetch has set cCinfo. Only the row position is passed
				// on, under "key".
				if (cCinfo != null) {

					Intent intent = new Intent(context, ZuoWeiActivity.class);
					intent.putExtra("key", position);
					startActivity(intent);
				}

			}
		});

		txtEc = (TextView) findViewById(R.id.txt_ex_ce);
		txtEc.setOnClickListener(this);

		rlDate = (RelativeLayout) findViewById(R.id.rl_date_down);

	}

	/**
	 * 加载影院排场
	 * 
	 * @param strTime 日期
	 */
	private void setDate(final String strTime) {

		// Example: with mid = 5 and tid = -1 no request is made. With mid = 5 and tid = 2, a
		// network check decides between a fetch and the no-network toast.
		if (mid >= 0 && tid >= 0) {

			if (SystemHelp.isConnectInternet(context)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Message 0 is sent before the blocking call and 1 after it. If
							// bindChangCi throws, -1 replaces 1, so the loading dialog is removed
							// on both paths.
							handler.sendEmptyMessage(0);
							cCinfo = movicesWebService.bindChangCi(tid, mid,
									strTime);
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
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.logo:
			finish();
			break;
		case R.id.txt_ex_ce:
			// Retry always reloads today's date, whichever day was selected before.
			onCliceStatus = 1;
			setDate(currentdate);
			break;
		case R.id.txt_today:
			onCliceStatus = 1;
			// The selected day gets white text and its indicator image, and the other day turns
			// gray.
			txtToday.setTextColor(Color.WHITE);
			txtTommor.setTextColor(Color.GRAY);
			imgSone.setVisibility(View.VISIBLE);
			imgStwo.setVisibility(View.GONE);
			setDate(currentdate);
			break;
		case R.id.txt_tomttor:
			onCliceStatus = 1;
			txtToday.setTextColor(Color.GRAY);
			txtTommor.setTextColor(Color.WHITE);
			imgSone.setVisibility(View.GONE);
			imgStwo.setVisibility(View.VISIBLE);
			setDate(currentdate_next);
			break;

		default:
			break;
		}
	}

	/**
	 * showDialog reuses a cached dialog for an id. The Handler calls removeDialog(1) on both
	 * outcomes, so onCreateDialog builds a new one for each load.
	 */
	private void showWatingDialog(int type) {
		mCurrDialogType = type;
		showDialog(1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// The dialog cannot be dismissed by an outside touch. The tip text is set only for
			// type 1, the only type passed in this class.
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			if (mCurrDialogType == 1) {
				mLoadingDialog.setTipMsg(getString(R.string.page_loading));
			}
			dialog = mLoadingDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	public String getJif() {
		return jif;
	}

	/**
	 * Writes the static field, so the new value is seen by every instance and by getJif.
	 */
	public void setJif(String jif) {
		GouPiaoActivity.jif = jif;
	}

}
