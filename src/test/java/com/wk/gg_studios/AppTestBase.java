package com.wk.gg_studios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wk.gg_studios.activity.LoginActivity;
import com.wk.gg_studios.activity.MainActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.sourceforge.lorvario.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Starts the film service stand-in (a fresh store for each test) and drives the app's screens:
 * start a screen, type, click, wait for the app's threads, read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startStandIn() {
		// Started and then reset before every test, so each test sees the same starting data
		// whatever earlier tests changed.
		StandInServer.start();
		StandInServer.reset();
	}

	@After
	public void unpaidAgain() {
		// -1 is the answer the payment screens report as a failed payment; putting it back keeps
		// one test's answer out of the next.
		WXAPIFactory.setPayAnswer(-1);
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		// The preference file where the app keeps "tid", "userId" and "userName"; tests read it
		// and seed it.
		return app().getSharedPreferences("wk", Context.MODE_PRIVATE);
	}

	/** Idles the main looper until the condition holds (the app's threads answer meanwhile). */
	protected static void waitFor(BooleanSupplier condition) {
		// Fails after 20 seconds instead of hanging the run when the expected screen never comes.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("the screen did not show the expected result in time");
			}
			// Runs posted results and delayed messages in 10 ms steps; the sleep gives the app's
			// background threads real time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Runs whatever the last change posted, so the asserts after the wait see a settled
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(app(), screen));
	}

	/** Starts the screen that the given one opened last, with the intent it sent. */
	protected static <T extends Activity> T startNext(Activity from, Class<T> screen) {
		Intent intent = nextIntent(from, screen);
		return start(screen, intent);
	}

	protected static Intent nextIntent(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was opened", intent);
		// Fails at a wrong target screen here rather than later inside it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Logs in through the login screen, as the user does. */
	protected static void logIn(String name, String pwd) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.ed_yf_name, name);
		type(login, R.id.ed_yf_mm, pwd);
		click(login, R.id.btn_login);
		// The login screen finishes only after the service accepts the name and password.
		waitFor(login::isFinishing);
	}

	/** Starts the app and waits until the movies tab shows the first movie. */
	protected static MainActivity startMain() {
		MainActivity main = start(MainActivity.class);
		Gallery gallery = (Gallery) main.findViewById(R.id.gallery);
		waitFor(() -> gallery.getAdapter() != null && text(main, R.id.txt_name).length() > 0);
		return main;
	}

	/** Points the app's plain requests at a server that answers none; closing it fails them all. */
	protected static ServerSocket stallServer() throws IOException {
		// Port 0 lets the system pick a free port. Connections wait in the backlog and are never
		// read, so requests hang until the socket is closed.
		ServerSocket stall = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		System.setProperty("http.proxyPort", stall.getLocalPort() + "");
		return stall;
	}

	protected static void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app takes the offline path.
		shadowOf(manager).setActiveNetworkInfo(null);
	}
}
