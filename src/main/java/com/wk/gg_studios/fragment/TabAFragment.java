/*
 * Shows a swipeable poster gallery for the saved theater, with a tab for hot movies and a tab for
 * upcoming ones. Background threads fetch the movie list or send a like or unlike request through
 * MovicesWebService, then post integer codes to `handler`. `handler` runs on the UI thread, where
 * it drives the loading dialog, the empty and retry views, saved preferences and the gallery
 * adapter. Fetched data lives in `ypInfos`, and `index` and `movie` track the current gallery item
 * for the buttons. `onActivityCreated` must set `context`, `preferences` and the views before any
 * fetch thread runs; `onStart` launches the first hot-movie fetch.
 */
package com.wk.gg_studios.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.activity.ChangeCityActivity;
import com.wk.gg_studios.activity.GouPiaoActivity;
import com.wk.gg_studios.activity.LoginActivity;
import com.wk.gg_studios.activity.MainActivity;
import com.wk.gg_studios.activity.YingXunActivity;
import com.wk.gg_studios.adapter.MyImageAdapter;
import com.wk.gg_studios.entity.Movie;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.util.StringUtils;
import com.wk.gg_studios.view.GalleryFlow;
import com.wk.gg_studios.view.LoadingDialog;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.lorvario.R;

public class TabAFragment extends Fragment implements OnClickListener {
	//声明所有需要控件
	private View view;
	/**
	 * Set in onActivityCreated and null until then, so the fetch threads, the handler and the
	 * listeners all rely on that step having run.
	 */
	private Context context;
	private LoadingDialog mLoadingDialog;// 等待提示框

	private Intent intent;
	private SharedPreferences preferences;
	private Editor editor;

	/**
	 * Rebuilt on every successful load with one bitmap per movie, in the same order as ypInfos, so
	 * adapter positions line up with list positions.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Guards onStart: true before any load starts, cleared by handler code 0, and set back to true
	 * only by code -1 so the next onStart retries.
	 */
	private boolean isFirst = true;

	private AnimationSet mAnimationSet;
	private MyImageAdapter adapter;// 适配器

	/**
	 * Replaced as a whole by the fetch threads and read on the UI thread by the handler, the
	 * gallery listeners and the like button.
	 */
	private List<Movie> ypInfos;
	/**
	 * Result of a like request, read by handler code 5 for a "success" or "err" key.
	 */
	private Map<String, Object> mapLike;
	/**
	 * Result of an unlike request, read by handler code 3 in the same way as mapLike.
	 */
	private Map<String, Object> mapLikeNo;
	/**
	 * Last position reported by onItemSelected; the like button uses it to pick its movie.
	 */
	private int index;
	private Movie movie;//当前影片对象
	/**
	 * 0 for the hot tab, 1 for upcoming; onActivityResult uses it to decide which list to reload
	 * after a theater change.
	 */
	private int nowSelect;
	private Thread thread;

	//获取网络层操作api
	private MovicesWebService movicesWebService = MovicesWebService.getIntance();
	// 启动热播影片数据的线程
	private Runnable runnable = new Runnable() {
		// Sends 0 first so the loading dialog shows, then fetches with the saved tid (default 1)
		// and userId (-1 when none is saved). ypInfos is assigned before code 1 is sent, so the
		// handler sees the new list. Any exception becomes code -1.
		public void run() {
			try {
				handler.sendEmptyMessage(0);
				if (SystemHelp.isConnectInternet(context)) {
					// 请求热播影片
					ypInfos = movicesWebService.getHotmovices(preferences.getInt("tid", 1),
							preferences.getInt("userId", -1));
					handler.sendEmptyMessage(1);// 获取成功
				} else {
					handler.sendEmptyMessage(-2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);// 获取失败；
			}
		}
	};
	// 启动获取即将上映影片数据的线程
	private Runnable runnableWill = new Runnable() {
		// Same flow as the hot-movie fetch, but with a default tid of 4 and success code 6; the
		// exception is not printed.
		public void run() {
			try {
				handler.sendEmptyMessage(0);
				if (SystemHelp.isConnectInternet(context)) {
					// 请求即将上映影片
					ypInfos = movicesWebService.getBindLaterMovies(preferences.getInt("tid", 4),
							preferences.getInt("userId", -1));
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(-2);
				}

			} catch (Exception e) {
				handler.sendEmptyMessage(-1);// 获取失败；
			}
		}
	};
	private ImageView imageView;
	private GalleryFlow galleryFlow;
	/**
	 * Created on the main thread as a fragment field, so handleMessage runs on the UI thread;
	 * every view change from a worker thread goes through here.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// The like or unlike request threw.
				case -4:
					Toast.makeText(context, context.getString(R.string.data_err), Toast.LENGTH_SHORT).show();
					break;
				case -3:
					Toast.makeText(context, "图片获取失败", Toast.LENGTH_SHORT).show();
					break;
				// No network: hides the dialog and shows both the empty-data layout and the
				// tap-to-retry text.
				case -2:
					if (mLoadingDialog != null) {
						mLoadingDialog.cancel();
					}
					if (rlDate != null) {
						if (rlDate.getVisibility() != View.VISIBLE) {
							rlDate.setVisibility(View.VISIBLE);
						}
					}
					if (txtEcCe != null) {
						if (txtEcCe.getVisibility() != View.VISIBLE) {
							txtEcCe.setVisibility(View.VISIBLE);
						}
					}
					Toast.makeText(context, context.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
					break;
				// The fetch threw: same views as -2, and isFirst goes back to true so the next
				// onStart fetches again.
				case -1:
					if (rlDate != null) {
						if (rlDate.getVisibility() != View.VISIBLE) {
							rlDate.setVisibility(View.VISIBLE);
						}
					}
					if (mLoadingDialog != null) {
						mLoadingDialog.cancel();
					}
					Toast.makeText(context, context.getString(R.string.data_err), Toast.LENGTH_SHORT).show();
					if (txtEcCe != null) {
						if (txtEcCe.getVisibility() != View.VISIBLE) {
							txtEcCe.setVisibility(View.VISIBLE);
						}
					}
					isFirst = true;
					break;
				// A load has begun; clearing isFirst stops onStart from launching a second fetch
				// while this one runs.
				case 0:
					isFirst = false;
					if (mLoadingDialog != null) {
						mLoadingDialog.show();
					}
					if (txtEcCe != null) {
						if (txtEcCe.getVisibility() != View.GONE) {
							txtEcCe.setVisibility(View.GONE);
						}
					}
					break;
				//热播影片加载成功
				case 1:
					// Hot list arrived; the empty-data layout hides whether or not the list has
					// items.
					if (rlDate != null) {
						if (rlDate.getVisibility() != View.GONE) {
							rlDate.setVisibility(View.GONE);
						}
					}
					if (mLoadingDialog != null) {
						mLoadingDialog.cancel();
					}
					// The first movie's theater name and tid are saved, so the next fetch and the
					// theater label use that theater; "jifen" is also set to "1".
					if (ypInfos != null && ypInfos.size() > 0) {
						editor.putString("jifen", "1");
						editor.putString("yy_name", ypInfos.get(0).getTheaterName());

						editor.putInt("tid", ypInfos.get(0).getTid());
						editor.commit();
						bitmaps = new ArrayList<Bitmap>();
						Bitmap bm = null;
						// A movie with no bitmap gets the no_phone drawable, so 3 movies with the
						// middle one missing give [poster, placeholder, poster] and sizes still
						// match.
						for (int i = 0; i < ypInfos.size(); i++) {
							bm = ypInfos.get(i).getBitmap();
							if (bm == null) {
								bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_phone);
							}
							bitmaps.add(bm);
						}
						// A fresh adapter is built per load, and createReflectedImages is called
						// before it is attached to the gallery.
						adapter = new MyImageAdapter(context, bitmaps, ypInfos);
						adapter.createReflectedImages();
						galleryFlow.setAdapter(adapter);

						if (txtEcCe != null) {
							if (txtEcCe.getVisibility() != View.GONE) {
								txtEcCe.setVisibility(View.GONE);
							}
						}
					} else {
						// Empty or null list: the gallery keeps its previous adapter and only the
						// empty-data layout and a toast appear.
						if (rlDate != null) {
							if (rlDate.getVisibility() != View.VISIBLE) {
								rlDate.setVisibility(View.VISIBLE);
							}
						}
						Toast.makeText(context, "暂无热播影片！", Toast.LENGTH_SHORT).show();
					}
					isFirst = false;
					break;
				//取消喜欢结果
				case 3:
					// Unlike result: the "success" key marks the movie as not liked and swaps the
					// icon; otherwise the "err" text, or a generic error, is shown.
					if (mapLikeNo != null) {
						if (mapLikeNo.get("success") != null) {
							// index is the last position reported by onItemSelected. If the list
							// was reloaded and is now shorter, the range check stops get(index).
							if (ypInfos != null && index < ypInfos.size() && ypInfos.get(index) != null) {
								ypInfos.get(index).setIsLike(0);// 取消喜欢
								imageView.setImageResource(R.drawable.not_like);// 不喜欢
								new MainActivity().mc.recreate();
							}
						} else {
							if (mapLikeNo.get("err") != null) {
								Toast.makeText(context, mapLikeNo.get("err").toString(), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, context.getString(R.string.data_err), Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				//喜欢结果
				case 5:
					// Like result, handled like code 3 but setting isLike to 1 and the liked icon.
					if (mapLike != null) {
						if (mapLike.get("success") != null) {
							if (ypInfos != null && index < ypInfos.size() && ypInfos.get(index) != null) {
								ypInfos.get(index).setIsLike(1);// 喜欢
								imageView.setImageResource(R.drawable.img_like);// 喜欢
								new MainActivity().mc.recreate();
							}
						} else {
							if (mapLike.get("err") != null) {
								Toast.makeText(context, mapLike.get("err").toString(), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, context.getString(R.string.data_err), Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;

				//即将上映的影片加载成功
				case 6:
					// Upcoming list arrived; handled like code 1 except that "jifen" is left
					// unchanged.
					if (rlDate != null) {
						if (rlDate.getVisibility() != View.GONE) {
							rlDate.setVisibility(View.GONE);
						}
					}
					if (mLoadingDialog != null) {
						mLoadingDialog.cancel();
					}
					if (ypInfos != null && ypInfos.size() > 0) {
						editor.putString("yy_name", ypInfos.get(0).getTheaterName());
						editor.putInt("tid", ypInfos.get(0).getTid());
						editor.commit();

						bitmaps = new ArrayList<Bitmap>();
						Bitmap bm = null;
						for (int i = 0; i < ypInfos.size(); i++) {
							bm = ypInfos.get(i).getBitmap();
							if (bm == null) {
								bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_phone);
							}
							bitmaps.add(bm);
						}
						// With at least two movies, the second one's logo string is shown as a
						// toast and logged.
						if (ypInfos.size() > 1) {
							Toast.makeText(context, ypInfos.get(1).get_movielogo(), Toast.LENGTH_SHORT).show();
							Log.w(ypInfos.get(1).get_movielogo(), ypInfos.get(1).get_movielogo());
						}
						adapter = new MyImageAdapter(context, bitmaps, ypInfos);
						adapter.createReflectedImages();
						galleryFlow.setAdapter(adapter);
						if (txtEcCe != null) {
							if (txtEcCe.getVisibility() != View.GONE) {
								txtEcCe.setVisibility(View.GONE);
							}
						}
					} else {
						if (rlDate != null) {
							if (rlDate.getVisibility() != View.VISIBLE) {
								rlDate.setVisibility(View.VISIBLE);
							}
						}
						Toast.makeText(context, "暂无即将上映影片！", Toast.LENGTH_SHORT).show();
					}
					isFirst = false;
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates here; view lookups wait for onActivityCreated, where getView() returns
		// this layout.
		return inflater.inflate(R.layout.a_tab, container, false);
	}

	private TextView btnZZ;
	private TextView btnJJ;
	private Button butYX;

	private Button btnGP;

	private TextView txtYyName;
	private TextView txtName;
	private TextView txtLove;
	private TextView txtTypeOne;
	private TextView txtTypeTwo;
	private TextView txtDesc;
	private TextView txtEcCe;
	private RelativeLayout rlDate;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// view and context must be set first because showDialogWting and getSharedPreferences both
		// use context.
		view = getView();
		context = getActivity();
		// Runs before the views are looked up, so rlDate and txtEcCe are still null inside it and
		// only the dialog is built.
		showDialogWting();
		preferences = context.getSharedPreferences("wk", Activity.MODE_PRIVATE);
		editor = preferences.edit();

		//初始化所有控件
		butYX = (Button) view.findViewById(R.id.btn_yx);
		butYX.setOnClickListener(this);
		btnGP = (Button) view.findViewById(R.id.btn_gp);
		btnGP.setOnClickListener(this);
		rlDate = (RelativeLayout) view.findViewById(R.id.rl_date);
		// The empty-data layout shows until a load succeeds, and the retry text stays hidden until
		// a load fails.
		rlDate.setVisibility(View.VISIBLE);

		txtEcCe = (TextView) view.findViewById(R.id.txt_ex_ce);
		txtEcCe.setVisibility(View.GONE);
		txtEcCe.setOnClickListener(this);

		txtYyName = (TextView) view.findViewById(R.id.yy_name_txt);
		txtLove = (TextView) view.findViewById(R.id.txt_p_like);
		txtName = (TextView) view.findViewById(R.id.txt_name);
		txtTypeOne = (TextView) view.findViewById(R.id.txt_type_one);
		txtTypeTwo = (TextView) view.findViewById(R.id.txt_type_two);
		txtDesc = (TextView) view.findViewById(R.id.txt_desc);
		btnZZ = (TextView) view.findViewById(R.id.zz_btn);// 热播影片
		btnZZ.setOnClickListener(this);
		btnJJ = (TextView) view.findViewById(R.id.jy_btn);// 即将上映
		btnJJ.setOnClickListener(this);

		imageView = (ImageView) view.findViewById(R.id.xin);
		imageView.setOnClickListener(this);

		galleryFlow = (GalleryFlow) view.findViewById(R.id.gallery);
		galleryFlow.setFadingEdgeLength(0);// 去掉边缘渐变
		// Negative spacing makes neighbouring posters overlap.
		galleryFlow.setSpacing(-100);
		galleryFlow.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// A reload that comes back empty leaves the old posters in the gallery.
				if (ypInfos == null || position >= ypInfos.size()) {
					return;
				}
				View imgEntryView = LayoutInflater.from(context).inflate(R.layout.dialog_photo_entry, null);
				final AlertDialog dialog = new AlertDialog.Builder(context).create();
				ImageView img = (ImageView) imgEntryView.findViewById(R.id.large_image);

				//设置显示海报
				movie = ypInfos.get(position);
				// A null or empty getMovieselet shows the no_phone drawable; otherwise the movie's
				// select bitmap fills the dialog.
				if (movie.getMovieselet() == null || movie.getMovieselet().equals("")) {
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_phone);
					img.setImageBitmap(bitmap);
				} else {
					img.setImageBitmap(movie.getBitmapselect());
				}
				dialog.setView(imgEntryView);

				//显示对话框
				dialog.show();

				//点击后关闭对话框
				imgEntryView.setOnClickListener(new OnClickListener() {
					// Tapping the enlarged poster closes the dialog.
					public void onClick(View v) {
						dialog.cancel();
					}
				});

			}
		});

		galleryFlow.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				// index is stored even when the position is out of range, which is why the like
				// handlers range-check it again.
				index = position;
				if ((ypInfos != null) && (position < ypInfos.size())) {
					movie = ypInfos.get(position);
					setDate(movie);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		txtYyName.setOnClickListener(this);
		// The label starts with the saved theater name, or "未知" when none is saved.
		txtYyName.setText(StringUtils.removeAnyTypeStr(preferences.getString("yy_name", "未知")));

	}

	/**
	 * 设置影片信息
	 *
	 * @param info
	 */
	private void setDate(Movie info) {

		// A play state of 0 shows the button as sold out and disables it; any other value enables
		// ticket buying.
		if (info.getMoviePlayState() == 0) {
			btnGP.setText("已售完");
			btnGP.setEnabled(false);
		} else {
			btnGP.setText("购票");
			btnGP.setEnabled(true);
		}

		// removeAnyTypeStr output is compared with "", and an empty name shows "未知".
		if ("".equals(StringUtils.removeAnyTypeStr(info.get_moviename()))) {
			txtName.setText("未知");
		} else {
			txtName.setText(StringUtils.removeAnyTypeStr(info.get_moviename()));
		}

		if ("".equals(StringUtils.removeAnyTypeStr(info.get_movietype()))) {
			txtTypeOne.setText("未知");
		} else {
			// Joins type, release date and trailer value; for example type "剧情", date "X" and
			// trailer 120 give "剧情 X上映  120分钟  ".
			txtTypeOne.setText(StringUtils.removeAnyTypeStr(info.get_movietype()) + " "
					+ StringUtils.removeAnyTypeStr(info.get_releasedate()) + "上映  " + StringUtils.removeNullToInt(
					info.get_trailer()) + "分钟  ");
		}
		if ("".equals(StringUtils.removeAnyTypeStr(info.get_movietype()))) {
			txtTypeTwo.setText("未知");
		} else {
			txtTypeTwo.setText(StringUtils.removeAnyTypeStr(info.get_movietype()));
		}

		txtTypeTwo.setText("");
		if ("".equals(StringUtils.removeAnyTypeStr(info.get_moviecontent()))) {
			txtDesc.setText("暂无影片简介");
		} else {
			txtDesc.setText(StringUtils.removeAnyTypeStr(info.get_moviecontent()));
		}

		//设置喜欢人数
		if (info.getLikeCount() == 0) {
			// A zero like count shows a one-entry getCode value instead; for example "7" parses to
			// 7, and 0 + 7 displays "7人喜欢".
			String num = getCode(1);
			int n = Integer.parseInt(num);
			String likecount = String.valueOf(info.getLikeCount() + n);

			txtLove.setText(StringUtils.removeAnyTypeStr(likecount) + "人喜欢");
		} else {
			String likecount = String.valueOf(info.getLikeCount());
			txtLove.setText(StringUtils.removeAnyTypeStr(likecount) + "人喜欢");
		}
		txtYyName.setText(StringUtils.removeAnyTypeStr(info.getTheaterName()));

		//设置喜欢图标
		switch (info.getIsLike()) {
			// Only an isLike value of 1 shows the liked icon; -1, 0 and every other value show
			// not_like.
			case -1:
				imageView.setImageResource(R.drawable.not_like);
				break;
			case 0:
				imageView.setImageResource(R.drawable.not_like);
				break;
			case 1:
				imageView.setImageResource(R.drawable.img_like);
				break;
			default:
				imageView.setImageResource(R.drawable.not_like);
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Coming back from another activity does not reload once a load has started or succeeded;
		// only a failed load sets isFirst back to true.
		if (isFirst) {
			thread = new Thread(runnable);
			thread.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.zz_btn:
				// The tab choice is recorded before fetching so a later theater change reloads
				// this same tab.
				nowSelect = 0;
				btnZZ.setBackgroundColor(Color.WHITE);
				btnZZ.setTextColor(Color.BLACK);
				btnJJ.setBackgroundColor(Color.BLACK);
				btnJJ.setTextColor(Color.WHITE);
				// Each tap starts a new thread and earlier ones keep running; each one writes
				// ypInfos and posts its code when it finishes.
				thread = null;
				thread = new Thread(runnable);
				thread.start();
				break;

			case R.id.jy_btn:
				nowSelect = 1;
				btnJJ.setBackgroundColor(Color.WHITE);
				btnJJ.setTextColor(Color.BLACK);
				btnZZ.setBackgroundColor(Color.BLACK);
				btnZZ.setTextColor(Color.WHITE);
				thread = null;
				thread = new Thread(runnableWill);
				thread.start();
				break;
			//影院选择按钮
			case R.id.yy_name_txt:
				intent = new Intent(context, ChangeCityActivity.class);
				// Request code 129 is the one onActivityResult reacts to.
				startActivityForResult(intent, 129);
				break;
			//购票
			case R.id.btn_gp:
				// The user counts as logged out when userName is empty or userId is negative; the
				// login screen uses request code 128, which onActivityResult does not handle.
				if (("").equals(preferences.getString("userName", "")) || preferences.getInt("userId", -1) < 0) {
					new AlertDialog.Builder(context).setTitle("提示！").setMessage("您尚未登陆，是否马上登陆？").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intents = new Intent(context, LoginActivity.class);
									startActivityForResult(intents, 128);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				} else {
					// movie is the last item selected or tapped in the gallery, so the ticket
					// screen gets that movie's tid and id.
					if (movie != null) {
						intent = new Intent(context, GouPiaoActivity.class);
						intent.putExtra("tid", movie.getTid());
						intent.putExtra("mid", movie.get_movieid());
						startActivity(intent);
					} else {
						Toast.makeText(context, "影片信息为空！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// 影讯
			case R.id.btn_yx:
				// Opens the news page for the same current movie, passing only its movie id.
				if (movie != null) {
					//跳转至影讯详情页
					intent = new Intent(context, YingXunActivity.class);
					intent.putExtra("id", movie.get_movieid());
					startActivity(intent);
				} else {
					Toast.makeText(context, "影片信息为空！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.xin:
				// Toggles the like state of the movie at index; mid is captured as final so the
				// worker thread can read it.
				if (ypInfos != null && index < ypInfos.size() && ypInfos.get(index) != null) {
					final int mid = ypInfos.get(index).get_movieid();
					if (SystemHelp.isConnectInternet(context)) {
						// 已经喜欢，取消喜欢
						if (ypInfos.get(index).getIsLike() == 1) {
							// Already liked, so this sends a 0 flag to unlike; the result comes
							// back through code 3.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// Code 2, like code 4 below, matches no handler case.
										handler.sendEmptyMessage(2);
										mapLikeNo = movicesWebService.movieLike(preferences.getInt("userId", -1), mid,
												0);
										handler.sendEmptyMessage(3);
									} catch (Exception e) {
										handler.sendEmptyMessage(-4);
									}
								}
							}).start();

						} else {
							// Not liked yet, so this sends a 1 flag; the result comes back through
							// code 5.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										handler.sendEmptyMessage(4);
										mapLike = movicesWebService.movieLike(preferences.getInt("userId", -1), mid, 1);
										handler.sendEmptyMessage(5);
									} catch (Exception e) {
										handler.sendEmptyMessage(-4);
									}
								}
							}).start();
						}
					} else {
						Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
					}
				}
				break;

			// Tapping the retry text always reloads the hot list, whatever nowSelect holds.
			case R.id.txt_ex_ce:
				thread = null;
				thread = new Thread(runnable);
				thread.start();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the theater picker rereads yy_name and reloads the current
		// tab with the saved tid.
		if (resultCode == Activity.RESULT_OK && requestCode == 129) {
			txtYyName.setText(StringUtils.removeAnyTypeStr(preferences.getString("yy_name", "未知")));
			if (nowSelect == 0) {
				thread = null;
				thread = new Thread(runnable);
				thread.start();
			} else {
				thread = null;
				thread = new Thread(runnableWill);
				thread.start();
			}
		}
	}
	/**
	 * 加载等待提示框
	 */
	private void showDialogWting() {
		// Builds the loading dialog, which cannot be dismissed by touching outside it; the handler
		// shows and cancels it.
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setTipMsg(getString(R.string.page_loading));

		if (rlDate != null) {
			if (rlDate.getVisibility() != View.VISIBLE) {
				rlDate.setVisibility(View.VISIBLE);
				if (txtEcCe != null) {
					if (txtEcCe.getVisibility() != View.GONE) {
						txtEcCe.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Twenty strings: 0 to 9, then 11 to 20.
	 */
	String[] randomValues = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "11", "12", "13", "14", "15", "16",
			"17", "18", "19", "20" };

	/**
	 * Each of the length characters uses index intValue(random × 19), which falls in 0 to 18; for
	 * example random 0.5 gives 9.5, index 9, and "9".
	 */
	public String getCode(int length) {
		StringBuffer code = new StringBuffer();
		for (int i = 0; i < length; i++) {
			Double randomIndex = Math.random() * (randomValues.length - 1);
			code.append(randomValues[randomIndex.intValue()]);
		}
		return code.toString();
	}

}
