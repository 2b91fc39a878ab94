/*
 * Robolectric tests for a logged-in member's orders, collection and comments. placeOrder drives
 * the whole booking flow (showtimes, seat plan, bill, pay screen) to create the orders a test
 * needs, paid by member card or left unpaid. The other helpers open the orders list from the
 * member tab and build single rows from its adapter. Each test then cancels, reissues, pays or
 * comments and checks the toasts, row texts and intents that follow. Every test logs in first and
 * creates its own orders, so the row counts and positions asserted hold only for the orders made
 * in that test.
 */
package com.wk.gg_studios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.gg_studios.activity.BillDetailsActivity;
import com.wk.gg_studios.activity.FK_WebViewActivity;
import com.wk.gg_studios.activity.GiveMoneryActivity;
import com.wk.gg_studios.activity.GouPiaoActivity;
import com.wk.gg_studios.activity.MainActivity;
import com.wk.gg_studios.activity.MyCollectionActivity;
import com.wk.gg_studios.activity.MyCommentActivity;
import com.wk.gg_studios.activity.MyOrderActivity;
import com.wk.gg_studios.activity.QueryBillsctivity;
import com.wk.gg_studios.activity.SelPayActivity;
import com.wk.gg_studios.activity.YingXunActivity;
import com.wk.gg_studios.activity.ZuoWeiActivity;

import net.sourceforge.lorvario.PayActivity;
import net.sourceforge.lorvario.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MyOrdersTest extends AppTestBase {

	/**
	 * Books one seat of today's first showing of 星河远航 through the app (showtimes, seats, order),
	 * pays it by member card if asked, and gives the order's serial number.
	 */
	private static String placeOrder(int seat, boolean paid) {
		// The showtimes screen takes its input from the extras tid and mid; position 0 of its
		// list, clicked once the adapter is set, picks the first showing.
		Intent intent = new Intent(app(), GouPiaoActivity.class).putExtra("tid", 1).putExtra("mid", 1);
		GouPiaoActivity showtimes = start(GouPiaoActivity.class, intent);
		ListView list = (ListView) showtimes.findViewById(R.id.list_cc_my);
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		ZuoWeiActivity seats = startNext(showtimes, ZuoWeiActivity.class);
		LinearLayout plan = (LinearLayout) seats.findViewById(R.id.seatviewcont);
		waitFor(() -> plan.getChildCount() > 0);
		((ViewGroup) plan.getChildAt(0)).getChildAt(seat).performClick();
		click(seats, R.id.btn_next);
		QueryBillsctivity bill = startNext(seats, QueryBillsctivity.class);
		type(bill, R.id.ed_PHONE, "13800000001");
		click(bill, R.id.btn_fk);
		// The order is created before the pay screen starts, so the test polls
		// peekNextStartedActivity, which leaves the intent in place, until startNext can take it.
		waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);
		GiveMoneryActivity pay = startNext(bill, GiveMoneryActivity.class);
		// With paid false the order stays unpaid, which is how the tests get an order to cancel or
		// to pay later.
		if (paid) {
			type(pay, R.id.ed_kapian_kahao, "88880001");
			type(pay, R.id.ed_kapian_pwd, "123456");
			click(pay, R.id.btn_kapian);
			waitForToast("支付成功");
		}
		// This serial number is what later screens receive as orderNum and SerialNum.
		return text(pay, R.id.txt_bill_no);
	}

	private static MainActivity memberTab() {
		MainActivity main = startMain();
		click(main, R.id.tab3layout);
		return main;
	}

	/**
	 * Orders open from the member tab through img_btn_one, and callers get the screen only after
	 * the list adapter is set.
	 */
	private static MyOrderActivity openOrders() {
		MainActivity main = memberTab();
		click(main, R.id.img_btn_one);
		MyOrderActivity orders = startNext(main, MyOrderActivity.class);
		waitFor(() -> list(orders).getAdapter() != null);
		return orders;
	}

	private static ListView list(MyOrderActivity orders) {
		return (ListView) orders.findViewById(R.id.mt_order_list_view);
	}

	private static View row(MyOrderActivity orders, int i) {
		// getView with a null convertView builds a detached row, so clicks on it run the adapter's
		// listeners without the list being laid out.
		return list(orders).getAdapter().getView(i, null, list(orders));
	}


	private static SelPayActivity payScreen() {
		MyOrderActivity orders = openOrders();
		// For an unpaid order, txt_bufa on row 0 reads 马上支付 and leads to the pay-method screen.
		row(orders, 0).findViewById(R.id.txt_bufa).performClick();
		return startNext(orders, SelPayActivity.class);
	}

	private static void payByCard(SelPayActivity pay, String card, String pwd) {
		// btn_two opens a dialog for card number and password; filling its two fields and pressing
		// the positive button submits the card payment, whose result comes back as a toast.
		click(pay, R.id.btn_two);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.editTextName)).setText(card);
		((TextView) dialog.findViewById(R.id.editTextNum)).setText(pwd);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void ordersListOpensTheDetailsAndTakesAComment() {
		logIn("huiyuan", "123456");
		// Seat 0 is left unpaid and seat 1 is paid; the list then shows the paid order at row 0
		// and the unpaid one at row 1, whose name line contains 未付款.
		placeOrder(0, false);
		String serial = placeOrder(1, true);
		MyOrderActivity orders = openOrders();
		assertEquals(2, list(orders).getAdapter().getCount());
		assertTrue(text(row(orders, 1), R.id.txt_m_name).contains("未付款"));
		View paid = row(orders, 0);
		assertEquals("星河远航", text(paid, R.id.txt_m_name));

		// txt_infor passes the serial as orderNum; the details started from that intent must show
		// the same serial, the seat 1排2座 from seat index 1 and the price 35.0.
		paid.findViewById(R.id.txt_infor).performClick();
		Intent intent = nextIntent(orders, BillDetailsActivity.class);
		assertEquals(serial, intent.getStringExtra("orderNum"));
		BillDetailsActivity details = start(BillDetailsActivity.class, intent);
		waitFor(() -> text(details, R.id.txt_bill_no).length() > 0);
		assertEquals(serial, text(details, R.id.txt_bill_no));
		assertEquals("已付款", text(details, R.id.txt_bill_status));
		assertEquals("星河远航", text(details, R.id.txt_bill_info));
		assertEquals("1排2座", text(details, R.id.txt_bill_zuo_pwd_sfz));
		assertEquals("35.0  元", text(details, R.id.txt_bill_price));

		View form = details.findViewById(R.id.rl_pl);
		// Tapping ed_pl opens the comment form; sending with no text only toasts a prompt, then
		// real text gives 评论成功 and hides the form again.
		click(details, R.id.ed_pl);
		assertEquals(View.VISIBLE, form.getVisibility());
		click(details, R.id.img_open);
		assertEquals("请顺便说点什么吧！", ShadowToast.getTextOfLatestToast());
		type(details, R.id.my_de, "座位很舒服。");
		click(details, R.id.img_open);
		waitForToast("评论成功");
		assertEquals(View.GONE, form.getVisibility());
	}

	@Test
	public void cancellingAnUnpaidOrderRemovesIt() {
		logIn("huiyuan", "123456");
		placeOrder(0, false);
		MyOrderActivity orders = openOrders();
		View unpaid = row(orders, 0);
		assertEquals("取消订单", text(unpaid, R.id.txt_tuipiao));
		// The unpaid row offers 取消订单, and after cancelling the adapter count must fall from 1 to
		// 0, so the list has to refresh itself.
		unpaid.findViewById(R.id.txt_tuipiao).performClick();
		waitForToast("订单已取消");
		assertEquals(0, list(orders).getAdapter().getCount());
	}

	@Test
	public void reissueSendsThePasswordOfAPaidOrder() {
		logIn("huiyuan", "123456");
		placeOrder(0, true);
		View paid = row(openOrders(), 0);
		assertEquals("补发密码", text(paid, R.id.txt_bufa));
		// On a paid row txt_bufa reads 补发密码 and resends the ticket password, which is reported by
		// a toast.
		paid.findViewById(R.id.txt_bufa).performClick();
		waitForToast("密码已补发至您的手机");
	}

	@Test
	public void paidOrderCannotBeCancelled() {
		logIn("huiyuan", "123456");
		placeOrder(0, true);
		MyOrderActivity orders = openOrders();
		View paid = row(orders, 0);
		assertEquals(View.GONE, paid.findViewById(R.id.txt_tuipiao).getVisibility());
		// txt_tuipiao is hidden on a paid row, but it is clicked anyway to show its listener does
		// nothing: the reissue toast that follows gives that click time to act, and there must be
		// no 订单取消中..... toast and still one row.
		paid.findViewById(R.id.txt_tuipiao).performClick();
		paid.findViewById(R.id.txt_bufa).performClick();
		waitForToast("密码已补发至您的手机");
		assertFalse("a paid order is not cancelled", ShadowToast.showedToast("订单取消中....."));
		assertEquals(1, list(orders).getAdapter().getCount());
	}

	@Test
	public void payingAnUnpaidOrderOffersWebPageWeChatAndMemberCard() {
		logIn("huiyuan", "123456");
		String serial = placeOrder(0, false);
		SelPayActivity pay = payScreen();
		// The pay screen's intent is kept so each of the three routes can restart SelPayActivity
		// with the same SerialNum, because the web route finishes it.
		Intent again = pay.getIntent();
		assertEquals(serial, again.getStringExtra("SerialNum"));

		click(pay, R.id.btn_one);
		FK_WebViewActivity web = startNext(pay, FK_WebViewActivity.class);
		WebView page = (WebView) web.findViewById(R.id.web_fk);
		// The payment page URL carries SerialNum, CustID 1, payType alipay and TotalMoney 35.0 in
		// its query, and opening it finishes the pay screen.
		assertEquals("https://www.cinema-app.example/pay/PayOrder.aspx?SerialNum=" + serial + "&CustID=1&payType=alipay&TotalMoney=35.0",
				shadowOf(page).getLastLoadedUrl());
		assertTrue(pay.isFinishing());
		// Back, sent as a down and then an up key event, must finish the payment page activity.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue("Back closes the payment page", web.isFinishing());

		pay = start(SelPayActivity.class, again);
		click(pay, R.id.btn_four);
		// btn_four hands orderId and totalPrice, the text 35.0, to PayActivity.
		Intent weChat = nextIntent(pay, PayActivity.class);
		assertEquals(serial, weChat.getStringExtra("orderId"));
		assertEquals("35.0", weChat.getStringExtra("totalPrice"));

		pay = start(SelPayActivity.class, again);
		payByCard(pay, "88880001", "123456");
		waitForToast("支付成功");
		// After the card payment succeeds, the row's button turns from 马上支付 to 补发密码, showing the
		// order is now paid.
		assertEquals("补发密码", text(row(openOrders(), 0), R.id.txt_bufa));
	}

	@Test
	public void memberCardRefusesAWrongPasswordAndATooSmallBalance() {
		logIn("huiyuan", "123456");
		placeOrder(0, false);
		SelPayActivity pay = payScreen();
		// Both failures happen on the same screen: a wrong password gives 卡号或密码错误, and card
		// 88880002 with the right password gives 余额不足; the order must still read 马上支付 afterwards,
		// so neither attempt marked it paid.
		payByCard(pay, "88880001", "654321");
		waitForToast("卡号或密码错误");
		payByCard(pay, "88880002", "123456");
		waitForToast("余额不足");
		assertEquals("马上支付", text(row(openOrders(), 0), R.id.txt_bufa));
	}

	@Test
	public void myCollectionListsTheCollectedMovie() {
		logIn("huiyuan", "123456");
		MainActivity main = startMain();
		click(main, R.id.btn_yx);
		YingXunActivity details = startNext(main, YingXunActivity.class);
		waitFor(() -> text(details, R.id.txt_name).length() > 0);
		click(details, R.id.btn_souchang);
		waitForToast("收藏成功！");

		// The same main screen is switched to tab4layout, where img_btn_five opens the collection;
		// the movie collected above must be its only row.
		click(main, R.id.tab4layout);
		click(main, R.id.img_btn_five);
		MyCollectionActivity collection = startNext(main, MyCollectionActivity.class);
		ListView list = (ListView) collection.findViewById(R.id.my_list_view);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View movie = list.getAdapter().getView(0, null, list);
		assertEquals("星河远航", text(movie, R.id.txt_name));
		// Collection rows prefix each field with a label such as 类型： or 上映时间：, so the assertions
		// include those prefixes.
		assertEquals("类型：科幻", text(movie, R.id.txt_type));
		assertEquals("导演：李明", text(movie, R.id.txt_daoyan));
		assertEquals("上映时间：2026-11-20", text(movie, R.id.txt_time));
	}

	@Test
	public void myCommentsListsTheUsersComments() {
		logIn("huiyuan", "123456");
		MainActivity main = memberTab();
		click(main, R.id.img_btn_six);
		MyCommentActivity comments = startNext(main, MyCommentActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.my_list_comment);
		waitFor(() -> list.getAdapter() != null);
		// No comment is written in this test, so the one listed comes from the test data for this
		// user; its text matches the second preview comment of 星河远航.
		assertEquals(1, list.getAdapter().getCount());
		View comment = list.getAdapter().getView(0, null, list);
		assertEquals("星河远航", text(comment, R.id.txt_name_m));
		assertEquals("故事有点长，结尾很感人。", text(comment, R.id.txt_name_cotnet));
	}
}
