/*
 * Robolectric tests of the account screens: registration with an SMS code, login by phone, e-mail
 * or user name, the terms page, the member profile, password change and logout. Each test drives
 * the real activities through AppTestBase helpers and checks toasts with ShadowToast, sent
 * messages with ShadowSmsManager, and the stored login with prefs(). The expected values fix the
 * account data the tests need: member huiyuan with id 1, password 123456 and 800 points, and a
 * next new user id of 3.
 */
package com.wk.gg_studios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;

import com.wk.gg_studios.activity.DealActivity;
import com.wk.gg_studios.activity.LoginActivity;
import com.wk.gg_studios.activity.MainActivity;
import com.wk.gg_studios.activity.MyInfoActivity;
import com.wk.gg_studios.activity.UpdatePwdActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.lorvario.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	/**
	 * Reads only the newest toast, so each check must come before the next action that shows one,
	 * and an older identical toast still passes unless ShadowToast is reset.
	 */
	private static void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Opens the login screen as a logged-out user does: the member tab of the main screen. */
	private static LoginActivity openLogin() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tab3layout);
		return startNext(main, LoginActivity.class);
	}

	/**
	 * Starts LoginActivity directly rather than through the main screen, for tests that only care
	 * about the form.
	 */
	private static LoginActivity tryLogIn(String name, String pwd) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.ed_yf_name, name);
		type(login, R.id.ed_yf_mm, pwd);
		click(login, R.id.btn_login);
		return login;
	}

	/**
	 * Each call overwrites all five fields, so a check that needs one field empty passes "" for
	 * it.
	 */
	private static void fillRegister(LoginActivity login, String phone, String name, String pwd, String again, String code) {
		type(login, R.id.ed_yf_fs_zhuche, phone);
		type(login, R.id.ed_yf_name_zhuche, name);
		type(login, R.id.ed_yf_mm_zhuche, pwd);
		type(login, R.id.ed_yf_mm_eg_zhuche, again);
		type(login, R.id.ed_yzm, code);
	}

	@Test
	public void registerWithSmsCodeLogsTheNewUserIn() {
		LoginActivity login = openLogin();
		click(login, R.id.rl_zc);
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_zhuce).getVisibility());
		// Focus sits on the phone field while it is filled and then moves to the name field; the
		// next check expects the code row to be visible after that move.
		login.findViewById(R.id.ed_yf_fs_zhuche).requestFocus();
		fillRegister(login, "13900000009", "xinren", "abc123", "abc123", "");
		login.findViewById(R.id.ed_yf_name_zhuche).requestFocus();
		assertEquals("a phone number shows the code row", View.VISIBLE, login.findViewById(R.id.ll_cc).getVisibility());
		click(login, R.id.ck_tk);

		click(login, R.id.txt_get_yzm);
		assertToast("验证码已发送至您的手机，请注意查收！");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000009", sms.getDestinationAddress());
		// The code is the six word characters in the sent text; the test types whatever was sent
		// rather than a fixed value.
		Matcher code = Pattern.compile("验证码为：(\\w{6})请注意查收").matcher(sms.getText());
		assertTrue(sms.getText(), code.find());
		type(login, R.id.ed_yzm, code.group(1));
		click(login, R.id.btn_zhuche);

		// Registration answers asynchronously, so the test waits for the toast before checking the
		// stored user.
		waitForToast("注册成功！");
		assertEquals("xinren", prefs().getString("userName", ""));
		assertEquals(3, prefs().getInt("userId", -1));
		nextIntent(login, MainActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void logInByPhoneEmailOrNameAndWrongPasswordRefused() {
		for (String name : new String[] { "13800000001", "member@example.com", "huiyuan" }) {
			// Stored login is cleared each round, so the values checked come from this login only;
			// all three identifiers must resolve to member 1.
			prefs().edit().clear().commit();
			LoginActivity login = tryLogIn(name, "123456");
			waitFor(login::isFinishing);
			assertToast("登陆成功！");
			assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
			assertEquals(1, prefs().getInt("userId", -1));
			assertEquals("huiyuan", prefs().getString("userName", ""));
			assertEquals("800", prefs().getString("jifen", ""));
		}

		LoginActivity login = tryLogIn("huiyuan", "000000");
		waitForToast("登陆失败，密码错误！");
		assertFalse(login.isFinishing());
	}

	@Test
	public void termsOpenThePolicyPage() {
		LoginActivity login = openLogin();
		click(login, R.id.textwenbeng);
		DealActivity deal = startNext(login, DealActivity.class);
		// The terms link must load the policy page into the web view, and a tap on the title
		// closes the screen.
		WebView web = (WebView) deal.findViewById(R.id.xinwenwebview);
		assertEquals("https://www.cinema-app.example/HelpType/Policy.htm", shadowOf(web).getLastLoadedUrl());
		click(deal, R.id.txt_head_name);
		assertTrue(deal.isFinishing());
	}

	@Test
	public void myInfoShowsProfileChangesPasswordAndLogsOut() {
		logIn("huiyuan", "123456");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tab3layout);
		// The member tab fills in its name asynchronously, so the test waits for it before opening
		// the profile.
		waitFor(() -> "影迷小王".equals(text(main, R.id.txt_hy_name)));
		click(main, R.id.rl_my_self);
		MyInfoActivity info = startNext(main, MyInfoActivity.class);
		assertEquals("影迷小王", text(info, R.id.hy_hend_text));
		assertEquals("800", text(info, R.id.hy_hend_jifen));
		assertEquals("金卡会员", text(info, R.id.hy_hend_jibie));
		assertEquals("男", text(info, R.id.hy_hend_xingbie));
		assertEquals("1990-05-01", text(info, R.id.hy_hend_sri));
		assertEquals("13800000001", text(info, R.id.hy_hend_souji));

		click(info, R.id.btn_change_pwd);
		UpdatePwdActivity update = startNext(info, UpdatePwdActivity.class);
		type(update, R.id.ed_pwd_change, "123456");
		type(update, R.id.ed_login_pwd_new_change, "654321");
		type(update, R.id.ed_login_pwd_new_agein_change, "654321");
		click(update, R.id.btn_login_change);
		waitForToast("密码修改成功");
		// Logging in with the new password shows that the change reached the server.
		logIn("huiyuan", "654321");

		click(info, R.id.zhuxiao);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定要注销并退出系统？", shadowOf(confirm).getMessage().toString());
		// Confirming logout must close the profile with RESULT_OK, set userId to -1 and empty
		// userName.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(info::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertEquals(-1, prefs().getInt("userId", 0));
		assertEquals("", prefs().getString("userName", "x"));
	}

	@Test
	public void registerChecksEveryField() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.rl_zc);
		// Each click checks one rule in the form's order: contact, contact format, name, password,
		// confirmation, match, agreement, then code; each step fixes just the field that the
		// previous toast named.
		click(login, R.id.btn_zhuche);
		assertToast("请输入手机号码或邮箱！");
		fillRegister(login, "12345", "xinren", "abc123", "abc123", "");
		click(login, R.id.btn_zhuche);
		assertToast("请输入正确的手机号码或邮箱！");
		// Asking for a code with a malformed number must be refused and must send no SMS.
		click(login, R.id.txt_get_yzm);
		assertToast("请输入正确的手机号码！");
		assertNull("no code goes to a wrong number", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		fillRegister(login, "13900000009", "", "abc123", "abc123", "");
		click(login, R.id.btn_zhuche);
		assertToast("请输入用户名！");
		fillRegister(login, "13900000009", "xinren", "", "abc123", "");
		click(login, R.id.btn_zhuche);
		assertToast("请输入登陆密码！");
		fillRegister(login, "13900000009", "xinren", "abc123", "", "");
		click(login, R.id.btn_zhuche);
		assertToast("请输入确认密码！");
		fillRegister(login, "13900000009", "xinren", "abc123", "abc124", "");
		click(login, R.id.btn_zhuche);
		assertToast("确认密码与密码不符！");
		fillRegister(login, "13900000009", "xinren", "abc123", "abc123", "");
		click(login, R.id.btn_zhuche);
		assertToast("请勾选《示例影院使用协议》！");
		click(login, R.id.ck_tk);
		click(login, R.id.btn_zhuche);
		assertToast("请输入验证码！");
		click(login, R.id.txt_get_yzm);
		String sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		// Picks a six-digit code that is sure to differ from the one sent: if the sent text
		// contains 000000, 111111 is used instead.
		String wrong = sent.contains("000000") ? "111111" : "000000";
		type(login, R.id.ed_yzm, wrong);
		click(login, R.id.btn_zhuche);
		assertToast("验证码输入不正确！");
		Matcher code = Pattern.compile("验证码为：(\\w{6})请注意查收").matcher(sent);
		assertTrue(code.find());
		// The correct code typed with a different phone number must still be refused, so a code is
		// bound to the number it went to.
		fillRegister(login, "13900000008", "xinren", "abc123", "abc123", code.group(1));
		// Reset so that the next check sees a new toast; without it, the identical earlier toast
		// would match even if none appeared.
		ShadowToast.reset();
		click(login, R.id.btn_zhuche);
		assertToast("验证码输入不正确！");

		// With an e-mail contact and no code typed, the test still expects the server's answer
		// that the name huiyuan already exists.
		fillRegister(login, "new@example.com", "huiyuan", "abc123", "abc123", "");
		click(login, R.id.btn_zhuche);
		waitForToast("注册失败，用户名已存在！");
		assertFalse(login.isFinishing());
	}

	@Test
	public void logInChecksItsFieldsAndTheNetwork() {
		tryLogIn("", "123456");
		assertToast("请输入手机号/邮箱!");
		tryLogIn("huiyuan", "");
		assertToast("请输入登陆密码！");
		// With the network off, login must stop before any request, and the screen stays open.
		goOffline();
		LoginActivity login = tryLogIn("huiyuan", "123456");
		assertToast("网络不可用，请检查网络连接！");
		assertFalse(login.isFinishing());
	}

	@Test
	public void passwordChangeChecksItsFieldsAndTheOldPassword() {
		logIn("huiyuan", "123456");
		UpdatePwdActivity update = start(UpdatePwdActivity.class);
		click(update, R.id.btn_login_change);
		assertToast("请输入原始密码！");
		type(update, R.id.ed_pwd_change, "123456");
		click(update, R.id.btn_login_change);
		assertToast("请输入新密码！");
		type(update, R.id.ed_login_pwd_new_change, "654321");
		click(update, R.id.btn_login_change);
		assertToast("请输入确认密码！");

		// Both fields hold eight characters with the spaces but only four without, so the length
		// toast shows that the input is trimmed before the 6 to 16 check.
		type(update, R.id.ed_login_pwd_new_change, "  abcd  ");
		type(update, R.id.ed_login_pwd_new_agein_change, "  abcd  ");
		// No new dialog after the click means no loading dialog was shown, so no request went out.
		Dialog before = ShadowDialog.getLatestDialog();
		click(update, R.id.btn_login_change);
		assertToast("密码程度应在6-16之间！");
		assertSame("nothing is sent", before, ShadowDialog.getLatestDialog());

		type(update, R.id.ed_login_pwd_new_change, "654321");
		type(update, R.id.ed_login_pwd_new_agein_change, "654320");
		click(update, R.id.btn_login_change);
		assertToast("新密码与确认密码不符！");

		// The new password field still holds 654321 from above; only the old password is now
		// wrong, which the server reports.
		type(update, R.id.ed_pwd_change, "000000");
		type(update, R.id.ed_login_pwd_new_agein_change, "654321");
		click(update, R.id.btn_login_change);
		waitForToast("原密码错误");
	}
}
