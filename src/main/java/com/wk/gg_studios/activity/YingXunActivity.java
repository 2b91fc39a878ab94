/*
 * Shows one movie's detail screen: it reads a movie id from the launching intent, fetches the
 * movie on a background thread and passes the outcome to the main thread through a Handler, which
 * toggles a loading dialog and an error panel before filling the views. The movie field is written
 * by that thread and read by the Handler and the click handlers, so buttons that need it do
 * nothing until a load succeeds. Taps cover going back, retrying a failed load, expanding the plot
 * text, sharing, and opening the stills, comments and ticket screens. They also add or remove the
 * movie from the user's collection through two helper objects run by MyAsyncTask. Login state is
 * read from the "wk" shared preferences as userName and userId.
 */
package com.wk.gg_studios.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.entity.Movie;
import com.wk.gg_studios.entity.PLinfo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.util.StringUtils;
import com.wk.gg_studios.view.LoadingDialog;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.List;
import java.util.Map;

import net.sourceforge.lorvario.R;
import net.tsz.afinal.FinalBitmap;

public class YingXunActivity extends BaseActivity implements OnClickListener{
	private Context context;
	private ImageView imgHead;
	private RelativeLayout rlDate;
	private TextView txtName;
	private TextView txtLangvage;
	private TextView txtDR;
	private TextView txtTime;
	private TextView txtZy;
	private TextView txtLong;
	private TextView txtJuQing;
	private TextView txtBtnJuZao;
	/**
	 * Reply text of addCollection, written by obj.getService and read by obj.iniDate.
	 */
	private String strResult;
	private TextView txtNmae;
	private Button btnSave;
	private Button btnMore;
	private Button btnZuoWei;
	private ImageView imgBack;
	private MovicesWebService movicesWebService;
	private SharedPreferences preferences;
	/**
	 * Movie id from the intent extra "id", or -1 when absent; a negative id stops loading and
	 * makes the retry tap show the empty-movie toast.
	 */
	private int mid;
	private FinalBitmap finalBitmap;
	private LoadingDialog mLoadingDialog;
    /**
     * Set by showWatingDialog before showDialog(1) so onCreateDialog can choose the tip text.
     */
    private int mCurrDialogType;
    /**
     * Assigned by the loader thread before it posts message 1, so the Handler finds it when
     * filling views; stays null until a load succeeds.
     */
    private Movie movie;
    /**
     * Reply of deleCollection, shared between objCancel's two methods.
     */
    private Map<String, Object> map;
    private Button btnMoreAdvice;
    /**
     * 0 while the plot text is collapsed, 1 while it is expanded.
     */
    private int moreId;
    //评论
    private TextView txtOne;
    private TextView txtTwo;
    private TextView txtThree;
    private LinearLayout llOne;
    private LinearLayout llTwo;
    private LinearLayout llThree;
    private ImageView imgTwo;
    private ImageView imgThree;
    private TextView txtEc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ying_xun);
		movicesWebService = MovicesWebService.getIntance();
		context = YingXunActivity.this;
		// The same "wk" preferences hold the login fields, the cinema name and the cinema id used
		// by the ticket button.
		preferences = context.getSharedPreferences("wk", Context.MODE_PRIVATE);
		mid = this.getIntent().getIntExtra("id", -1);
		finalBitmap= FinalBitmap.create(context);
		finalBitmap.configBitmapLoadThreadSize(3);//图片的线程数
		// Disk cache lives under the app's private files directory; the size below is 1024*1024*10
		// = 10485760 bytes.
		finalBitmap.configDiskCachePath(context.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024*1024*10);//硬盘缓存大小
		finalBitmap.configLoadingImage(R.drawable.no_phone);//加载中显示的图片
		// Views are bound before the id check so the screen and its back button work even when no
		// movie can be loaded.
		findView();
		//判断网络
		if (mid<0) {
			Toast.makeText(context, "影片信息为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Without a connection no thread is started and the panel keeps its layout state.
		if (SystemHelp.isConnectInternet(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Message 0 opens the loading dialog before the network call, 1 follows a
						// successful bindMovie and -1 follows any exception; the user id defaults
						// to -1 when nobody is logged in.
						handler.sendEmptyMessage(0);
						movie = movicesWebService.bindMovie(mid,preferences.getInt("userId", -1));
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						handler.sendEmptyMessage(-1);
					}
				}
			}).start(); 
		}else {
			Toast.makeText(context, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}
	/*初始化控件*/
	private void findView() {
		//评论
		llOne = (LinearLayout) findViewById(R.id.ll_pl_one);
		llTwo = (LinearLayout) findViewById(R.id.ll_pl_two);
		llThree = (LinearLayout) findViewById(R.id.ll_pl_three);
		imgTwo = (ImageView) findViewById(R.id.img_item_two);
		imgThree = (ImageView) findViewById(R.id.img_item_three);
		txtOne = (TextView) findViewById(R.id.txt_item_one);
		txtTwo = (TextView) findViewById(R.id.txt_item_two);
		txtThree = (TextView) findViewById(R.id.txt_item_three);
		btnMoreAdvice = (Button) findViewById(R.id.txt_item_more);
		btnMoreAdvice.setOnClickListener(this);
		txtEc = (TextView) findViewById(R.id.txt_ex_ce);
		txtEc.setOnClickListener(this);
		rlDate = (RelativeLayout) findViewById(R.id.rl_date);
		imgBack = (ImageView) findViewById(R.id.logo);
		imgBack.setOnClickListener(this);
		imgHead = (ImageView) findViewById(R.id.img_head_img);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtLangvage = (TextView) findViewById(R.id.txt_yuyan);
		txtDR = (TextView) findViewById(R.id.txt_daoyan);
		txtTime = (TextView) findViewById(R.id.txt_shangying);
		txtZy = (TextView) findViewById(R.id.txt_zhuyan);
		txtLong = (TextView) findViewById(R.id.txt_pianchang);
		txtJuQing = (TextView) findViewById(R.id.txt_yingp_jiesao);
		btnMore = (Button) findViewById(R.id.btn_yingp_jiesao_gengduo);
		btnMore.setOnClickListener(this);
		btnZuoWei = (Button) findViewById(R.id.btn_gpxz);
		btnZuoWei.setOnClickListener(this);
		txtNmae = (TextView) findViewById(R.id.txt_name_ty);
		txtNmae.setOnClickListener(this);
		// Cinema name shown in the header, "未知" when none is stored, passed through
		// removeAnyTypeStr.
		txtNmae.setText(StringUtils.removeAnyTypeStr(preferences.getString("yy_name", "未知")));
		btnSave = (Button) findViewById(R.id.btn_souchang);
		btnSave.setOnClickListener(this);
		txtBtnJuZao = (TextView) findViewById(R.id.txt_juzao);
		findViewById(R.id.btn_fenxiang).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, JuZaoActivity.class);
				// An unloaded movie or an empty stills string means there are no pictures. The
				// screen is opened only when there is content to pass as "html".
				if(movie==null||movie.get_moviestills().equals("")){
					Toast.makeText(context, "暂无图片", Toast.LENGTH_LONG).show();
				}else{
					intent.putExtra("html",movie.get_moviestills());
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.btn_tixing).setOnClickListener(this);
	}
	 /**
	  * Created on the thread that builds the activity, so the messages posted by the loader
	  * threads are handled on the UI thread where views may be touched.
	  */
	 private Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch (msg.what) {
			 case 0:				
				 showWatingDialog(1);
				 break;
			 case 1:
				 // On success the loading/error panel is hidden, the dialog dismissed and the
				 // views filled.
				 if (rlDate!=null&&rlDate.getVisibility()!=View.GONE) {
					 rlDate.setVisibility(View.GONE);
				 }
				 // removeDialog also discards the dialog, so the next showDialog(1) builds a fresh
				 // one through onCreateDialog.
				 removeDialog(1);
				 setData(movie);
				 break;
			 // On failure the panel stays up with the retry text txtEc visible; tapping it reruns
			 // the load.
			 case -1:
				 if (rlDate!=null) {
					 rlDate.setVisibility(View.VISIBLE);
					 if (txtEc!=null) {
						 txtEc.setVisibility(View.VISIBLE);
					 }
				 }
				 removeDialog(1);
				 Toast.makeText(context,getString(R.string.data_err), Toast.LENGTH_SHORT).show();
				 break;
			 }
		 }
	 };
	@SuppressWarnings("deprecation")
	private void setData(Movie info) {
		// A null movie leaves every view unchanged.
		if (info!=null) {
			// The large bitmap is set as the header background; without one the placeholder image
			// is used.
			if (info.getBitmapBig()!=null) {
				BitmapDrawable bd = new BitmapDrawable(info.getBitmapBig());
				imgHead.setBackgroundDrawable(bd);
			}else {
				imgHead.setBackgroundResource(R.drawable.no_phone);
			}
			txtName.setText(info.get_moviename());
			txtLangvage.setText(info.getLangeNo());
			txtDR.setText(info.get_director());
			txtTime.setText(info.get_releasedatetime());
			txtZy.setText(info.get_tostar());
			txtJuQing.setText(info.get_moviecontent());
			// Length is the trailer value plus a minutes suffix, e.g. 120 becomes "120分钟".
			txtLong.setText(info.get_trailer()+"分钟");
			// The collected flag chooses between the filled and the plain collect icon.
			if (info.isStatus()) {
				btnSave.setBackgroundResource(R.drawable.souc_icon_hour);
			}else {
				btnSave.setBackgroundResource(R.drawable.souc_icon);
			}
			List<PLinfo> pLinfos = info.getpLinfos();
			if (pLinfos!=null) {
				int size = pLinfos.size();
				// At most three comments are shown; row one shows text only, rows two and three
				// also load the commenter's logo through finalBitmap. With five comments, entries
				// 3 and 4 are ignored.
				if (size>=3) {
					llOne.setVisibility(View.VISIBLE);
					llTwo.setVisibility(View.VISIBLE);
					llThree.setVisibility(View.VISIBLE);
					txtOne.setText(StringUtils.removeAnyTypeStr(pLinfos.get(0).getCommentContent()));
					finalBitmap.display(imgTwo, pLinfos.get(1).getCustomerLogo());
					txtTwo.setText(StringUtils.removeAnyTypeStr(pLinfos.get(1).getCommentContent()));
					finalBitmap.display(imgThree, pLinfos.get(2).getCustomerLogo());
					txtThree.setText(StringUtils.removeAnyTypeStr(pLinfos.get(2).getCommentContent()));
				}else {
					// With fewer than three comments the unused rows are hidden; e.g. size 2 shows
					// rows one and two and hides row three.
					switch (size) {
					case 0:
						llOne.setVisibility(View.GONE);
						llTwo.setVisibility(View.GONE);
						llThree.setVisibility(View.GONE);
						break;
					case 1:
						llOne.setVisibility(View.VISIBLE);
						llTwo.setVisibility(View.GONE);
						llThree.setVisibility(View.GONE);
						txtOne.setText(StringUtils.removeAnyTypeStr(pLinfos.get(0).getCommentContent()));
						break;
					case 2:
						llOne.setVisibility(View.VISIBLE);
						llTwo.setVisibility(View.VISIBLE);
						llThree.setVisibility(View.GONE);
						txtOne.setText(StringUtils.removeAnyTypeStr(pLinfos.get(0).getCommentContent()));
						finalBitmap.display(imgTwo, pLinfos.get(1).getCustomerLogo());
						txtTwo.setText(StringUtils.removeAnyTypeStr(pLinfos.get(1).getCommentContent()));
						break;
					case 3:
						llOne.setVisibility(View.VISIBLE);
						llTwo.setVisibility(View.VISIBLE);
						llThree.setVisibility(View.VISIBLE);
						txtOne.setText(StringUtils.removeAnyTypeStr(pLinfos.get(0).getCommentContent()));
						finalBitmap.display(imgTwo, pLinfos.get(1).getCustomerLogo());
						txtTwo.setText(StringUtils.removeAnyTypeStr(pLinfos.get(1).getCommentContent()));
						finalBitmap.display(imgThree, pLinfos.get(2).getCustomerLogo());
						txtThree.setText(StringUtils.removeAnyTypeStr(pLinfos.get(2).getCommentContent()));
						break;
					}
				}
			}else {
				// A null comment list hides all rows, as an empty one does.
				llOne.setVisibility(View.GONE);
				llTwo.setVisibility(View.GONE);
				llThree.setVisibility(View.GONE);
			}
		}
	}
	/*显示进度条*/
	private void showWatingDialog(int type) {
		// The panel is made visible with the retry text hidden while loading, so a retry tap
		// cannot start a second load through it.
		if (rlDate!=null) {
			if (rlDate.getVisibility()!=View.VISIBLE) {
				rlDate.setVisibility(View.VISIBLE);
				if (txtEc!=null&&rlDate.getVisibility()!=View.GONE) {
					txtEc.setVisibility(View.GONE);
				}
			}
		}
		// Must be set before showDialog, which may call onCreateDialog immediately.
		mCurrDialogType = type;
		showDialog(1);
	}
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 1 is the only dialog built here; other ids go to the superclass.
        switch (id) {
        case 1:
            mLoadingDialog = new LoadingDialog(this);
            // Outside taps cannot dismiss it; the Handler removes it on message 1 or -1.
            mLoadingDialog.setCanceledOnTouchOutside(false);
            if (mCurrDialogType == 1) {
            	mLoadingDialog.setTipMsg(getString(R.string.page_loading));
            }
            return mLoadingDialog;
        default:
            break;
        }
        return super.onCreateDialog(id);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logo:
			finish();
			break;
		// Retry repeats the same checks and background load as onCreate.
		case R.id.txt_ex_ce:
			if (mid<0) {
				Toast.makeText(context, "影片信息为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (SystemHelp.isConnectInternet(context)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							handler.sendEmptyMessage(0);
							movie = movicesWebService.bindMovie(mid,preferences.getInt("userId", -1));
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							handler.sendEmptyMessage(-1);
						}
					}
				}).start(); 
			}else {
				Toast.makeText(context, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_souchang:
			if (SystemHelp.isConnectInternet(context)) {
				// Logged in means a non-empty userName and a userId of 0 or more; otherwise the
				// user is offered the login screen with request code 128.
				if ("".equals(preferences.getString("userName", "")) || preferences.getInt("userId", -1)<0) {
					new AlertDialog.Builder(context).setTitle("提示！").setMessage("您尚未登陆，是否马上登陆？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						        @Override
						        public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context, LoginActivity.class);
									startActivityForResult(intent, 128);
						        }
						    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						        @Override
						        public void onClick(DialogInterface dialog, int which) {
						        }
						     }
					    ).show();
				}else if (movie!=null) {
					// The collected flag from the loaded movie chooses between adding and
					// removing; before the movie has loaded the tap does nothing.
					if (!movie.isStatus()) {
						// MyAsyncTask receives the helper object together with the names of its
						// work method and its result method.
						setWaitMsg("信息提交中......");
						showDialog(DIALOG1_KEY);
						new MyAsyncTask(obj, "getService","iniDate").execute();	
					}else {
						setWaitMsg("信息提交中......");
						showDialog(DIALOG1_KEY);
						new MyAsyncTask(objCancel, "getService","iniDate").execute();
					}
				}
			}else {
				Toast.makeText(context, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_tixing:
			// Shares a fixed plain-text message through the system chooser.
			Intent intentI = new Intent(Intent.ACTION_SEND);
			intentI.setType("text/plain");
			//分享的主题  
			intentI.putExtra(Intent.EXTRA_SUBJECT, "分享");  
			//分享内容  
			intentI.putExtra(Intent.EXTRA_TEXT, "wl");  
			intentI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			//每次都显示分享列表
			startActivity(Intent.createChooser(intentI, "分享"));
			break;
		case R.id.btn_yingp_jiesao_gengduo:
			// Toggles between unlimited lines and five lines, switching the button label to match.
			if (moreId==0) {
				moreId=1;
				txtJuQing.setMaxLines(Integer.MAX_VALUE);
				btnMore.setText("收  起");
			}else {
				txtJuQing.setMaxLines(5);
				moreId=0;
				btnMore.setText("....更多");
			}
			break;
		case R.id.txt_item_more:
			// Like the ticket button, this opens only after a movie has loaded.
			if (movie!=null) {
				Intent intentPL = new Intent(context,MorePLActivity.class);
				intentPL.putExtra("mId", movie.get_movieid());
				startActivity(intentPL);
			}
			break;
		case R.id.btn_gpxz:
		// The ticket screen needs both a login and a loaded movie; a logged-in tap before loading
		// does nothing. The cinema id "tid" defaults to 0.
		if (!"".equals(preferences.getString("userName", "")) && preferences.getInt("userId", -1)>=0) {
		if (movie!=null) {
				Intent intent = new Intent(context,GouPiaoActivity.class);
				intent.putExtra("tid", preferences.getInt("tid", 0));
				intent.putExtra("mid", movie.get_movieid());
				startActivity(intent);
			}
		}else {
			new AlertDialog.Builder(context).setTitle("提示！").setMessage("您尚未登陆，是否马上登陆？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 128);
				        }
				    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				        }
				     }
			    ).show();
		}
			break;

		}
	}
	/*添加收藏*/
	@SuppressWarnings("unused")
	private Object obj = new Object() {
		// Adds the movie for the stored user id and keeps the reply in strResult; returns false
		// only when the call throws.
		public boolean getService(String tag) {
			boolean success = true;
			try {
				strResult = movicesWebService.addCollection(preferences.getInt("userId", -1), mid);
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
			 return success;
		}
		public void iniDate(String tag) {
			// p_result is read as the success flag of the work step.
			boolean res = (Boolean) p_result;
			if (res) {
				// The movie counts as collected only when the reply contains "成功"; otherwise the
				// plain icon stays. The reply is shown as a toast either way.
				if (!"".equals(strResult) && strResult.contains("成功")) {
					movie.setStatus(true);
					btnSave.setBackgroundResource(R.drawable.souc_icon_hour);
				}else {
					btnSave.setBackgroundResource(R.drawable.souc_icon);
				}
				Toast.makeText(context,strResult, Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(context,"信息提交失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/*取消收藏*/
	@SuppressWarnings("unused")
	private Object objCancel = new Object() {
		// Success only when deleCollection returns a non-null map without throwing.
		public boolean getService(String tag) {
			boolean success = false;
			try {
				map = movicesWebService.deleCollection(preferences.getInt("userId", -1), mid);
				if (map!=null) {
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return success;
		}
		public void iniDate(String tag) {
			boolean res = (Boolean) p_result;
			if (res) {
				// A "success" key marks the movie uncollected and shows that message; otherwise
				// the "err" message is shown and the collected icon is restored.
				if (map.get("success")!=null) {
					movie.setStatus(false);
					btnSave.setBackgroundResource(R.drawable.souc_icon);
					Toast.makeText(context,map.get("success").toString(), Toast.LENGTH_SHORT).show();
				}else {
					btnSave.setBackgroundResource(R.drawable.souc_icon_hour);
					Toast.makeText(context,map.get("err").toString(), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(context,"信息提交失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
