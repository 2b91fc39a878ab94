/*
 * Starts StandInServer, launches MainActivity through Robolectric, waits up to 30 seconds for the
 * movies tab to show a movie name, prints the theater, the hot movie list and the current movie's
 * details, then draws the window into a PNG file. It does not extend AppTestBase, so no store
 * reset happens, and a timeout ends the wait without failing. Native graphics mode lets the decor
 * view draw real pixels into the bitmap.
 */
package com.wk.gg_studios;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.wk.gg_studios.activity.MainActivity;
import com.wk.gg_studios.adapter.MyImageAdapter;

import java.io.FileOutputStream;
import java.time.Duration;

import net.sourceforge.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start command (mvn -B test -Dtest=Launch): starts the stand-in server, launches
 * MainActivity as Android does, prints what the movies tab shows and saves a picture of the
 * window to target/launch.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		TextView name = (TextView) activity.findViewById(R.id.txt_name);
		long end = System.currentTimeMillis() + 30000;
		// Polls until the gallery has an adapter and a movie name shows, or until the deadline
		// passes without an error.
		while ((gallery.getAdapter() == null || name.getText().length() == 0)
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		MyImageAdapter adapter = (MyImageAdapter) gallery.getAdapter();
		System.out.println("影院: " + text(activity, R.id.yy_name_txt));
		// The adapter may still be null after a timeout, in which case no movie lines are printed.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			System.out.println("热映影片 " + (i + 1) + ": " + adapter.getItem(i).get_moviename());
		}
		System.out.println("当前影片: " + name.getText());
		System.out.println("类型: " + text(activity, R.id.txt_type_one));
		System.out.println("简介: " + text(activity, R.id.txt_desc));
		System.out.println("喜欢: " + text(activity, R.id.txt_p_like));

		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; ARGB_8888 keeps four bytes per pixel.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/launch.png");
		// PNG is lossless, so the quality argument of 100 has no effect on the result.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("画面已保存: target/launch.png");
	}

	private static CharSequence text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
