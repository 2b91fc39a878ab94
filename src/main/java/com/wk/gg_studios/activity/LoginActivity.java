/*
 * Lets a user either sign in or register against the web service, using two tabbed panels on one
 * screen. onCreate loads the layout, the private "wk" preferences and the service instance, then
 * findView wires the listeners, and onClick dispatches by view id to the tab switches, login, code
 * request and registration. Login and registration first validate input, then hand a task object
 * and its method names to MyAsyncTask. Both tasks write the shared map field, which iniDate reads
 * together with p_result. Outcomes are kept in the same preferences: a requested SMS code with its
 * phone number, and then the user id, name and password.
 */
package com.wk.gg_studios.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.entity.UserInfo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.util.StringUtils;
import com.wk.gg_studios.util.Tools;
import com.wk.gg_studios.webService.MovicesWebService;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.lorvario.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout llLogin;
	private RelativeLayout llZhuChe;
	private RelativeLayout layoutLogin;
	private RelativeLayout layoutZhuChe;
	private RelativeLayout llcc;
	private ImageView imageViewLL;
	private ImageView imageViewZC;
	private TextView txtDL;
	private TextView txtZC;
	private EditText edZCPhone;
	private EditText edZCUserName;
	private EditText edZCLonginPwd;
	private EditText edZCPwdAngin;
	private EditText edZCYzm;
	private Button btnZhuChe;
	private TextView btnGetYzm;
	private CheckBox checkBox;
	private TextView textView;
	/**
	 * Points at this activity; set in onCreate before findView, so the listeners can use it for
	 * toasts and intents.
	 */
	private Context context;
	private SharedPreferences preferences;
	private TextView textwenbeng;
	/**
	 * One editor shared by every write below; each block of puts ends in commit() so values land
	 * synchronously.
	 */
	private SharedPreferences.Editor editor;
	private MovicesWebService movicesWebService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_zhuche);
		context=this;
		// Must be assigned before either task can run, because both tasks call it from getService.
		this.movicesWebService = MovicesWebService.getIntance(); 
		this.preferences=context.getSharedPreferences("wk", Context.MODE_PRIVATE);
		this.editor = preferences.edit();
		findView();
	}

	private void findView(){
		textwenbeng=(TextView) findViewById(R.id.textwenbeng);
		textwenbeng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, DealActivity.class);
				startActivity(intent);
			}
		});
		textView=(TextView) findViewById(R.id.txt_head_name);
		// Header shows the stored "yy_name" passed through StringUtils.removeAnyTypeStr, falling
		// back to a placeholder text when the key is absent.
		textView.setText(StringUtils.removeAnyTypeStr(preferences.getString("yy_name", "未知")));
		llLogin= (RelativeLayout) findViewById(R.id.rl_dl);
		llZhuChe= (RelativeLayout) findViewById(R.id.rl_zc);
		llLogin.setOnClickListener(this);
		llZhuChe.setOnClickListener(this);

		layoutLogin= (RelativeLayout) findViewById(R.id.ll_dl);
		layoutZhuChe= (RelativeLayout) findViewById(R.id.ll_zhuce);
		imageViewLL=(ImageView) findViewById(R.id.img_s_ll);
		imageViewZC=(ImageView) findViewById(R.id.img_s_zc);
		txtDL=(TextView) findViewById(R.id.txt_dl);
		txtZC=(TextView) findViewById(R.id.txt_zc);

		edZCPhone=(EditText) findViewById(R.id.ed_yf_fs_zhuche);
		edZCUserName=(EditText) findViewById(R.id.ed_yf_name_zhuche);
		edZCLonginPwd=(EditText) findViewById(R.id.ed_yf_mm_zhuche);
		edZCPwdAngin=(EditText) findViewById(R.id.ed_yf_mm_eg_zhuche);
		edZCYzm=(EditText) findViewById(R.id.ed_yzm);
		btnZhuChe=(Button) findViewById(R.id.btn_zhuche);
		btnZhuChe.setOnClickListener(this);
		btnGetYzm=(TextView) findViewById(R.id.txt_get_yzm);
		btnGetYzm.setOnClickListener(this);
		checkBox=(CheckBox) findViewById(R.id.ck_tk);
		llcc=(RelativeLayout) findViewById(R.id.ll_cc);
		// The code-entry row starts hidden; the focus listener below reveals it only once a mobile
		// number has been entered.
		llcc.setVisibility(View.GONE);
		edZCPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when focus leaves the field. A mobile number shows the row, an email
				// hides it, an empty field hides it silently, and anything else hides it and
				// warns.
				if(!hasFocus){
					String phone=edZCPhone.getText().toString().trim();
					if(!"".equals(phone)){
						if(Tools.isMobileNO(phone)){
							llcc.setVisibility(View.VISIBLE);
						}else {
							if(Tools.isEmail(phone)){
								llcc.setVisibility(View.GONE);
							}else{
								llcc.setVisibility(View.GONE);
								Toast.makeText(context,"请输入正确的手机号码或邮箱！",Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						llcc.setVisibility(View.GONE);
					}
				}
			}
		});

		edName=(EditText) findViewById(R.id.ed_yf_name);
		edPwd=(EditText) findViewById(R.id.ed_yf_mm);
		btnLogin=(Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Written by whichever task's getService ran last and read by that task's iniDate; login and
	 * registration share it.
	 */
	private Map<String, Object> map;
	/**
	 * Set by the login branch of onClick right before loginTask starts, and read only inside
	 * loginTask.getService.
	 */
	int type,huiyuantype;
	String phoneNum = null;

	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching to the login tab wipes every registration field. Switching to registration
		// clears nothing.
		case R.id.rl_dl:
			edZCPhone.setText("");
			edZCUserName.setText("");
			edZCLonginPwd.setText("");
			edZCPwdAngin.setText("");
			edZCYzm.setText("");

			imageViewLL.setVisibility(View.VISIBLE);
			imageViewZC.setVisibility(View.GONE);
			layoutLogin.setVisibility(View.VISIBLE);
			layoutZhuChe.setVisibility(View.GONE);
			txtDL.setTextColor(Color.parseColor("#ffffff"));
			txtZC.setTextColor(Color.parseColor("#6f6a68"));
			break;
		case R.id.rl_zc:
			imageViewLL.setVisibility(View.GONE);
			imageViewZC.setVisibility(View.VISIBLE);
			layoutLogin.setVisibility(View.GONE);
			layoutZhuChe.setVisibility(View.VISIBLE);
			txtZC.setTextColor(Color.parseColor("#ffffff"));
			txtDL.setTextColor(Color.parseColor("#6f6a68"));
			break;
		case R.id.btn_login:
			String inPut=edName.getText().toString().trim();
			if("".equals(inPut)){
				Toast.makeText(context,"请输入手机号/邮箱!", Toast.LENGTH_SHORT).show();
				return;
			}else{
				// Chooses how the service interprets the name: a mobile number gives type 1, an
				// email gives type 2, and anything else gives type 3. Only type 3 sends a non-zero
				// huiyuantype, read from the "tid" preference with 1 as the default.
				if(Tools.isMobileNO(inPut)){
					type=1;
					huiyuantype=0;
				}else{
					if(Tools.isEmail(inPut)){
						type=2;
						huiyuantype=0;
					}else{
						type=3;
						huiyuantype=preferences.getInt("tid",1);
					}
				}
			}
			inPut=edPwd.getText().toString().trim();
			if("".equals(inPut)){
				Toast.makeText(context, "请输入登陆密码！",Toast.LENGTH_SHORT).show();
				return;
			}
			if(SystemHelp.isConnectInternet(context)){
				setWaitMsg("登陆中...");
				showDialog(DIALOG1_KEY);
				// The string arguments name the task's methods; iniDate casts p_result to the
				// Boolean outcome.
				new MyAsyncTask(loginTask, "getService",
						"iniDate").execute();
			}else{
				Toast.makeText(context, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			}
			break;
			// 获取注册验证码
		case R.id.txt_get_yzm:
			String strInputtwo = edZCPhone.getText().toString().trim();
			if(!Tools.isMobileNO(strInputtwo)){
				Toast.makeText(context,"请输入正确的手机号码！",Toast.LENGTH_SHORT).show();
				return;
			}
			// The new code and the phone it was sent to are committed before the SMS goes out, so
			// registration can later compare against both.
			code = getCode(6);
			editor.putString("code", code);
			// 验证码只对收到它的号码有效
			editor.putString("codePhone", strInputtwo);
			editor.commit();
			// Cancelling any earlier timer first stops two countdowns from overlapping when the
			// button is pressed again.
			if(timer!=null){
				timer.cancel();
			}
			timer = new Timer();
			TimerTask tt = new TimerTask() {
				int i = 10;
				@Override
				public void run() {
					Message msg = new Message();
					// Counts down from 10, one message per second after a one-second delay: the
					// button shows 10, 9, … 1 and is re-enabled when 0 arrives.
					msg.what = i--;
					handler.sendMessage(msg);
				}
			};
			timer.schedule(tt, 1 * 1000, 1 * 1000);
			sendMsg(strInputtwo,"您好！您的本次验证码为："+code+"请注意查收！");
			break;
		case R.id.btn_zhuche:
			String strInput = edZCPhone.getText().toString().trim();
			if("".equals(strInput)){
				Toast.makeText(context,"请输入手机号码或邮箱！",Toast.LENGTH_SHORT).show();
				return;
			}else{
				// Input passes if it is either an email or a mobile number; only a mobile number
				// is also copied into phoneNum.
				if(!Tools.isEmail(strInput)){
					if(!Tools.isMobileNO(strInput)){
						Toast.makeText(context,"请输入正确的手机号码或邮箱！",Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if(Tools.isMobileNO(strInput)){
					phoneNum = strInput;
				}
			}
			strInput=edZCUserName.getText().toString().trim();
			if("".equals(strInput)){
				Toast.makeText(context,"请输入用户名！",Toast.LENGTH_SHORT).show();
				return;
			}

			strInput=edZCLonginPwd.getText().toString().trim();
			if("".equals(strInput)){
				Toast.makeText(context,"请输入登陆密码！",Toast.LENGTH_SHORT).show();
				return;
			}

			strInput=edZCPwdAngin.getText().toString().trim();
			if("".equals(strInput)){
				Toast.makeText(context,"请输入确认密码！",Toast.LENGTH_SHORT).show();
				return;
			}
			// The two passwords are compared after trimming, so values that differ only by
			// surrounding spaces count as equal.
			if(!edZCLonginPwd.getText().toString().trim().equals(edZCPwdAngin.getText().toString().trim())){
				Toast.makeText(context,"确认密码与密码不符！",Toast.LENGTH_SHORT).show();
				return;
			}
			if(!checkBox.isChecked()){
				Toast.makeText(context,"请勾选《示例影院使用协议》！",Toast.LENGTH_SHORT).show();
				return;
			}
			// "-1" is the fallback when no code has ever been requested.
			String yam = preferences.getString("code", "-1");
			strInput = edZCYzm.getText().toString().trim();
			// 手机号注册时校验短信验证码
			if (Tools.isMobileNO(edZCPhone.getText().toString().trim())) {
				if("".equals(strInput)){
					Toast.makeText(context,"请输入验证码！",Toast.LENGTH_SHORT).show();
					return;
				}
				// Both the code and the number must match what was stored. For example, a code
				// sent to one number, typed in after the phone field was changed to another
				// number, is rejected.
				if(!(strInput).equals(yam) || !edZCPhone.getText().toString().trim().equals(preferences.getString("codePhone", ""))){
					Toast.makeText(context,"验证码输入不正确！",Toast.LENGTH_SHORT).show();
					return;
				}
			}

			if(SystemHelp.isConnectInternet(context)){
				setWaitMsg("信息提交中......");
				showDialog(DIALOG1_KEY);
				new MyAsyncTask(registerTask, "getService",
						"iniDate").execute();
			}else{
				Toast.makeText(context, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Alphabet of the ten digits plus the 26 lowercase letters, 36 distinct symbols, that getCode
	 * picks from.
	 */
	String[] randomValues = new String[] {"0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9","a","b","c","d","e","f", "g", "h", "i", "j",
			"k", "l", "m", "n","u","t","s","o","x","v","p","q","r","w","y","z"};

	private final SecureRandom secureRandom = new SecureRandom();

	//随机验证码
	public String getCode(int lenght) {
		// Builds the code one symbol at a time, each chosen uniformly by SecureRandom. A length of
		// 6 gives 36^6, about 2.2 billion, possible codes; a length of 0 gives an empty string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lenght; i++) {
			int index = secureRandom.nextInt(randomValues.length);
			sb.append(randomValues[index]);
		}
		return sb.toString();
	}

	String code = null;

	/* 更新UI */
	Handler handler = new Handler() {
		// Runs on the thread that created the handler, which lets the timer's background messages
		// update the button. A positive count disables the button and shows the remaining seconds.
		// Zero restores the prompt and stops the timer.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				btnGetYzm.setText(msg.what+ "秒后从新获取");
				btnGetYzm.setEnabled(false);
			} else {
				btnGetYzm.setText("点击获取验证码");
				btnGetYzm.setEnabled(true);
				timer.cancel();
			}
		}
	};
	// 短信发送
	PendingIntent paIntent;

	private void sendMsg(String number, String message) {
		// The PendingIntent wraps an empty Intent and is passed as the "sent" callback; no
		// delivery intent is requested.
		paIntent = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
		SmsManager smsmanager = SmsManager.getDefault();
		smsmanager.sendTextMessage(number, null, message, paIntent, null);
		Toast.makeText(context, "验证码已发送至您的手机，请注意查收！", 5000).show();
	}

	private Timer timer;

	/**
	 * getService performs the blocking registration call and reports true only when a map came
	 * back; exceptions are printed and reported as false.
	 */
	private Object registerTask = new Object() {
		public boolean getService(String strResult) {
			boolean ret=false;
			try {
				map=movicesWebService.resultRegistered(edZCUserName.getText().toString().trim(), edZCLonginPwd.getText().toString().trim(), edZCPhone.getText().toString().trim());
				if(map!=null){
					ret=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
		// map is dereferenced only when ret is true, which getService returns only for a non-null
		// map. A "scuess" entry wins over an "err" entry, and a map with neither shows nothing.
		public void iniDate(String strResult) {
			boolean ret = (Boolean) p_result;
			if (ret) {
				if(map.get("scuess")!=null){
					// Copies the new user name into the login field before the registration fields
					// are cleared.
					edName.setText(edZCUserName.getText().toString());

					edZCPhone.setText("");
					edZCUserName.setText("");
					edZCLonginPwd.setText("");
					edZCPwdAngin.setText("");
					edZCYzm.setText("");

					imageViewLL.setVisibility(View.VISIBLE);
					imageViewZC.setVisibility(View.GONE);
					layoutLogin.setVisibility(View.VISIBLE);
					layoutZhuChe.setVisibility(View.GONE);
					txtDL.setTextColor(Color.parseColor("#ffffff"));
					txtZC.setTextColor(Color.parseColor("#6f6a68"));

					edZCPhone.setText("");
					edZCUserName.setText("");
					edZCLonginPwd.setText("");
					edZCPwdAngin.setText("");
					edZCYzm.setText("");
					UserInfo userInfo=(UserInfo) map.get("scuess");
					// Stores the returned user's id, name and password under the same keys that a
					// login writes, then opens MainActivity and closes this screen.
					editor.putInt("userId", userInfo.userId);
					editor.putString("userName", userInfo.userName);
					editor.putString("pwd", userInfo.userPwd);
					editor.commit();
					Toast.makeText(context,"注册成功！",Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(LoginActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				}else if(map.get("err")!=null){
					Toast.makeText(context,"注册失败，"+map.get("err").toString().trim()+"！",Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "注册失败,请稍后尝试！",Toast.LENGTH_SHORT).show();
			}
		}
	};
	private EditText edName;
	private EditText edPwd;
	private Button btnLogin;


	private Object loginTask = new Object() {
		// Same pattern as registration, but it sends the credentials together with the type and
		// huiyuantype chosen in onClick.
		public boolean getService(String strResult) {
			boolean ret=false;
			try {
				map=movicesWebService.resultcustomer(edName.getText().toString().trim(),edPwd.getText().toString().trim(),type,huiyuantype);
				if(map!=null){
					ret=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
		public void iniDate(String strResult) {
			boolean ret = (Boolean) p_result;
			if (ret) {
				// A "scuess" entry that maps to null falls through both branches and leaves the
				// screen unchanged with no message.
				if(map.get("scuess")!=null){
					UserInfo info=(UserInfo) map.get("scuess");
					if(info!=null){
						editor.putInt("userId", info.userId);
						editor.putString("userName", info.userName);
						editor.putString("pwd", info.userPwd);
						// Login also saves the points value, which the registration path does not.
						editor.putString("jifen", info.userJiFen);
						editor.commit();//保存资料
						Toast.makeText(context,"登陆成功！",Toast.LENGTH_SHORT).show();
						// Returns RESULT_OK with the launching intent to the caller instead of
						// starting another screen.
						LoginActivity.this.setResult(RESULT_OK, getIntent());
						finish();
					}
				}else if(map.get("err")!=null){
					Toast.makeText(context,"登陆失败，"+map.get("err").toString().trim()+"！",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context,"登陆失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context,"登陆失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
