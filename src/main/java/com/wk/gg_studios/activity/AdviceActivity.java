/*
 * Collects feedback text from a signed-in user and sends it through MovicesWebService on a
 * background task, along with the stored user id and theater id. The submit button checks three
 * things in order: the login state in the "wk" SharedPreferences, network access, and that the
 * trimmed text is not empty. Only then does it show the wait dialog and start MyAsyncTask with
 * obj. obj's getService makes the call and keeps the reply in strResult. iniDate then reports the
 * outcome and clears the input when that reply is empty.
 */
package com.wk.gg_studios.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import net.sourceforge.lorvario.R;

/**
 * 
 * Description:意见反馈
 */
public class AdviceActivity extends BaseActivity {
	private Context context;
	private MovicesWebService movicesWebService;
	private EditText editText;
	private Button btnCommit;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		context=AdviceActivity.this;
		// The "wk" preferences hold the login state under userName and userId, and the chosen
		// theater under tid; all are read below.
		preferences=getSharedPreferences("wk", Context.MODE_PRIVATE);
		movicesWebService=MovicesWebService.getIntance();
		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
			  finish();
			}
		});
		findView();
	}
	/**
	 * 绑定布局中的控件
	 * 
	 */
	private void findView(){
		editText=(EditText)findViewById(R.id.ed_advice);
		btnCommit=(Button)findViewById(R.id.btn_commt);
		btnCommit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {	
				// A user counts as logged in only with a non-empty userName and a userId of 0 or
				// more; the default -1 means nobody is logged in.
				if(!"".equals(preferences.getString("userName", "")) && preferences.getInt("userId", -1)>=0){
					if(SystemHelp.isConnectInternet(context)){
						if("".equals(editText.getText().toString().trim())){
							Toast.makeText(context, "请您输入反馈内容！", Toast.LENGTH_SHORT).show();
						}else{
							setWaitMsg("信息提交中......");
							showDialog(DIALOG1_KEY);
							// MyAsyncTask is given the method names as strings, so they must match
							// getService and iniDate as declared on obj.
							new MyAsyncTask(obj, "getService", "iniDate").execute();
						}
					}else{
						Toast.makeText(context, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
					}
				}else{
					new AlertDialog.Builder(context).setTitle("提示！").setMessage("您尚未登陆，是否马上登陆？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(context,LoginActivity.class);
							// Request code 134 tags the result coming back from the login screen.
							startActivityForResult(intent, 134);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
				}
			}
		});
		
	}
	/**
	 * 自定义线程
	 */
	private String strResult;
	private Object obj=new Object(){
		public boolean getService(String sql){
			boolean result=false;
			try {
				String strAdvice=editText.getText().toString().trim();
				int userID=preferences.getInt("userId", -1);
				// tid is the theater saved by ChangeCityActivity; -1 is sent when none has been
				// chosen.
				int theaterId=preferences.getInt("tid", -1);
				// An empty reply means the server accepted the feedback; any other text is shown
				// to the user as the server's message.
				strResult=movicesWebService.addFeedback(theaterId, userID, strAdvice);
				result=true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		public void iniDate(String str){
			if((Boolean) p_result){
				if("".equals(strResult)){
					editText.setText("");
					Toast.makeText(context, "您的意见我们已成功接收，感谢您的建议！",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, strResult,Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "信息提交失败,请稍后尝试！",Toast.LENGTH_SHORT).show();
			}
		}
	};
}
