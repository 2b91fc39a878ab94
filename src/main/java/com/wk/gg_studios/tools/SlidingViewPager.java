/*
 * A ViewPager whose swipe handling can be switched off at run time through setSlipping.
 */
package com.wk.gg_studios.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的 ViewPager;禁止后只能由代码切换页面
 */
public class SlidingViewPager extends ViewPager {

	private boolean slipping = true;

	public SlidingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlipping(boolean slipping) {
		this.slipping = slipping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With slipping false, && skips the pager's own handling and returns false, so touches
		// pass on to child views and pages never swipe.
		return slipping && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return slipping && super.onTouchEvent(event);
	}
}
