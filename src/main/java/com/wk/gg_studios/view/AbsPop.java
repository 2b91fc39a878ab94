/*
 * Base for popup helpers: a subclass builds the PopupWindow and its view through initView and
 * findView, filling the shared public fields, and show or dismiss then open or close that window
 * according to the mode chosen at construction.
 */
package com.wk.gg_studios.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class AbsPop {
	public PopupWindow popupWindow;
	public LayoutInflater inflater;
	public View popupView;
	public int mode;
	public Context context;
	
	
	/**
	 * @param context
	 * @param mode
	 * mode=0 显示位置居中
	 * mode=1 显示位置顶部居中，下移150
	 * mode=2 显示位置顶部居中，下移20
	 */
	public AbsPop(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		inflater = LayoutInflater.from(context);
	}

	
	public void show() {
		// Does nothing until a subclass assigns popupWindow, while the window is already showing,
		// or for a mode other than 0, 1 or 2.
		if (popupWindow != null && !popupWindow.isShowing()) {
			switch (mode) {
			case 0:
				popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				break;
			case 1:
				popupWindow.showAtLocation(popupView, Gravity.TOP|Gravity.CENTER, 0, 150);
				break;
			case 2:
				popupWindow.showAtLocation(popupView, Gravity.TOP|Gravity.CENTER, 0, 20);
				break;
			}
		}
	}
	
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public abstract void initView();

	public abstract void findView();

}
