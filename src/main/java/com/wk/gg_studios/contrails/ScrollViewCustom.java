/*
 * HorizontalScrollView that detects when scrolling stops by polling. startScrollerTask records the
 * scroll offset and posts a Runnable every mNewCheck milliseconds until two readings in a row
 * match. It then tells the listener that scrolling stopped and whether the view rests at the left
 * edge, the right edge or between them. Nothing in this class calls startScrollerTask. The child
 * width used for the right-edge test is cached until updateChildWidth clears it.
 */
package com.wk.gg_studios.contrails;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ScrollViewCustom extends HorizontalScrollView {

	private Runnable mScrollerTask;
	private int mIntitPosition;
	/**
	 * Polling interval in milliseconds passed to postDelayed.
	 */
	private int mNewCheck = 100;
	private OnScrollListner mOnScrollListner;
	/**
	 * Sum of the direct children's widths; 0 means not yet measured.
	 */
	private int mChildWidth = 0;

	public ScrollViewCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStark();
	}

	public ScrollViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStark();
	}

	public ScrollViewCustom(Context context) {
		super(context);
		initStark();
	}

	private void initStark() {
		mScrollerTask = new Runnable() {
			@Override
			public void run() {
				int newPosition = getScrollX();
				// No movement over one interval counts as stopped. This branch posts nothing, so
				// polling ends here.
				if (mIntitPosition - newPosition == 0) {// has stopped
					if (mOnScrollListner != null) {
						mOnScrollListner.onScrollStoped();
						Rect outRect = new Rect();
						getDrawingRect(outRect);
						if (getScrollX() == 0) {
							mOnScrollListner.onScrollToLeftEdge();
						} else if (mChildWidth + getPaddingLeft()
								+ getPaddingRight() == outRect.right) {
							mOnScrollListner.onScrollToRightEdge();
						} else {
							mOnScrollListner.onScrollToMiddle();
						}

					}
				} else {
					// Still moving: remember the new offset and check again one interval later.
					mIntitPosition = getScrollX();
					ScrollViewCustom.this.postDelayed(mScrollerTask,
							mNewCheck);
				}
			}
		};
	}

	public void setOnScrollStopListner(OnScrollListner listner) {
		mOnScrollListner = listner;
	}

	public void startScrollerTask() {
		mIntitPosition = getScrollX();
		ScrollViewCustom.this.postDelayed(mScrollerTask, mNewCheck);
		// Measuring after the post still works, because the task runs later on the UI thread.
		// Children not yet laid out report width 0, which leaves the cache at 0 so the next call
		// measures again.
		checkTotalWidth();
	}

	private void checkTotalWidth() {
		if (this.mChildWidth <= 0) {
			for (int i = 0; i < this.getChildCount(); i++) {
				this.mChildWidth += getChildAt(i).getWidth();
			}
		}
	}

	/**
	 * 重设子对象宽度值(当Item改变---Option内容更新)
	 * */
	public void updateChildWidth() {
		// Forces the next startScrollerTask to measure the children again.
		this.mChildWidth = 0;
	}

	public interface OnScrollListner {
		public void onScrollStoped();

		public void onScrollToLeftEdge();

		public void onScrollToMiddle();

		public void onScrollToRightEdge();
	}

}
