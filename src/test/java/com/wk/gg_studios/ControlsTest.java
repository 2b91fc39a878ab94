/*
 * Exercises the app's own widgets and helpers outside the screen flows: the WeChat refresh
 * broadcast that registers the app id, SelectorBar built from attributes and in code, the loading
 * MyDialogFragment, MyProgressBar reading its layout attributes, and AppUtil's timer. Each test
 * builds what it needs on a started main screen or on the application itself.
 */
package com.wk.gg_studios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wk.gg_studios.activity.MainActivity;
import com.wk.gg_studios.contrails.AppUtil;
import com.wk.gg_studios.contrails.MyProgressBar;
import com.wk.gg_studios.contrails.SelectorBar;
import com.wk.gg_studios.view.MyDialogFragment;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.sourceforge.lorvario.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ControlsTest extends AppTestBase {

	@Test
	public void weChatRefreshBroadcastRegistersTheAppId() {
		app().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Idling the main looper delivers the broadcast to its receiver before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("YOUR_WX_APP_ID", WXAPIFactory.getRegisteredAppId());
	}

	@Test
	public void ownControlsWorkWhenUsed() {
		MainActivity main = startMain();
		SelectorBar bar = new SelectorBar(main, Robolectric.buildAttributeSet().build());
		// Three item names give three image children in the bar's first child layout.
		bar.setItems(Arrays.asList("一", "二", "三"), null, 320);
		LinearLayout items = (LinearLayout) bar.getChildAt(0);
		assertEquals(3, items.getChildCount());
		SelectorBar built = new SelectorBar(main);
		built.setItems(Arrays.asList("一", "二"), null, 320);
		assertEquals("a bar built in code takes items too", 2, ((LinearLayout) built.getChildAt(0)).getChildCount());
		ImageView first = (ImageView) items.getChildAt(0);
		// The picture loads on another thread, so the test waits for a drawable before checking
		// which one stays.
		waitFor(() -> first.getDrawable() != null);
		assertEquals("the loading image stays when the picture cannot be had",
				R.drawable.no_phone, shadowOf(first.getDrawable()).getCreatedFromResId());

		MyDialogFragment loading = MyDialogFragment.newInstance(2, "加载中...");
		loading.show(main.getSupportFragmentManager(), "loading");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(loading.getDialog().isShowing());
		assertEquals("加载中...", ((TextView) loading.getDialog().findViewById(R.id.tv)).getText().toString());
		// The loading dialog cannot be dismissed by the user.
		assertFalse(loading.isCancelable());

		// The max attribute is passed through an attribute set, as a layout file would set it.
		MyProgressBar progress = new MyProgressBar(main, Robolectric.buildAttributeSet().addAttribute(android.R.attr.max, "50").build());
		((ViewGroup) main.findViewById(R.id.mainpagerootlayout)).addView(progress);
		assertTrue(progress.isShown());
		assertEquals("the layout's attributes apply", 50, progress.getMax());
	}

	@Test
	public void aRestartedTimerLeavesNoEarlierTimerTicking() throws Exception {
		// A concurrent set, because ticks arrive on timer threads while the test thread clears and
		// reads it.
		Set<Thread> ticking = ConcurrentHashMap.newKeySet();
		AppUtil.TimerChangerListner listener = new AppUtil.TimerChangerListner() {
			@Override
			public void onTimerChanger() {
				ticking.add(Thread.currentThread());
			}

			@Override
			public void onTimerStop() {
			}

			@Override
			public void onTimerCancel() {
			}
		};
		AppUtil.startTimer(listener, 0, 5);
		Thread.sleep(50);
		AppUtil.startTimer(listener, 0, 5);
		// The short pause lets the restart take effect before earlier ticks are cleared.
		Thread.sleep(20);
		ticking.clear();
		Thread.sleep(200);
		AppUtil.cancelTimer();
		// Only one thread may still tick after the restart; two would mean the first timer kept
		// running.
		assertEquals(1, ticking.size());
	}
}
