/*
 * Lists MyCollection movies with name, type, director and release-time labels, plus a poster
 * loaded by FinalBitmap. The constructor sets up one FinalBitmap instance with three loader
 * threads and a disk cache in the app's files directory. It also sets a loading image. getView
 * then gives each row's ImageView and image address to that instance to fill.
 */
package com.wk.gg_studios.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wk.gg_studios.entity.MyCollection;

import java.util.List;

import net.sourceforge.lorvario.R;
import net.tsz.afinal.FinalBitmap;

public class MyCollentionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyCollection> list;
	private TextView txtOne, txtTwo, txtThree, txtFour;
	private ImageView imageView;
	private FinalBitmap finalBitmap;

	public MyCollentionAdapter(Context context, List<MyCollection> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configBitmapLoadThreadSize(3);// 设置同时下载线程的数量
		// The disk cache lives in the app's internal files directory, which is private to the app.
		finalBitmap.configDiskCachePath(context.getFilesDir().toString());
		// 1024 * 1024 * 10 is 10,485,760 bytes.
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);// 硬盘缓存容量10M
		finalBitmap.configLoadingImage(R.drawable.no_phone);// 默认的显示图片
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyCollection getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated per call, so the shared view fields always point at the row
		// returned below.
		View view = inflater.inflate(R.layout.item_collection, null);
		txtOne = (TextView) view.findViewById(R.id.txt_name);
		txtTwo = (TextView) view.findViewById(R.id.txt_type);
		txtThree = (TextView) view.findViewById(R.id.txt_daoyan);
		txtFour = (TextView) view.findViewById(R.id.txt_time);
		imageView = (ImageView) view.findViewById(R.id.img_head);

		MyCollection collection = getItem(position);
		txtOne.setText(collection.MovieName);
		txtTwo.setText("类型：" + collection.MovieType);
		txtThree.setText("导演：" + collection.Director);
		txtFour.setText("上映时间：" + collection.SyTime);

		// Testing for null before equals avoids a NullPointerException. Both null and empty
		// MovieLogo values are replaced by a fixed placeholder image address.
		if (collection.MovieLogo != null
				&& !collection.MovieLogo.equals("")) {
			finalBitmap.display(imageView, collection.MovieLogo);
		} else {
			finalBitmap.display(imageView,
					"http://cinema.example/images/zwmig.png");
		}
		return view;
	}
}
