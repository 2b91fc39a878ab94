/*
 * Adapts a list of PLinfo comment entries to rows built from the pl_item layout, each showing an
 * image, comment text and time. FinalBitmap, set up in the constructor, loads the image in the
 * background and shows the no_phone drawable until it arrives. Both texts pass through
 * StringUtils.removeAnyTypeStr before display. The list reference is kept as given, so getCount
 * and getItem read its current contents.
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
import com.wk.gg_studios.util.StringUtils;

import java.util.List;

import net.sourceforge.lorvario.R;
import net.tsz.afinal.FinalBitmap;

public class PL_Adapter extends BaseAdapter {
	private List<PLinfo> linfos;
	private LayoutInflater inflater;
	private ImageView imageView;
	private TextView txtContext;
	private TextView txtTime;
	private FinalBitmap finalBitmap;

	public PL_Adapter(Context context, List<PLinfo> linfos) {
		inflater = LayoutInflater.from(context);
		this.linfos = linfos;

		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configBitmapLoadThreadSize(3);// 设置加载图片的线程数量
		finalBitmap.configDiskCachePath(context.getFilesDir().toString());// 设置缓存路径
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);// 缓存图片大小（10M）
		finalBitmap.configLoadingImage(R.drawable.no_phone);// 设置图片加载过程中的默认图片

	}

	@Override
	public int getCount() {

		// Throws NullPointerException if the adapter was built with a null list.
		return linfos.size();
	}

	@Override
	public PLinfo getItem(int position) {

		return linfos.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position doubles as its id, so an id follows the position and not the entry when
		// the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PLinfo linfo = this.getItem(position);
		// Every call inflates a new row and looks up its views by id; the three fields only hold
		// the views of the row being filled.
		View view = inflater.inflate(R.layout.pl_item, null);
		this.imageView=(ImageView)view.findViewById(R.id.img_h);
		this.txtContext=(TextView)view.findViewById(R.id.txt_context);
		this.txtTime=(TextView)view.findViewById(R.id.txt_time);
		// A null element leaves the row with the layout's default image and text.
		if (linfo != null) {
			finalBitmap.display(this.imageView,linfo.getCustomerLogo());
			this.txtContext.setText(StringUtils.removeAnyTypeStr(linfo.getCommentContent()));
			this.txtTime.setText(StringUtils.removeAnyTypeStr(linfo.getPl_time()));
		}

		return view;
	}

}
