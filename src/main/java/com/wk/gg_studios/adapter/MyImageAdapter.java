/*
 * Turns each poster bitmap into an image with a fading mirror of its lower half beneath it, and
 * serves these prebuilt views to a Gallery. createReflectedImages does all the drawing up front;
 * until it runs, the adapter reports no items. getView and getCount use the built views while
 * getItem reads movies, so bitmaps and movies must be in the same order.
 */
package com.wk.gg_studios.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.wk.gg_studios.entity.Movie;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页画廊适配器:每张海报下方带倒影
 */
@SuppressWarnings("deprecation")
public class MyImageAdapter extends BaseAdapter {
	private Context context;
	private List<Bitmap> bitmaps;
	private List<Movie> movies;
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	public MyImageAdapter(Context context, List<Bitmap> bitmaps, List<Movie> movies) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.movies = movies;
	}

	/**
	 * 生成带倒影的海报,须在设置适配器之前调用
	 */
	public void createReflectedImages() {
		final int gap = 4;
		// Clearing first lets a second call rebuild the views without duplicates.
		imageViews.clear();
		for (Bitmap original : bitmaps) {
			int width = original.getWidth();
			int height = original.getHeight();
			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
			// 下半部分上下翻转作为倒影
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);
			// The result is 1.5 times the poster's height: 300 becomes 450, with the reflection
			// drawn 4 px below the poster.
			Bitmap withReflection = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(withReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height + gap, null);
			// 倒影由半透明渐变到透明
			Paint paint = new Paint();
			paint.setShader(new LinearGradient(0, height, 0, withReflection.getHeight() + gap,
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			// DST_IN keeps what is already drawn and scales its alpha by the gradient, so the
			// reflection fades out downward.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, withReflection.getHeight() + gap, paint);

			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(withReflection);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new Gallery.LayoutParams(240, 360));
			imageViews.add(imageView);
		}
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public Movie getItem(int position) {
		return movies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; each position always returns its one prebuilt view.
		return imageViews.get(position);
	}
}
