/*
 * Renders PLinfo comments as item_comment rows with the commenter's name, the comment text and an
 * avatar. The avatar comes from a FinalBitmap instance configured in the constructor with three
 * threads, a disk cache and a loading image. getView inflates a row for every position and fills
 * it only when the item is non-null.
 */
package com.wk.gg_studios.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wk.gg_studios.entity.PLinfo;

import java.util.List;

import net.sourceforge.lorvario.R;
import net.tsz.afinal.FinalBitmap;

public class MyCommentAdapter extends BaseAdapter {

	private List<PLinfo> list;
	private LayoutInflater inflater;
	private ImageView imageView;
	private TextView txtName,txtContent;
	private FinalBitmap finalBitmap;

	public MyCommentAdapter(Context context, List<PLinfo> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configBitmapLoadThreadSize(3);// 设置同时下载线程的数量
		finalBitmap.configDiskCachePath(context.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);// 硬盘缓存容量10M
		finalBitmap.configLoadingImage(R.drawable.no_phone);// 默认的显示图片
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PLinfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before inflating. A null entry still yields a row, with the layout's
		// default texts and no image request.
		PLinfo comment = getItem(position);
		View view = inflater.inflate(R.layout.item_comment, null);
		imageView = (ImageView) view.findViewById(R.id.img_head);
		// The name and content view ids here must match those in item_comment, or findViewById
		// returns null.
		txtName = (TextView) view.findViewById(R.id.txt_name_m);
		txtContent = (TextView) view.findViewById(R.id.txt_name_cotnet);
		if (comment != null) {
			txtName.setText(comment.getmName());
			txtContent.setText(comment.getCommentContent());
			// The logo string goes straight to FinalBitmap; no placeholder address is substituted
			// when it is null or empty.
			finalBitmap.display(imageView, comment.getmLogo());
		}
		return view;
	}
}
