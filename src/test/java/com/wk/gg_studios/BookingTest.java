/*
 * Drives the booking flow against StandInServer: the showtimes list, the seat plan, the order
 * screen with its snack packages, the login prompt and the payment screens. Tests chain private
 * helpers that build on each other: showtimes logs in and opens the first movie's showtimes, seats
 * opens the first showtime's plan, orderScreen picks seat (0,0) and builds the order screen, and
 * placeOrder enters the phone number and returns the intent for the payment screen. The fields
 * hold screens that later steps must reach again, so orderScreen has to run before snacks,
 * closeSnacks or payScreen's finishing checks. The base class resets the server's store before
 * each test, so the first order in a test is expected to get id 1.
 */
package com.wk.gg_studios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.wk.gg_studios.activity.FK_WebViewActivity;
import com.wk.gg_studios.activity.GiveMoneryActivity;
import com.wk.gg_studios.activity.GouPiaoActivity;
import com.wk.gg_studios.activity.LoginActivity;
import com.wk.gg_studios.activity.MainActivity;
import com.wk.gg_studios.activity.MyInfoActivity;
import com.wk.gg_studios.activity.MyOrderActivity;
import com.wk.gg_studios.activity.QueryBillsctivity;
import com.wk.gg_studios.activity.TCActivity;
import com.wk.gg_studios.activity.ZuoWeiActivity;
import com.wk.gg_studios.seats.SeatMo;
import com.wk.gg_studios.util.DateTimeUtil;

import java.util.Date;
import java.util.List;

import net.sourceforge.lorvario.PayActivity;
import net.sourceforge.lorvario.R;
import net.sourceforge.lorvario.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTestBase {

	/**
	 * Eleven digits, which the order screen accepts; orderChecksThePhoneNumber shows that ten
	 * digits are refused.
	 */
	private static final String PHONE = "13800000001";
	/**
	 * Set by orderScreen, so the payment test can check that finishing the web payment also closes
	 * the seat plan.
	 */
	private ZuoWeiActivity seatScreen;
	/**
	 * Kept as a controller rather than a bare activity so that snacks can pause it and closeSnacks
	 * resume it, which is when the order screen shows the new package totals.
	 */
	private ActivityController<QueryBillsctivity> orderScreen;
	/**
	 * Set by snacks and read by closeSnacks, so the two must be called in that order.
	 */
	private TCActivity snackScreen;

	@Test
	public void showtimesListTodayThenTomorrowAtTheMemberPrice() throws Exception {
		GouPiaoActivity gp = showtimes("huiyuan");
		ListView list = showList(gp);
		assertEquals("星河远航", text(gp, R.id.txt_gp_name));
		assertEquals(5, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("10:30", text(row, R.id.txt_cc_time));
		assertEquals("1号厅", text(row, R.id.txt_cc_t));
		// Seats still free for the first showtime, as loaded from the server.
		assertEquals("35", text(row, R.id.txt_cc_yupiao));
		assertEquals("800 points give the member price", "35.0", text(row, R.id.txt_cc_price));

		// The tomorrow tab installs a new adapter, so waiting for a different adapter object is
		// what marks the reload as done.
		Object today = list.getAdapter();
		click(gp, R.id.txt_tomttor);
		waitFor(() -> list.getAdapter() != today);
		assertEquals(DateTimeUtil.getNextDate(new Date()), gp.cCinfo.getC_Infos().get(0).getFeatureDate());
		assertEquals("21:00", text(row(list, 4), R.id.txt_cc_time));

		// The proxy port now points at a closed socket, so the next request is refused at once
		// instead of hanging, and the screen shows the error toast and the retry text.
		stallServer().close();
		click(gp, R.id.txt_today);
		waitForToast(gp.getString(R.string.data_err));
		assertEquals(View.VISIBLE, gp.findViewById(R.id.txt_ex_ce).getVisibility());
	}

	@Test
	public void seatPlanSelectsFreeSeatsAndOpensTheOrderScreen() {
		ZuoWeiActivity zw = seats(showtimes("huiyuan"));
		assertEquals("1号厅  " + DateTimeUtil.getCurrentDateMonch() + "  10:30", text(zw, R.id.txt_zw_time));
		// Column 4 of row 0 is an aisle, drawn as an image with no click listener.
		assertFalse("the aisle takes no tap", seat(zw, 0, 4).hasOnClickListeners());

		click(zw, R.id.btn_next);
		// Next with nothing chosen only shows a toast and opens no screen.
		assertEquals("请选择座位！", ShadowToast.getTextOfLatestToast());
		seat(zw, 0, 0).performClick();
		// Tapping a free seat twice selects and then releases it, so only seat (0,0) is left
		// chosen when Next is pressed.
		seat(zw, 2, 5).performClick();
		assertEquals(R.drawable.seat_selected, drawable(seat(zw, 2, 5)));
		seat(zw, 2, 5).performClick();
		assertEquals(R.drawable.seat_sale, drawable(seat(zw, 2, 5)));
		click(zw, R.id.btn_next);
		Intent intent = nextIntent(zw, QueryBillsctivity.class);
		assertEquals(DateTimeUtil.getCurrentDateMonch(), intent.getStringExtra("data"));
		// The showtime id is only checked to be positive, since the server assigns it.
		assertTrue(intent.getIntExtra("sId", -1) > 0);
		assertEquals("星河远航", intent.getStringExtra("name"));
		assertEquals(35.0, intent.getDoubleExtra("price", 0), 0.001);
		List<?> chosen = (List<?>) intent.getSerializableExtra("zuowei");
		assertEquals(1, chosen.size());
		assertEquals("1排1座", ((SeatMo) chosen.get(0)).seatName);
		assertEquals(10101, ((SeatMo) chosen.get(0)).seatId);
	}

	@Test
	public void packagesChosenOnTheSnackScreenAreTotalledOnTheOrderScreen() {
		QueryBillsctivity order = orderScreen("huiyuan");
		ListView list = snacks(order);
		// Rows are built from the adapter, so the clicks below change the counts the adapter
		// holds.
		View popcorn = row(list, 0);
		View cola = row(list, 1);
		assertEquals("爆米花套餐", text(popcorn, R.id.txt_name));
		popcorn.findViewById(R.id.img_btn_add).performClick();
		popcorn.findViewById(R.id.img_btn_add).performClick();
		cola.findViewById(R.id.img_btn_add).performClick();
		closeSnacks();
		// Two popcorn packages total 50.0, so each costs 25.0; adding cola at 10.0 gives 60.0 for
		// the packages, and with the 35.0 ticket the order comes to 95.0.
		assertEquals("爆米花套餐 2份 共：50.0元\n可乐（大杯） 1份 共：10.0元\n 共：60.0 元", text(order, R.id.btn_PACKAGEt));
		assertEquals("95.0 元", text(order, R.id.txt_monery));
	}

	@Test
	public void orderAsksALoggedOutUserToLogInThenOpensThePaymentScreen() {
		QueryBillsctivity order = orderScreen("huiyuan");
		MyInfoActivity info = start(MyInfoActivity.class);
		// Logs out through the member screen and confirms the dialog, so that the order screen
		// finds no user.
		click(info, R.id.zhuxiao);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(info::isFinishing);

		type(order, R.id.ed_PHONE, PHONE);
		click(order, R.id.btn_fk);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未登陆，是否马上登陆？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peekNextStartedActivity leaves the intent queued, so nextIntent can still take and check
		// it.
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		nextIntent(order, LoginActivity.class);
		// Logs in through a fresh login screen; the order screen stays open and is used again
		// below.
		logIn("huiyuan", "123456");

		Intent intent = placeOrder(order);
		// First order in a freshly reset store, placed by user 1.
		assertEquals(1, intent.getIntExtra("orderId", -1));
		assertEquals(1, intent.getIntExtra("uId", -1));
		// The serial number is eight digits followed by the order number padded to four digits.
		assertTrue(intent.getStringExtra("SerialNum").matches("\\d{8}0001"));
		// No snack packages were chosen, so the package total is zero.
		assertEquals(0f, intent.getFloatExtra("packageMonery", -1), 0.001);
		assertEquals(35.0, intent.getDoubleExtra("price", 0), 0.001);
		assertEquals(1, ((List<?>) intent.getSerializableExtra("zuowei")).size());
	}

	@Test
	public void webPaymentPagesThenDoneClosesTheBookingAndOpensMyOrders() {
		GiveMoneryActivity pay = payScreen();
		String serial = text(pay, R.id.txt_bill_no);
		assertEquals("35.0 元", text(pay, R.id.txt_yfje));
		// The three buttons and pay types are matched by index, and each opens the web payment
		// screen with its own type.
		int[] buttons = { R.id.btn_zhifu_one, R.id.btn_zhifu_two, R.id.btn_zhifu_three };
		String[] types = { "alipay", "tenpay", "chinapay" };
		FK_WebViewActivity web = null;
		for (int i = 0; i < buttons.length; i++) {
			click(pay, buttons[i]);
			// Each loop pass starts a new web screen; web keeps the last one for the done button
			// below.
			web = startNext(pay, FK_WebViewActivity.class);
			WebView page = (WebView) web.findViewById(R.id.web_fk);
			assertEquals("https://www.cinema-app.example/pay/PayOrder.aspx?SerialNum=" + serial + "&CustID=1&payType=" + types[i]
					+ "&TotalMoney=35.0", shadowOf(page).getLastLoadedUrl());
		}
		// Done opens My Orders and finishes every screen of the booking, back to the seat plan.
		click(web, R.id.btn_over);
		nextIntent(web, MyOrderActivity.class);
		assertTrue(web.isFinishing());
		assertTrue(pay.isFinishing());
		assertTrue(orderScreen.get().isFinishing());
		assertTrue(seatScreen.isFinishing());
	}

	@Test
	public void weChatAnswersUnpaidThenTheMemberCardPays() {
		// The base class resets the WeChat pay answer to -1 after each test, so here the answer is
		// unpaid.
		GiveMoneryActivity pay = payScreen();
		click(pay, R.id.btn_zhifu_four);
		Intent intent = nextIntent(pay, PayActivity.class);
		assertEquals(text(pay, R.id.txt_bill_no), intent.getStringExtra("orderId"));
		PayActivity wx = start(PayActivity.class, intent);
		assertEquals("国购影票\n支付金额：35.0 元", text(wx, R.id.txt_name));
		click(wx, R.id.pay_btn);
		WXPayEntryActivity answer = startNext(wx, WXPayEntryActivity.class);
		assertEquals("付款失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(answer.isFinishing());
		// An unpaid answer closes only the answer screen and leaves the payment screen open for
		// another method.
		assertFalse(pay.isFinishing());

		type(pay, R.id.ed_kapian_kahao, "88880001");
		type(pay, R.id.ed_kapian_pwd, "123456");
		// Card 88880001 with the right password has balance enough for the 35.0 order.
		click(pay, R.id.btn_kapian);
		waitForToast("支付成功");
	}

	@Test
	public void soldSeatTakesNoTapAndASecondOrderForItIsRefused() {
		GouPiaoActivity gp = showtimes("huiyuan");
		ZuoWeiActivity zw = seats(gp);
		// Picks seat (0,0) and keeps the intent without placing the order yet.
		Intent first = toOrder(zw);
		// The seat is still selected on this plan, so Next opens a second order screen for the
		// same seat.
		click(zw, R.id.btn_next);
		QueryBillsctivity late = startNext(zw, QueryBillsctivity.class);
		// Places the first order, which takes the seat before the late screen orders it.
		placeOrder(start(QueryBillsctivity.class, first));

		type(late, R.id.ed_PHONE, PHONE);
		click(late, R.id.btn_fk);
		waitForToast("订单生成失败,请稍后尝试！");
		// A refused order opens no payment screen.
		assertNull(shadowOf(late).getNextStartedActivity());

		ZuoWeiActivity again = seats(gp);
		// A freshly opened plan now draws the seat as sold and ignores taps on it, so Next still
		// finds no seat chosen.
		ImageView sold = seat(again, 0, 0);
		assertEquals(R.drawable.seat_sold, drawable(sold));
		sold.performClick();
		click(again, R.id.btn_next);
		assertEquals("请选择座位！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void packageCountsStayBetweenZeroAndFive() {
		QueryBillsctivity order = orderScreen("huiyuan");
		View popcorn = row(snacks(order), 0);
		// Reducing at zero shows a toast and leaves the count at 0.
		popcorn.findViewById(R.id.img_btn_re).performClick();
		assertEquals("商品数量已为0！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(popcorn, R.id.txt_count));
		// Six taps with a limit of five: the sixth shows the toast and the count stays at 5.
		for (int i = 0; i < 6; i++) {
			popcorn.findViewById(R.id.img_btn_add).performClick();
		}
		assertEquals("每种套餐最多允许购买数量为5！", ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(popcorn, R.id.txt_count));
		closeSnacks();
		// Five popcorn packages at 25.0 make 125.0, plus the 35.0 ticket gives 160.0.
		assertEquals("160.0 元", text(order, R.id.txt_monery));
	}

	@Test
	public void priceFollowsMemberPoints() {
		GouPiaoActivity gp = showtimes("putong");
		ListView list = showList(gp);
		// The putong user has fewer points than huiyuan, so the row shows 45.0 instead of 35.0.
		assertEquals("100 points give the website price", "45.0", text(row(list, 0), R.id.txt_cc_price));
		ZuoWeiActivity zw = seats(gp);
		// The order screen carries over the same price from the seat plan.
		assertEquals("45.0 元", text(start(QueryBillsctivity.class, toOrder(zw)), R.id.txt_PRICE));
	}

	@Test
	public void orderChecksThePhoneNumber() {
		QueryBillsctivity order = orderScreen("huiyuan");
		click(order, R.id.btn_fk);
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		// Ten digits pass the empty check but fail the format check.
		type(order, R.id.ed_PHONE, "1380000000");
		click(order, R.id.btn_fk);
		assertEquals("手机号码格式错误！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void memberCardWithWrongPasswordOrTooSmallBalanceIsRefused() {
		GiveMoneryActivity pay = payScreen();
		// The card number is checked first, then the password, then the server's answer.
		click(pay, R.id.btn_kapian);
		assertEquals("请输入会员卡号！", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.ed_kapian_kahao, "88880001");
		click(pay, R.id.btn_kapian);
		assertEquals("请输入会员卡密码！", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.ed_kapian_pwd, "654321");
		click(pay, R.id.btn_kapian);
		waitForToast("卡号或密码错误");
		// Card 88880002 takes the right password but its balance is below the order's total.
		type(pay, R.id.ed_kapian_kahao, "88880002");
		type(pay, R.id.ed_kapian_pwd, "123456");
		click(pay, R.id.btn_kapian);
		waitForToast("余额不足");
	}

	/** Logs in after the movie list has loaded (that load resets the points), opens the first movie's showtimes. */
	private static GouPiaoActivity showtimes(String user) {
		MainActivity main = startMain();
		logIn(user, "123456");
		click(main, R.id.btn_gp);
		GouPiaoActivity gp = startNext(main, GouPiaoActivity.class);
		// The list has loaded when its adapter is set.
		waitFor(() -> showList(gp).getAdapter() != null);
		return gp;
	}

	/** Opens the seat plan of the first showtime. */
	private static ZuoWeiActivity seats(GouPiaoActivity gp) {
		// A null view with position 0 and id 0 is enough for the showtime list's item click.
		showList(gp).performItemClick(null, 0, 0);
		ZuoWeiActivity zw = startNext(gp, ZuoWeiActivity.class);
		// Seat rows are added only after the plan has loaded, so an empty container means it is
		// still loading.
		waitFor(() -> ((ViewGroup) zw.findViewById(R.id.seatviewcont)).getChildCount() > 0);
		return zw;
	}

	/** Chooses 1排1座 and opens the order screen (its controller resumes it after the snack screen). */
	private QueryBillsctivity orderScreen(String user) {
		// Uses huiyuan's member price, so the ticket costs 35.0 in the tests that call this.
		seatScreen = seats(showtimes(user));
		// Built through Robolectric directly, not start, so that the controller can be kept for
		// pause and resume.
		orderScreen = Robolectric.buildActivity(QueryBillsctivity.class, toOrder(seatScreen)).setup();
		return orderScreen.get();
	}

	private static Intent toOrder(ZuoWeiActivity zw) {
		// A tap toggles the seat, so calling this twice on one plan releases the seat again.
		seat(zw, 0, 0).performClick();
		click(zw, R.id.btn_next);
		return nextIntent(zw, QueryBillsctivity.class);
	}

	private GiveMoneryActivity payScreen() {
		// Runs the whole chain as huiyuan and places the order before opening the payment screen.
		return start(GiveMoneryActivity.class, placeOrder(orderScreen("huiyuan")));
	}

	private static Intent placeOrder(QueryBillsctivity order) {
		type(order, R.id.ed_PHONE, PHONE);
		click(order, R.id.btn_fk);
		// Placing the order goes to the server, so the payment intent appears only after the app's
		// thread answers.
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		return nextIntent(order, GiveMoneryActivity.class);
	}

	private ListView snacks(QueryBillsctivity order) {
		click(order, R.id.btn_discount);
		// Pauses the order screen as Android does when another screen opens, so that closeSnacks'
		// resume reaches its onResume.
		orderScreen.pause();
		snackScreen = startNext(order, TCActivity.class);
		ListView list = (ListView) snackScreen.findViewById(R.id.list_tc);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private void closeSnacks() {
		click(snackScreen, R.id.btn_ok);
		// Pressing OK finishes the snack screen before the order screen is resumed.
		assertTrue(snackScreen.isFinishing());
		orderScreen.resume();
	}

	private static ListView showList(GouPiaoActivity gp) {
		return (ListView) gp.findViewById(R.id.list_cc_my);
	}

	private static View row(ListView list, int position) {
		// Builds a new row view with no recycled view, so the row does not depend on the list's
		// layout.
		return list.getAdapter().getView(position, null, list);
	}

	private static ImageView seat(Activity zw, int row, int column) {
		// The seat container's children are the rows and each row's children are seat images; row
		// and column count from zero.
		return (ImageView) ((ViewGroup) ((ViewGroup) zw.findViewById(R.id.seatviewcont)).getChildAt(row)).getChildAt(column);
	}

	private static int drawable(ImageView view) {
		// Identifies the image by the resource id it was made from, which is how the seat and
		// heart states are compared.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
