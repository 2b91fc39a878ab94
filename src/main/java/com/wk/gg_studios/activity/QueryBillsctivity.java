/*
 * Shows an order confirmation screen for the seats picked earlier and submits the order. onCreate
 * reads the showing details and the serialized seat list from the launching Intent, builds
 * comma-joined seat id and name strings, and computes the ticket total; setData then fills the
 * views once. TCActivity writes the chosen packages into the public myPackageInfos list through
 * the static activity reference, and onResume recomputes the package sum and the amount to pay
 * each time the screen comes back. The pay button checks the phone number and the stored login,
 * then has MyAsyncTask call getService and then iniDate by name, opening GiveMoneryActivity with
 * the returned order.
 */
package com.wk.gg_studios.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.entity.MyPackageInfo;
import com.wk.gg_studios.entity.OrderInfo;
import com.wk.gg_studios.seats.SeatMo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.util.StringUtils;
import com.wk.gg_studios.util.Tools;
import com.wk.gg_studios.webService.MovicesWebService;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.lorvario.R;

public class QueryBillsctivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	/**
	 * Handle to the live instance, set in onCreate and cleared in finish and onDestroy; TCActivity
	 * uses it to hand package choices back.
	 */
	public static QueryBillsctivity activity=null;
	private SharedPreferences preferences;
	private Button btnMonery,btnPackage;
	private TextView txtYT,txtTime,txtName,txtType,txtPrice,txtToatlePrice,txtZuoWei,txtYF,txtPackage;
	private EditText edPhone;
	private String strYT,strData,strTime,strName,strType;
	private List<SeatMo> selectedSeats;
	public double price;
	public double totalPrice;
	private int mId,tId,sId;
	/**
	 * Comma-joined seat ids and names sent with the order, built in onCreate.
	 */
	private String sIds="",sNames="";
	private MovicesWebService movicesWebService;
	private Map<String, Object> map;
	/**
	 * Packages chosen in TCActivity; that screen replaces the whole list, and every onResume reads
	 * it.
	 */
	public List<MyPackageInfo> myPackageInfos=new ArrayList<MyPackageInfo>();
	/**
	 * One-decimal formatter used for both shown and submitted amounts, e.g. 70 formats as "70.0".
	 */
	private final DecimalFormat decimal_one = new DecimalFormat("##0.0");
	/**
	 * Chosen packages encoded as PackageId_count pairs joined by commas, rebuilt on each onResume
	 * and sent with the order.
	 */
	private String strTC="";
	/**
	 * Sum of count times price over the chosen packages.
	 */
	private float packageMonery;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_billsctivity);
		context=this;
		activity=this;
		movicesWebService=MovicesWebService.getIntance();
		preferences=context.getSharedPreferences("wk", Context.MODE_PRIVATE);
		Intent intent=getIntent();
		strYT=intent.getStringExtra("yingting");
		strData=intent.getStringExtra("data");
		// Keeps only the first 10 characters of the date text; null or shorter values pass through
		// unchanged.
		if(strData!=null&&strData.length()>=10){
			strData=strData.substring(0, 10);
		}
		// -1 marks an id that the Intent did not carry.
		mId=intent.getIntExtra("mId", -1);
		tId=intent.getIntExtra("tId", -1);
		sId=intent.getIntExtra("sId", -1);
		strTime=intent.getStringExtra("time");
		strName=intent.getStringExtra("name");
		strType=intent.getStringExtra("type");
		price=intent.getDoubleExtra("price", 0.0);
		// Unchecked cast; null when no seat list was passed, and each later use checks for that.
		selectedSeats=(List<SeatMo>) intent.getSerializableExtra("zuowei");
		// Only the last seat gets no trailing comma, e.g. seats A (id 3) and B (id 7) give sIds
		// "3,7" and sNames "A,B".
		for(int i=0;selectedSeats!=null&&i<selectedSeats.size();i++){
			if(i<selectedSeats.size()-1){
				sNames+=selectedSeats.get(i).seatName+",";
				sIds+=selectedSeats.get(i).seatId+",";
			}else{
				sIds+=selectedSeats.get(i).seatId;
				sNames+=selectedSeats.get(i).seatName;
			}
		}
		// Ticket total is unit price times seat count, e.g. 35.0 × 2 = 70.0; no seat list gives 0.
		if(selectedSeats!=null){
			totalPrice=price*selectedSeats.size();
		}else{
			totalPrice=0;
		}
		findView();
		setData();
	}
	private void findView(){
		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnMonery=(Button) findViewById(R.id.btn_fk);
		btnMonery.setOnClickListener(this);
		txtYT=(TextView) findViewById(R.id.txt_hall);
		txtTime=(TextView) findViewById(R.id.txt_time);
		txtName=(TextView) findViewById(R.id.txt_movie);
		txtType=(TextView) findViewById(R.id.txt_type);
		txtPrice=(TextView) findViewById(R.id.txt_PRICE);
		txtToatlePrice=(TextView) findViewById(R.id.txt_total);
		txtZuoWei=(TextView) findViewById(R.id.txt_SEAT);
		txtYF=(TextView) findViewById(R.id.txt_monery);
		txtPackage=(TextView) findViewById(R.id.btn_PACKAGEt);
		edPhone=(EditText) findViewById(R.id.ed_PHONE);
		btnPackage=(Button) findViewById(R.id.btn_discount);
		// Choices made on the package screen come back through the static activity reference, not
		// as an activity result.
		btnPackage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,TCActivity.class);
				startActivity(intent);
			}
		});
	}
	private void setData(){
		txtYT.setText(StringUtils.removeAnyTypeStr(strYT));
		txtTime.setText(StringUtils.removeAnyTypeStr(strData)+"\n"+StringUtils.removeAnyTypeStr(strTime));
		txtName.setText(StringUtils.removeAnyTypeStr(strName));
		txtType.setText(StringUtils.removeAnyTypeStr(strType));
		txtPrice.setText(price+" 元");
		txtToatlePrice.setText(totalPrice+" 元");
		// The shown seat list uses a full-width comma, unlike sNames, which is sent to the server.
		String seats="";
		if(selectedSeats!=null){
			int len=selectedSeats.size();
			for(int i=0;i<len;i++){
				if(i<len-1){
					seats+=selectedSeats.get(i).seatName+"，";
				}else{
					seats+=selectedSeats.get(i).seatName;
				}
			}
		}
		
		txtZuoWei.setText(StringUtils.removeAnyTypeStr(seats));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reset before summing, so returning from TCActivity does not add the previous selection a
		// second time.
		packageMonery=0;
		strTC="";
		if(myPackageInfos.size()>0){
			int len=myPackageInfos.size();
			String str="";
			for(int i=0;i<len;i++){
				MyPackageInfo info=myPackageInfos.get(i);
				// Price is parsed from text for each item; a non-numeric value throws
				// NumberFormatException here. E.g. 2 × "12.5" gives 25.0.
				float m= info.count*Float.parseFloat(info.Price);
				str+=info.PackageName+" "+info.count+"份"+" 共："+decimal_one.format(m)+"元"+"\n";
				packageMonery+=m;
				// E.g. package 5 with count 2 and package 9 with count 1 give "5_2,9_1".
				if(i<len-1){
					strTC+=info.PackageId+"_"+info.count+",";
				}else{
					strTC+=info.PackageId+"_"+info.count;
				}
			}
			str+=" 共："+decimal_one.format(packageMonery)+" 元";
			txtPackage.setText(str);
		}
		// Amount to pay is tickets plus packages, e.g. 70.0 + 25.0 shows "95.0 元"; with no
		// packages it is the ticket total alone.
		txtYF.setText(decimal_one.format(totalPrice+packageMonery)+" 元");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fk:
			String strPhone=edPhone.getText().toString().trim();
			// Each failed check shows a toast and breaks out of the switch without submitting.
			if("".equals(strPhone)){
				Toast.makeText(context, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!Tools.isMobileNO(strPhone)){
				Toast.makeText(context, "手机号码格式错误！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Counts as logged out when the stored user name is empty or the stored user id is
			// negative.
			if("".equals(preferences.getString("userName", ""))||preferences.getInt("userId", -1)<0){
				new AlertDialog.Builder(context).setTitle("提示！").setMessage("您尚未登陆，是否马上登陆？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent=new Intent(context,LoginActivity.class);
						startActivityForResult(intent, 128);
						}})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						
					}
				}).show();
			}else{
				// Submitting needs a network connection; the wait dialog stays up while the order
				// request runs.
				if(SystemHelp.isConnectInternet(context)){
					setWaitMsg("订单生成中......");
					showDialog(DIALOG1_KEY);
					new MyAsyncTask(obj,"getService","iniDate").execute();
				}else{
					Toast.makeText(context, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Target for MyAsyncTask, which invokes its methods by the names passed in onClick.
	 */
	private Object obj=new Object(){
		public boolean getService(String httpUrl){
			boolean result=false;
			try {
				// Submits the same one-decimal total shown in txtYF, plus strTC from the last
				// onResume.
				map=movicesWebService.addOrder(preferences.getInt("userId", -1), mId, tId, sId, sIds, sNames,
						decimal_one.format(totalPrice+packageMonery)+"", edPhone.getText().toString().trim(),strTC);
				// True only when a map came back; any exception leaves it false.
				result=map!=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@SuppressLint("SimpleDateFormat")
		public void iniDate(String result){
			// p_result is an inherited field, read here as the Boolean outcome of getService.
			boolean res= (Boolean) p_result;
			if(res){
				// An OrderInfo under "success" marks a created order; any other reply gets the
				// same failure toast as a failed call.
				if(map.get("success")!=null){
					// Forwards the showing details, the seats and packageMonery so the payment
					// screen can rebuild the bill.
					Intent intent=new Intent(context,GiveMoneryActivity.class);
					OrderInfo orderInfo=(OrderInfo) map.get("success");
					intent.putExtra("data", strData);
					intent.putExtra("orderId", orderInfo.OrderId);
					intent.putExtra("uId", preferences.getInt("userId", -1));
					intent.putExtra("SerialNum", orderInfo.SerialNum);
					intent.putExtra("time", strTime);
					intent.putExtra("yingting", strYT);
					intent.putExtra("packageMonery", packageMonery);
					intent.putExtra("type", strType);
					intent.putExtra("name", strName);
					intent.putExtra("zuowei", (Serializable)selectedSeats);
					intent.putExtra("price", price);
					startActivity(intent);
				}else{
					Toast.makeText(context, "订单生成失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "订单生成失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Clearing the static reference here stops TCActivity from writing into a screen that is
	 * closing.
	 */
	public void finish() {
		super.finish();
		activity=null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity=null;
	}
}
