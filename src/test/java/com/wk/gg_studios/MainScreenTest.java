package com.wk.gg_studios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.wk.gg_studios.activity.MainActivity;
import com.wk.gg_studios.adapter.MyImageAdapter;
import com.wk.gg_studios.tools.SlidingViewPager;

import net.sourceforge.lorvario.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends AppTestBase {

	@Test
	public void startShowsFourTabsAndBackOpensTheExitPopup() {
		MainActivity main = startMain();
		SlidingViewPager pager = (SlidingViewPager) main.findViewById(R.id.mainviewPager);
		assertEquals(4, pager.getAdapter().getCount());

		click(main, R.id.tab2layout);
		assertEquals(1, pager.getCurrentItem());
		assertNotNull("the tab marker slides", main.findViewById(R.id.img_tab_now).getAnimation());
		click(main, R.id.tab4layout);
		assertEquals(3, pager.getCurrentItem());

		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0.001f);
		popup.getContentView().findViewById(R.id.canceltv).performClick();
		assertFalse(popup.isShowing());
		assertEquals("cancel gives the window its full alpha back", 1f, main.getWindow().getAttributes().alpha, 0.001f);

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.exittv).performClick();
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

		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		AlertDialog poster = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(poster.isShowing());
		ImageView large = (ImageView) poster.findViewById(R.id.large_image);
		assertNotNull("the poster placeholder shows", large.getDrawable());

		click(main, R.id.jy_btn);
		waitFor(() -> gallery.getAdapter() != hot && "春日来信".equals(text(main, R.id.txt_name)));
		assertEquals(View.GONE, main.findViewById(R.id.rl_date).getVisibility());
	}
}
