/*
 * Lists MyPackageInfo packages with image, name, price and a count that minus and plus buttons
 * keep between 0 and 5. myInfos supplies the rows, and list holds earlier picks whose counts are
 * copied onto rows with the same PackageId each time a row is drawn. A tap reads the shown count,
 * clamps it, stores it into TCActivity.activity.infos at the row's index and rewrites the text.
 * That static list must therefore line up with myInfos by position.
 */
package com.wk.gg_studios.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.gg_studios.activity.TCActivity;
import com.wk.gg_studios.entity.MyPackageInfo;
import com.wk.gg_studios.util.StringUtils;

import java.util.List;

import net.sourceforge.lorvario.R;
import net.tsz.afinal.FinalBitmap;

public class MyPackageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyPackageInfo> myInfos,list;
	private TextView txtName, txtPrice;
	private ImageView imageView;
	private FinalBitmap finalBitmap;
	private Context context;

	public MyPackageAdapter(Context context, List<MyPackageInfo> infos,List<MyPackageInfo> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.myInfos = infos;
		this.list = list;
		finalBitmap = FinalBitmap.create(context);// 初始化FinalBitmap模块
		finalBitmap.configBitmapLoadThreadSize(3);// 设置同时下载线程的数量
		finalBitmap.configDiskCachePath(context.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);// 硬盘缓存容量10M
		finalBitmap.configLoadingImage(R.drawable.no_phone);// 默认的显示图片
	}

	@Override
	public int getCount() {
		return myInfos.size();
	}

	@Override
	public MyPackageInfo getItem(int position) {
		return myInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		// The copy below writes into the MyPackageInfo held in myInfos, so the count carried over
		// from list stays on that item after this call.
		final MyPackageInfo info = getItem(index);
		// take over the count already chosen for the same package
		for (int i = 0; i < list.size(); i++) {
			// Every entry with a matching PackageId overwrites count, so if list holds the same
			// package twice the last match wins.
			MyPackageInfo xinfo = list.get(i);
			if (info.PackageId == xinfo.PackageId) {
				info.count = xinfo.count;
			}
		}
		View view = inflater.inflate(R.layout.package_item, null);
		imageView = (ImageView) view.findViewById(R.id.img_hd);
		txtName = (TextView) view.findViewById(R.id.txt_name);
		txtPrice = (TextView) view.findViewById(R.id.txt_price);
		// txtCount is a final local, not a field, so each row's listeners update their own count
		// view. The shared fields are repointed by every later getView call.
		final TextView txtCount = (TextView) view.findViewById(R.id.txt_count);
		ImageButton imageButtonRe = (ImageButton) view
				.findViewById(R.id.img_btn_re);
		ImageButton imageButtonAdd = (ImageButton) view
				.findViewById(R.id.img_btn_add);
		if (info != null) {
			finalBitmap.display(imageView, info.PackageLogo);
			txtName.setText(info.PackageName);
			txtPrice.setText(info.Price + " 元");
			txtCount.setText(info.count + "");
		}
		imageButtonRe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The start value comes from the shown text, not from info.count, so repeated taps
				// build on what the user sees.
				int num = StringUtils.removeNullToInt(txtCount.getText()
						.toString().trim());
				// Going down stops at 0: a count of 2 becomes 1, and at 0 the count stays 0 and a
				// toast is shown.
				if (num <= 0) {
					num = 0;
					Toast.makeText(context, "商品数量已为0！", Toast.LENGTH_SHORT)
							.show();
				} else {
					--num;
				}
				// The store is skipped when the static activity or its infos list is missing, or
				// when index is past its end. The tap then changes only the shown number.
				if (TCActivity.activity != null && TCActivity.activity.infos != null &&  index < TCActivity.activity.infos.size()) {
					TCActivity.activity.infos.get(index).count = num;
				}
				txtCount.setText(num + "");
			}
		});
		imageButtonAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = StringUtils.removeNullToInt(txtCount.getText()
						.toString().trim());
				// Going up stops at 5: a count of 4 becomes 5, and at 5 the count stays 5 with a
				// toast.
				if (num >= 5) {
					num = 5;

					Toast.makeText(context, "每种套餐最多允许购买数量为5！",
							Toast.LENGTH_SHORT).show();
				} else {
					++num;
				}
				if (TCActivity.activity != null && TCActivity.activity.infos != null &&  index < TCActivity.activity.infos.size()) {
					TCActivity.activity.infos.get(index).count = num;
				}
				txtCount.setText(num + "");
			}
		});
		return view;
	}

}
