/*
 * Changes the current user's password. The save button checks that all three fields are filled,
 * that the trimmed new password is 6 to 16 characters and matches the confirmation, and that a
 * network connection is available. It then shows a wait dialog and starts MyAsyncTask with
 * serviceHandler and the names of its two methods. getService sends the user id and both trimmed
 * passwords, and keeps the reply in the shared field map; iniDate reports the outcome and clears
 * the fields on success.
 */
package com.wk.gg_studios.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.Map;

import net.sourceforge.lorvario.R;

/**
 * 修改密码
 *
 */
public class UpdatePwdActivity extends BaseActivity {

	private EditText edOldPwd;
	private EditText edNewPwd;
	private EditText edAginPwd;
	private Button btnSave;

	private SharedPreferences preferences;
	private MovicesWebService movicesWebService;
	private Context context;
	private Map<String, Object> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// userId is read from this store when the request is sent; a missing entry gives -1.
		preferences = getSharedPreferences("wk", Context.MODE_PRIVATE);
		movicesWebService = MovicesWebService.getIntance();
		context = this;
		findView();
	}

	private void findView() {
		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edOldPwd = (EditText) findViewById(R.id.ed_pwd_change);
		edNewPwd = (EditText) findViewById(R.id.ed_login_pwd_new_change);
		edAginPwd = (EditText) findViewById(R.id.ed_login_pwd_new_agein_change);
		btnSave = (Button) findViewById(R.id.btn_login_change);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty checks use untrimmed text, so a field holding only spaces passes here
				// and is then judged by its trimmed length below.
				if ("".equals(edOldPwd.getText().toString())) {
					Toast.makeText(context, "请输入原始密码！", Toast.LENGTH_SHORT).show();
				} else if ("".equals(edNewPwd.getText().toString())) {
					Toast.makeText(context, "请输入新密码！", Toast.LENGTH_SHORT).show();
				} else if ("".equals(edAginPwd.getText().toString())) {
					Toast.makeText(context, "请输入确认密码！", Toast.LENGTH_SHORT).show();
				} else {
					// Length, match and the sent value all use the trimmed text.
					int len = edNewPwd.getText().toString().trim().length();
					// Both bounds are accepted: a trimmed length of 6 or 16 passes, while 5 or 17
					// is rejected.
					if (len < 6 || len > 16) {
						Toast.makeText(context, "密码程度应在6-16之间！", Toast.LENGTH_SHORT).show();
					} else if (!(edNewPwd.getText().toString().trim().equals(edAginPwd.getText().toString().trim()))) {
						Toast.makeText(context, "新密码与确认密码不符！", Toast.LENGTH_SHORT).show();
					} else {
						// 获取当前网络状态
						if (SystemHelp.isConnectInternet(context)) {
							setWaitMsg("信息提交中......");
							// The loading dialog uses the message set just above; MyAsyncTask
							// removes it when the task completes.
							showDialog(DIALOG1_KEY);
							new MyAsyncTask(serviceHandler, "getService", "iniDate").execute();
						} else {
							Toast.makeText(context, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	/**
	 * MyAsyncTask is given these method names as strings, so renaming either method means changing
	 * those strings too.
	 */
	private Object serviceHandler = new Object() {
		public boolean getService(String ints) {
			boolean b = false;
			try {
				map = movicesWebService.updatePassword(preferences.getInt("userId", -1), edOldPwd.getText().toString().trim(), edNewPwd.getText()
						.toString().trim());
				// b becomes true only when a reply map arrives; a null reply or an exception
				// leaves it false.
				if (map != null) {
					b = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		public void iniDate(String param) {
			// map is read only when flag is true. A reply with a success entry clears all three
			// fields and shows that text; otherwise the err entry is shown.
			boolean flag = (Boolean) p_result;
			if (flag) {
				if (map.get("success") != null) {
					edOldPwd.setText("");
					edNewPwd.setText("");
					edAginPwd.setText("");
					Toast.makeText(context, map.get("success").toString(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, map.get("err").toString(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "信息提交失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
