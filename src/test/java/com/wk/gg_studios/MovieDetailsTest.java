/*
 * Robolectric tests for an Android app's movie details screen and the screens it leads to: the
 * stills page, the share chooser, the login prompt and the full comment list. Most tests open the
 * details from the main screen's movies tab through openDetails, then check the shown texts, view
 * visibility and the intents the clicks queue. The screens fill in after loading, so each test
 * polls with waitFor before it reads a field. The expected texts depend on the test data: the
 * first movie has three comments and stills, and the second movie in the gallery has neither.
 */
package com.wk.gg_studios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.gg_studios.activity.JuZaoActivity;
import com.wk.gg_studios.activity.LoginActivity;
import com.wk.gg_studios.activity.MainActivity;
import com.wk.gg_studios.activity.MorePLActivity;
import com.wk.gg_studios.activity.YingXunActivity;
import com.wk.gg_studios.entity.PLinfo;
import com.wk.gg_studios.webService.MovicesWebService;

import net.sourceforge.lorvario.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MovieDetailsTest extends AppTestBase {

	/** Opens the details of the movie the movies tab shows, through its 影讯 button. */
	private static YingXunActivity openDetails(MainActivity main) {
		click(main, R.id.btn_yx);
		YingXunActivity details = startNext(main, YingXunActivity.class);
		// A non-empty name is the sign that the details have loaded; reading fields before that
		// would see the empty layout.
		waitFor(() -> text(details, R.id.txt_name).length() > 0);
		return details;
	}

	@Test
	public void detailsShowTheMovieSynopsisTopCommentsStillsAndShare() {
		YingXunActivity details = openDetails(startMain());
		assertEquals("星河远航", text(details, R.id.txt_name));
		assertEquals("李明", text(details, R.id.txt_daoyan));
		assertEquals("王强,赵丽", text(details, R.id.txt_zhuyan));
		assertEquals("国语", text(details, R.id.txt_yuyan));
		assertEquals("128分钟", text(details, R.id.txt_pianchang));
		assertTrue(text(details, R.id.txt_yingp_jiesao).startsWith("一艘远航飞船"));
		assertEquals(View.GONE, details.findViewById(R.id.rl_date).getVisibility());

		TextView synopsis = (TextView) details.findViewById(R.id.txt_yingp_jiesao);
		// The button toggles between no line limit (Integer.MAX_VALUE, label 收  起) and a five-line
		// clamp, so clicking it twice checks both directions.
		click(details, R.id.btn_yingp_jiesao_gengduo);
		assertEquals("收  起", text(details, R.id.btn_yingp_jiesao_gengduo));
		assertEquals(Integer.MAX_VALUE, synopsis.getMaxLines());
		click(details, R.id.btn_yingp_jiesao_gengduo);
		assertEquals("....更多", text(details, R.id.btn_yingp_jiesao_gengduo));
		assertEquals(5, synopsis.getMaxLines());

		// The three preview slots show the movie's comments, and the third slot must be visible
		// because this movie has three; txt_item_three matches row 2 of the full list checked in
		// the last test.
		assertEquals("配乐很棒，还想再看一遍。", text(details, R.id.txt_item_one));
		assertEquals("故事有点长，结尾很感人。", text(details, R.id.txt_item_two));
		assertEquals("画面震撼，值得一看。", text(details, R.id.txt_item_three));
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_pl_three).getVisibility());

		// btn_fenxiang opens the stills page, which loads its HTML into the WebView as data rather
		// than from a URL, so the check compares the last loaded markup.
		click(details, R.id.btn_fenxiang);
		JuZaoActivity stills = startNext(details, JuZaoActivity.class);
		WebView page = (WebView) stills.findViewById(R.id.mail_open_html);
		assertEquals("<p>剧照</p>", shadowOf(page).getLastLoadData().data);

		click(details, R.id.btn_tixing);
		// btn_tixing wraps an ACTION_SEND text/plain intent in a chooser, so the test reads
		// EXTRA_INTENT to check the inner share intent.
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertNotNull("the share chooser opens", chooser);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("分享", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void movieWithoutStillsOrCommentsHidesThemAndOpensNoStillsPage() {
		MainActivity main = startMain();
		Gallery gallery = (Gallery) main.findViewById(R.id.gallery);
		// Selecting gallery position 1 switches the movies tab to the second movie; waiting for
		// its name makes sure the details open for that movie and not the first.
		gallery.setSelection(1);
		waitFor(() -> "江湖夜雨".equals(text(main, R.id.txt_name)));
		YingXunActivity details = openDetails(main);
		assertEquals("江湖夜雨", text(details, R.id.txt_name));
		assertEquals(View.GONE, details.findViewById(R.id.ll_pl_one).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.ll_pl_two).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.ll_pl_three).getVisibility());

		click(details, R.id.btn_fenxiang);
		assertEquals("暂无图片", ShadowToast.getTextOfLatestToast());
		// With no stills the button only shows a toast; assertNull proves that no activity was
		// queued.
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void stillsCollectAndCommentsWaitForTheMovie() {
		logIn("huiyuan", "123456");
		// The screen is started directly with id 99, and the test waits only for rl_date to hide,
		// not for a name, so the clicks below land before any movie is shown: stills only toast,
		// and neither collect nor more comments may start an activity.
		YingXunActivity details = start(YingXunActivity.class, new Intent(app(), YingXunActivity.class).putExtra("id", 99));
		waitFor(() -> details.findViewById(R.id.rl_date).getVisibility() == View.GONE);
		click(details, R.id.btn_fenxiang);
		assertEquals("暂无图片", ShadowToast.getTextOfLatestToast());
		click(details, R.id.btn_souchang);
		click(details, R.id.txt_item_more);
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void aMovieCommentKeepsItsOwnIdAndItsAuthor() throws Exception {
		// Calls the web service directly, without any screen; the first comment of movie 1 must
		// carry comment id 3 and customer id 2, which shows the two ids are kept as separate
		// values.
		PLinfo comment = MovicesWebService.getIntance().bindMovie(1, -1).getpLinfos().get(0);
		assertEquals(3, comment.getCommentId());
		assertEquals(2, comment.getCustomerId());
	}

	@Test
	public void collectAndUncollectAMovieWhenLoggedIn() {
		logIn("huiyuan", "123456");
		YingXunActivity details = openDetails(startMain());
		View collect = details.findViewById(R.id.btn_souchang);
		// getCreatedFromResId tells which drawable the background came from, so the collected
		// state is read from the icon: souc_icon before collecting, souc_icon_hour after.
		assertEquals(R.drawable.souc_icon, shadowOf(collect.getBackground()).getCreatedFromResId());

		click(details, R.id.btn_souchang);
		waitForToast("收藏成功！");
		assertEquals(R.drawable.souc_icon_hour, shadowOf(collect.getBackground()).getCreatedFromResId());

		// A second details screen from a new main screen must already show the movie as collected,
		// and uncollecting there must restore the plain icon.
		YingXunActivity again = openDetails(startMain());
		View collected = again.findViewById(R.id.btn_souchang);
		assertEquals("the movie is shown as collected", R.drawable.souc_icon_hour, shadowOf(collected.getBackground()).getCreatedFromResId());
		click(again, R.id.btn_souchang);
		waitForToast("取消收藏成功");
		assertEquals(R.drawable.souc_icon, shadowOf(collected.getBackground()).getCreatedFromResId());
	}

	@Test
	public void collectingWhenLoggedOutAsksToLogIn() {
		// There is no logIn here, so collecting must raise the login prompt, and its positive
		// button must close it and lead to LoginActivity.
		YingXunActivity details = openDetails(startMain());
		click(details, R.id.btn_souchang);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("您尚未登陆，是否马上登陆？", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !prompt.isShowing());
		nextIntent(details, LoginActivity.class);
	}

	@Test
	public void moreCommentsListsAllCommentsOfTheMovie() {
		YingXunActivity details = openDetails(startMain());
		click(details, R.id.txt_item_more);
		Intent intent = nextIntent(details, MorePLActivity.class);
		// The movie id travels as the extra mId, 1 for this movie; the list screen is then started
		// by hand from that intent, because Robolectric records started activities rather than
		// launching them.
		assertEquals(1, intent.getIntExtra("mId", -1));
		MorePLActivity comments = start(MorePLActivity.class, intent);
		ListView list = (ListView) comments.findViewById(R.id.my_list_pl);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row, which is read without the list
		// being laid out.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("画面震撼，值得一看。", text(row, R.id.txt_context));
		assertEquals("2026-11-21 20:10:00", text(row, R.id.txt_time));
	}
}
