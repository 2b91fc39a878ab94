/*
 * Horizontal bar of image items that inherits ScrollViewCustom's scroll-stop polling. Its one
 * direct child is a LinearLayout, and items are added to that layout in the same order as mItems.
 * setItems appends one item per list entry and records the screen width. updateItems clears
 * everything and rebuilds. Every item loads the same fixed URL, so the list only decides how many
 * items are made.
 */
package com.wk.gg_studios.contrails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.lorvario.R;
import net.tsz.afinal.FinalBitmap;

public class SelectorBar extends ScrollViewCustom {

	private static final int ITEM_ID = R.layout.image_irem;
	private static final int LAYOUT_ID = R.layout.selector_bar_layout;

	private int mMaxVisiableNum = 5; // 最大可见项个数
	private ArrayList<ImageView> mItems;
	private int mItemPosSelected;
	private LinearLayout mChildView;
	/**
	 * Screen width in pixels, set only by setItems and read later by updateItems and scrollToShow.
	 */
	private int mScreenWidth;
	private FinalBitmap finalBitmap;

	public SelectorBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initial();
	}

	public SelectorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial();
	}

	public SelectorBar(Context context) {
		super(context);
		initial();
	}

	/**
	 * 初始化方法
	 * */
	private void initial() {
		this.finalBitmap = FinalBitmap.create(getContext());// 初始化FinalBitmap模块
		this.finalBitmap.configBitmapLoadThreadSize(3);// 设置加载图片的线程数量
		this.finalBitmap.configDiskCachePath(getContext().getFilesDir().toString());// 设置缓存路径
		this.finalBitmap.configDiskCacheSize(1024 * 1024 * 10);// 缓存图片大小（10M）
		mItems = new ArrayList<ImageView>();
		// Inflated without a parent and added as the scroll view's single child, because a
		// HorizontalScrollView holds at most one direct child. Items go into this layout instead.
		mChildView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				LAYOUT_ID, null);
		addView(mChildView);
	}

	public int getMaxVisiableNum() {
		return mMaxVisiableNum;
	}

	/**
	 * 可见个数处理
	 * */
	public void setMaxVisiableNum(int maxVisiableNum) {
		// Should stay nonzero, because updateItems divides mScreenWidth by this value for an empty
		// list or one with 5 or more entries.
		mMaxVisiableNum = maxVisiableNum;
	}

	/**
	 * 初始化Option项
	 * */
	public void setItems(List<String> itemsTexts, View.OnClickListener onclickLis,
			int screenWidth) {
		mScreenWidth = screenWidth;
		// Nothing is cleared first, so calling setItems twice appends a second set. A null list
		// throws NullPointerException.
		int size = itemsTexts.size();
		for (int i = 0; i < size; i++) {
			ImageView item = (ImageView) LayoutInflater.from(getContext())
					.inflate(ITEM_ID, null);
			this.finalBitmap.configLoadingImage(R.drawable.no_phone);
			this.finalBitmap.display(item,"http://b.hiphotos.baidu.com/album/w%3D2048/sign=dd21c55132fa828bd1239ae3c9274034/d31b0ef41bd5ad6ebcdb25be80cb39dbb6fd3c47.jpg");
			mChildView.addView(item);
			mItems.add(item);
		}
		setSelectedItem(0);
	}

	/**
	 * 更新项,重新创建所有项
	 * */
	public void updateItems(List<String> itemsTexts, View.OnClickListener onclickLis) {

		// Both are emptied together so indexes in mItems match child positions in mChildView.
		mItems.clear();
		mChildView.removeAllViews();
		int size = itemsTexts.size();
		int itemWidth = 0;
		if (size < 5 && size > 0) {
			itemWidth = this.mScreenWidth / size;
		} else {
			itemWidth = this.mScreenWidth / this.mMaxVisiableNum;
		}
		for (int i = 0; i < size; i++) {
			ImageView item = (ImageView) LayoutInflater.from(getContext())
					.inflate(ITEM_ID, null);
			this.finalBitmap.configLoadingImage(R.drawable.no_phone);
			this.finalBitmap.display(item,"http://b.hiphotos.baidu.com/album/w%3D2048/sign=dd21c55132fa828bd1239ae3c9274034/d31b0ef41bd5ad6ebcdb25be80cb39dbb6fd3c47.jpg");
			mChildView.addView(item);
			mItems.add(item);

		}
		setSelectedItem(0);
	}

	public void resetItem(List<String> itemsTexts) {
		if (itemsTexts != null) {
			int size = itemsTexts.size();
			for (int i = 0; i < size; i++) {
			}
		}
	}

	public static int dip2px(float dipValue, Context ctx) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Adds 0.5 with the sign of the input before the int cast truncates toward zero, so it
		// rounds half away from zero. At density 1.5, 3 dip gives 4.5 + 0.5 = 5 px and -3 dip
		// gives -5 px.
		return (int) (dipValue * scale + 0.5F * (dipValue >= 0 ? 1 : -1));
	}

	/**
	 * 记录选中项位置
	 * */
	public void setSelectedItem(int pos) {

		// Only stores pos, with no range check against mItems.
		mItemPosSelected = pos;

		int size = mItems.size();
		for (int i = 0; i < size; i++) {
		}
	}

	/**
	 * 记录标题对应的选中项位置
	 * */
	public void setTitleSelectedItem(int pos) {
		mItemPosSelected = pos;

		int size = mItems.size();
		for (int i = 0; i < size; i++) {
		}
	}

	/**
	 * 滚动到指定位置
	 * */
	private void scrollToShow(int pos) {
		if (pos < mItems.size()) {
			int[] locationItem = new int[2];
			ImageView item = mItems.get(pos);
			item.getLocationInWindow(locationItem);
			if (locationItem[0] < 0) {
				scrollBy(locationItem[0], 0);
			}

			int right = locationItem[0] + item.getMeasuredWidth();
			if (right > mScreenWidth) {
				scrollBy(right - mScreenWidth, 0);
			}
		}
	}

	/**
	 * Returns the last stored position, which is 0 after setItems or updateItems.
	 */
	public int getItemPosSelected() {
		return mItemPosSelected;
	}
}
