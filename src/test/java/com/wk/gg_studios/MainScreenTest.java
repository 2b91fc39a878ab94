/*
 * Checks the main screen's four tabs against StandInServer: tab switching and the exit popup, the
 * movies tab with its hot and coming lists and poster, choosing a theater, liking a movie, the
 * events tab, the member tab and wallet, and the update check with feedback. Several tests also
 * cover failures: a stalled or refused server, no network, and a reload that returns no movies.
 * Login state lives in the shared preferences, so tests log in through the login screen before
 * starting the main screen, or write the user id directly. The theater id stored under tid decides
 * which movies and events the server returns.
 */
package com.wk.gg_studios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wk.gg_studios.activity.AdviceActivity;
import com.wk.gg_studios.activity.ChangeCityActivity;
import com.wk.gg_studios.activity.HuoDongDetailsActivity;
import com.wk.gg_studios.activity.LoginActivity;
import com.wk.gg_studios.activity.MainActivity;
import com.wk.gg_studios.activity.MyMoneryActivity;
import com.wk.gg_studios.adapter.MyImageAdapter;
import com.wk.gg_studios.tools.SlidingViewPager;
import com.wk.gg_studios.view.LoadingDialog;

import java.net.ServerSocket;

import net.sourceforge.lorvario.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

	@Test
	public void startShowsFourTabsAndBackOpensTheExitPopup() {
		MainActivity main = startMain();
		SlidingViewPager pager = (SlidingViewPager) main.findViewById(R.id.mainviewPager);
		assertEquals(4, pager.getAdapter().getCount());

		click(main, R.id.tab2layout);
		// Tab clicks move the pager to the matching page, counted from zero.
		assertEquals(1, pager.getCurrentItem());
		assertNotNull("the tab marker slides", main.findViewById(R.id.img_tab_now).getAnimation());
		click(main, R.id.tab4layout);
		assertEquals(3, pager.getCurrentItem());

		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// While the exit popup shows, the window is dimmed to half alpha.
		assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0.001f);
		popup.getContentView().findViewById(R.id.canceltv).performClick();
		assertFalse(popup.isShowing());
		assertEquals("cancel gives the window its full alpha back", 1f, main.getWindow().getAttributes().alpha, 0.001f);

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.exittv).performClick();
		// The exit choice finishes the main screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void moviesTabShowsHotAndComingMoviesAndThePoster() {
		MainActivity main = startMain();
		Gallery gallery = (Gallery) main.findViewById(R.id.gallery);
		MyImageAdapter hot = (MyImageAdapter) gallery.getAdapter();
		assertEquals(2, hot.getCount());
		assertEquals("星河远航", text(main, R.id.txt_name));
		assertTrue(text(main, R.id.txt_type_one).startsWith("科幻"));
		assertEquals("120人喜欢", text(main, R.id.txt_p_like));
		assertEquals("示例影院中心店", text(main, R.id.yy_name_txt));

		// Tapping a gallery item opens a dialog with the large poster.
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		AlertDialog poster = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(poster.isShowing());
		ImageView large = (ImageView) poster.findViewById(R.id.large_image);
		assertNotNull("the poster placeholder shows", large.getDrawable());

		click(main, R.id.jy_btn);
		// The coming list replaces the adapter, so the wait needs both a new adapter and the first
		// coming movie's name.
		waitFor(() -> gallery.getAdapter() != hot && "春日来信".equals(text(main, R.id.txt_name)));
		assertEquals(View.GONE, main.findViewById(R.id.rl_date).getVisibility());
	}

	@Test
	public void choosingATheaterStoresItAndReloadsTheMovies() {
		MainActivity main = startMain();
		click(main, R.id.yy_name_txt);
		Intent pick = nextIntent(main, ChangeCityActivity.class);
		ChangeCityActivity city = start(ChangeCityActivity.class, pick);
		ListView list = (ListView) city.findViewById(R.id.my_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Choosing position 1 stores theater id 2 and closes the picker.
		list.performItemClick(null, 1, 1);
		assertTrue(city.isFinishing());
		assertEquals(2, prefs().getInt("tid", -1));

		// Hands the picker's result back to the main screen as Android would, which makes it
		// reload the movies for the new theater.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		waitFor(() -> "深海迷踪".equals(text(main, R.id.txt_name)));
		assertEquals("示例影院东城店", text(main, R.id.yy_name_txt));
	}

	@Test
	public void theHeartLikesAndUnlikesTheMovie() {
		// Logs in first so the main screen starts with a user and the heart responds.
		logIn("huiyuan", "123456");
		MainActivity main = startMain();
		ImageView heart = (ImageView) main.findViewById(R.id.xin);
		assertEquals(R.drawable.not_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
		click(main, R.id.xin);
		// The heart click ends with the main screen finishing, so the test waits for that before
		// checking the drawable.
		waitFor(main::isFinishing);
		assertEquals(R.drawable.img_like, shadowOf(heart.getDrawable()).getCreatedFromResId());

		MainActivity again = startMain();
		// A new main screen reloads the count, which went up by one from 120.
		assertEquals("121人喜欢", text(again, R.id.txt_p_like));
		click(again, R.id.xin);
		waitFor(again::isFinishing);
		assertEquals(R.drawable.not_like, shadowOf(((ImageView) again.findViewById(R.id.xin)).getDrawable()).getCreatedFromResId());
		// Unliking brings the count back to 120.
		assertEquals("120人喜欢", text(startMain(), R.id.txt_p_like));
	}

	@Test
	public void anEmptyReloadLeavesTheHeartAndPostersHarmless() {
		MainActivity main = startMain();
		Gallery gallery = (Gallery) main.findViewById(R.id.gallery);
		// Selects the second movie so that the later reload starts from a non-first position.
		gallery.setSelection(1);
		waitFor(() -> "江湖夜雨".equals(text(main, R.id.txt_name)));
		// Theater 3 has no hot movies, so the reload shows the empty-list toast.
		prefs().edit().putInt("tid", 3).commit();
		click(main, R.id.zz_btn);
		waitForToast("暂无热播影片！");

		click(main, R.id.xin);
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		// With the list empty, neither the heart nor a tap on the gallery opens anything.
		assertNull("no poster of a movie no longer listed", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tabsOutliveALoadThatFailsAfterTheUserLeft() throws Exception {
		// Marks user 1 as logged in through the preferences, so the member tab loads instead of
		// opening the login screen.
		prefs().edit().putInt("userId", 1).putString("userName", "huiyuan").commit();
		// The server socket accepts connections but never answers, so all three tab loads hang
		// with their loading dialogs shown.
		ServerSocket stall = stallServer();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		click(screen.get(), R.id.tab2layout);
		click(screen.get(), R.id.tab3layout);
		waitFor(() -> loadingShown() == 3);
		// Destroys the screen while the loads still hang, then closing the socket makes them fail
		// after the user has left.
		screen.pause().stop().destroy();
		stall.close();
		waitFor(() -> loadingShown() == 0);
		// The failures still end by closing every loading dialog and showing the error toast.
		assertTrue(ShadowToast.showedToast(app().getString(R.string.data_err)));
	}

	/** The movies, events and member tabs each show a loading dialog while they load. */
	private static long loadingShown() {
		// Counts only loading dialogs that are still showing, since the shown-dialog list keeps
		// closed ones too.
		return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof LoadingDialog && dialog.isShowing()).count();
	}

	@Test
	public void aFailedLoadIsReportedWithARetry() throws Exception {
		// Closing at once means each request is refused immediately.
		stallServer().close();
		MainActivity main = start(MainActivity.class);
		waitForToast(main.getString(R.string.data_err));
		assertEquals(View.VISIBLE, main.findViewById(R.id.txt_ex_ce).getVisibility());
		// Clears the toast so the second wait can only succeed on a new toast from the events tab.
		ShadowToast.reset();
		click(main, R.id.tab2layout);
		waitForToast(main.getString(R.string.data_err));
	}

	@Test
	public void withoutNetworkTheMoviesTabOffersARetry() {
		goOffline();
		MainActivity main = start(MainActivity.class);
		waitForToast(main.getString(R.string.no_net));
		// Without a network the date row and the retry text are shown.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_date).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.txt_ex_ce).getVisibility());

		// The buy button with no user asks to log in, and confirming opens the login screen.
		click(main, R.id.btn_gp);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未登陆，是否马上登陆？", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		nextIntent(main, LoginActivity.class);
	}

	@Test
	public void eventsTabListsTheTheatersEventsAndOpensOne() {
		MainActivity first = startMain();
		assertEquals("【亲子场买一送一】", firstEvent(first));
		ListView list = (ListView) first.findViewById(R.id.list_huodong);
		list.performItemClick(null, 0, 0);
		HuoDongDetailsActivity page = startNext(first, HuoDongDetailsActivity.class);
		WebView web = (WebView) page.findViewById(R.id.my_web_view);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The event page loads a web address built from the chosen event's id.
		assertEquals("http://www.cinema.example/weixin/ActivityDetails.aspx?ActivID=4", shadowOf(web).getLastLoadedUrl());

		// A second main screen shows a different first event; the assertion message ties it to the
		// theater stored by the movies tab.
		assertEquals("the theater stored by the movies tab", "【周二半价观影日】", firstEvent(startMain()));
	}

	private static String firstEvent(MainActivity main) {
		// Switches to the events tab, waits for its list, expects two events and returns the first
		// one's description.
		click(main, R.id.tab2layout);
		ListView list = (ListView) main.findViewById(R.id.list_huodong);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		return text(row, R.id.shuoming);
	}

	@Test
	public void memberTabShowsTheProfileOnlyWhenLoggedIn() {
		MainActivity guest = startMain();
		click(guest, R.id.tab3layout);
		nextIntent(guest, LoginActivity.class);
		// Without a user the member tab opens the login screen and the pager stays on the first
		// page.
		assertEquals(0, ((SlidingViewPager) guest.findViewById(R.id.mainviewPager)).getCurrentItem());

		logIn("huiyuan", "123456");
		MainActivity main = startMain();
		click(main, R.id.tab3layout);
		// The profile fields fill in only after the member tab's load has answered.
		waitFor(() -> "影迷小王".equals(text(main, R.id.txt_hy_name)));
		assertEquals("800", text(main, R.id.txt_hy_jf));
		assertEquals("13800000001", text(main, R.id.txt_hy_sj));

		click(main, R.id.img_btn_two);
		MyMoneryActivity wallet = startNext(main, MyMoneryActivity.class);
		View section = wallet.findViewById(R.id.rl_content_one);
		ImageView arrow = (ImageView) wallet.findViewById(R.id.img_one);
		assertEquals(View.GONE, section.getVisibility());
		// Each header toggles its section and switches its arrow between the open and
		// right-pointing images.
		click(wallet, R.id.rl_my_meituan);
		assertEquals(View.VISIBLE, section.getVisibility());
		assertEquals(R.drawable.open, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		click(wallet, R.id.rl_my_chuzhika);
		// Opening another section does not close the first; a second tap on the first header
		// closes it.
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.rl_content_three).getVisibility());
		click(wallet, R.id.rl_my_meituan);
		assertEquals(View.GONE, section.getVisibility());
		assertEquals(R.drawable.to_right, shadowOf(arrow.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void fourthTabChecksForAnUpdateAndTakesFeedback() {
		MainActivity main = startMain();
		click(main, R.id.tab4layout);
		click(main, R.id.btn_up);
		// The update check answers on another thread, so the test waits for the dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(update).getTitle().toString());
		assertEquals("最新版本：2.0\n修复若干问题", shadowOf(update).getMessage().toString());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		// Confirming the update opens a view intent for the download address.
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://192.168.0.9:8080/hyms/apk/ggyc.apk", download.getDataString());

		click(main, R.id.btn_yijian);
		AdviceActivity advice = startNext(main, AdviceActivity.class);
		click(advice, R.id.btn_commt);
		// Sending feedback with no user asks to log in first.
		assertEquals("您尚未登陆，是否马上登陆？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Logs in through a separate login screen while the feedback screen stays open and is used
		// again.
		logIn("huiyuan", "123456");
		type(advice, R.id.ed_advice, "希望增加夜场");
		click(advice, R.id.btn_commt);
		waitForToast("您的意见我们已成功接收，感谢您的建议！");
		// A successful submission clears the text field.
		assertEquals("", text(advice, R.id.ed_advice));
	}

	@Test
	public void anEqualOrOlderServiceVersionIsNoUpdate() {
		MainActivity main = startMain();
		click(main, R.id.tab4layout);
		// The service reports version 2.0: an equal installed version and 10.0 both count as
		// current, and 10.0 shows the versions are compared as numbers, since as text 10.0 would
		// sort before 2.0.
		for (String installed : new String[] { "2.0", "10.0" }) {
			shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = installed;
			ShadowToast.reset();
			click(main, R.id.btn_up);
			waitForToast("当前已是最新版本！");
		}
		// Neither installed version opens the update dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
