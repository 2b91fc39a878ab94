/*
 * Loads one order, identified by the orderId passed in the Intent, and fills the detail screen
 * with it; the same screen lets the user post a movie comment for that order. onCreate configures
 * FinalBitmap for the poster and binds the views. When online, it then runs obj on MyAsyncTask:
 * getService fetches the OrderInfo and iniDate hands it to setDate. The comment panel opens when
 * txtPJ is tapped and closes when the panel itself or imgColse is tapped. imgOpen sends the
 * trimmed text through objUp, which stores the reply map and shows its success or err entry. The
 * pay button is set to GONE in findView and in both branches of setDate.
 */
package com.wk.gg_studios.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.entity.OrderInfo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.Map;

import net.sourceforge.lorvario.R;
import net.tsz.afinal.FinalBitmap;

/**
 * 
 * Description:订单详情界面
 */
public class BillDetailsActivity extends BaseActivity {
	private Context context;
	private MovicesWebService movicesWebService;
	private TextView txtOrderNum;
	private TextView txtTotalNum;
	private TextView txtStatus;
	private TextView txtMoviceYtName;
	private TextView txtMoviceName;
	private TextView txtMoviceCc;
	private TextView txtPrice;
	private TextView txtNum;
	private TextView txtZw;
	private TextView txtTc;
	private TextView txtMpNum;
	private TextView txtmpPpricr;
	private TextView txtYpZJ;
	private Button payBtn;
	private ImageView imageView;
	private FinalBitmap finalBitmap;
	private int orderId;
	private OrderInfo orderInfo;
	private RelativeLayout layout;
	private EditText editText;
	private TextView txtPJ;
	private ImageButton imgColse;
	private ImageButton imgOpen;
	private Map<String, Object> map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=BillDetailsActivity.this;
		movicesWebService=MovicesWebService.getIntance();
		setContentView(R.layout.activity_bills_detail);
		Intent intent=getIntent();
		// Defaults to -1 when the caller passes no orderId; that value is still sent to the
		// service.
		orderId=intent.getIntExtra("orderId", -1);
		finalBitmap = FinalBitmap.create(context);//初始化图片下载器
		finalBitmap.configBitmapLoadThreadSize(3);//设置三个线程同时下载图片
		finalBitmap.configDiskCachePath(context.getFilesDir().toString());//设置磁盘缓存路径
		// 1024*1024*10 = 10,485,760 bytes, i.e. 10 MiB.
		finalBitmap.configDiskCacheSize(1024*1024*10);//设置最大的磁盘缓存
		finalBitmap.configLoadingImage(R.drawable.no_phone);//设置默认图片
		// findView has to run before the task starts, because iniDate writes into the views it
		// binds.
		findView();
		if(SystemHelp.isConnectInternet(context)){
			setWaitMsg("信息获取中......");
			showDialog(DIALOG1_KEY);
			new MyAsyncTask(obj, "getService", "iniDate").execute();
		}else{
			Toast.makeText(context, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 查找布局中的控件
	 */
	private void findView() {
	  layout=(RelativeLayout)findViewById(R.id.rl_pl);
	  // Tapping anywhere on the comment panel closes it, the same as the close button.
	  layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			  layout.setVisibility(View.GONE);
			
		}
	});
	  findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
             finish();		
			}
		});
		editText=(EditText)findViewById(R.id.my_de);
		txtOrderNum=(TextView)findViewById(R.id.txt_bill_no);
		txtTotalNum=(TextView)findViewById(R.id.txt_bill_price);
		txtStatus=(TextView)findViewById(R.id.txt_bill_status);
		txtMoviceYtName=(TextView)findViewById(R.id.txt_bill_time);
		txtMoviceName=(TextView)findViewById(R.id.txt_bill_info);
		txtMoviceCc=(TextView)findViewById(R.id.txt_bill_info_cc);
		txtPrice=(TextView)findViewById(R.id.txt_bill_end_start);
		txtNum=(TextView)findViewById(R.id.txt_bill_zuo_time);
		txtZw=(TextView)findViewById(R.id.txt_bill_zuo_pwd_sfz);
		txtTc=(TextView)findViewById(R.id.txt_bill_num);
		txtMpNum=(TextView)findViewById(R.id.txt_bill_zuo_time_info);
		txtmpPpricr=(TextView)findViewById(R.id.txt_bill_zuo_time_dj);
		txtYpZJ=(TextView)findViewById(R.id.txt_bill_zuo_time_yp_);
		imageView=(ImageView)findViewById(R.id.img_haed);
		txtPJ=(TextView)findViewById(R.id.ed_pl);
		txtPJ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				layout.setVisibility(View.VISIBLE);
			}
		});
		imgColse=(ImageButton)findViewById(R.id.img_close);
		imgOpen=(ImageButton)findViewById(R.id.img_open);
		imgColse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				layout.setVisibility(View.GONE);
			}
		});
		imgOpen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(SystemHelp.isConnectInternet(context)){
					String strCentent=editText.getText().toString().trim();
					// Blank or whitespace-only comments are rejected here, before any network
					// call.
					if("".equals(strCentent)){
						Toast.makeText(context, "请顺便说点什么吧！", Toast.LENGTH_SHORT).show();
					}else{
						setWaitMsg("信息提交中......");
						showDialog(DIALOG1_KEY);
						// objUp reads and trims editText again itself rather than using strCentent
						// from this handler.
						new MyAsyncTask(objUp, "getService", "iniDate").execute();
					}
				}else{
					Toast.makeText(context, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
				}
			}
		});
		payBtn=(Button)findViewById(R.id.btn_zhifu);
		// Also hidden in both branches of setDate, so this screen does not show a pay button.
		payBtn.setVisibility(View.GONE);
	}
	/**
	 * 查询订单详情自定义线程
	 */
    private Object obj=new Object(){
    	public boolean getService(String str){
    		boolean result=false;
    		try {
				// A null OrderInfo is treated as a failure, the same as an exception.
				orderInfo=movicesWebService.bindOrderInfo(orderId);
				if(orderInfo!=null){
					result=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
    	}
    	public void iniDate(String str){
    		if((Boolean)p_result){
    			setDate(orderInfo);
    		}else{
    			Toast.makeText(context, "信息获取失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
    		}
    	}
    };
   
    /**
     * 提交影片评论自定义线程
     */
    private Object objUp=new Object(){
    	public boolean getService(String str){
    		boolean result=false;
    		try {
    			String strCentent=editText.getText().toString().trim();
    			Log.e("err", ":"+orderId);
				// iniDate checks this map for a "success" key first, then for "err".
				map=movicesWebService.addMovieComment(orderId, strCentent);
				 if(map!=null){
					 result=true;
				 }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
    	}
    	
    	public void iniDate(String str){
    		if((Boolean)p_result){
    			// Only a success reply closes the panel and clears the input; an err reply is
    			// shown while the typed text stays in place.
    			if(map.get("success")!=null){
    				layout.setVisibility(View.GONE);
    				editText.setText("");
    				Toast.makeText(context, map.get("success").toString(), Toast.LENGTH_SHORT).show();
    			}else if(map.get("err")!=null){
    				Toast.makeText(context, map.get("err").toString(),  Toast.LENGTH_SHORT).show();
    			}else{
    				 Toast.makeText(context, "信息提交失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
    			}
    		}else{
    			 Toast.makeText(context, "信息提交失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
    		}
    	}
    };
    /**
     * 设置字段
     * @param orderInfo2
     */
	private void setDate(OrderInfo orderInfo2) {
             txtOrderNum.setText(orderInfo2.SerialNum);
             txtTotalNum.setText(orderInfo2.TotalMoney+"  元");
             // OrderState true means the order has been paid.
             if(orderInfo2.OrderState){
            	 txtStatus.setText("已付款");
            	 payBtn.setVisibility(View.GONE);
             }else{
            	 txtStatus.setText("未付款");
            	 payBtn.setVisibility(View.GONE);
             }
             txtMoviceYtName.setText(orderInfo2.TheaterRoomName);
             txtMoviceName.setText(orderInfo2.MovieName);
             // Screening and Screeningtime are joined into one line with two spaces between them.
             txtMoviceCc.setText(orderInfo2.Screening+"  "+orderInfo2.Screeningtime);
             // A null or empty MovieLogo falls back to a fixed placeholder image URL.
             if(orderInfo2.MovieLogo != null && !orderInfo2.MovieLogo.equals("")){
            	 finalBitmap.display(imageView, orderInfo2.MovieLogo);
        	}else{
        		finalBitmap.display(imageView, "http://cinema-app.example/images/zwmig.png");
        	}
             txtPrice.setText(orderInfo2.MoviePrice+"  元");
             txtNum.setText(orderInfo2.Moviecount+"  张");
             txtZw.setText(orderInfo2.MovieSeatId);
             txtTc.setText(orderInfo2.PackageName);
             txtMpNum.setText(orderInfo2.Packagecount+"  份");
             txtmpPpricr.setText(orderInfo2.PackagePrice+"  元");
             txtYpZJ.setText(orderInfo2.YP_Price+"  元");
	}
}
