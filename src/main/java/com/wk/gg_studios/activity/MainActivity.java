/*
 * Hosts a four-page pager of tab fragments with an indicator image under the tab bar. onCreate
 * sizes the indicator to a quarter of the screen width and wires one click listener per tab plus a
 * page-change listener. On each page change, the page listener slides the indicator from the
 * previous tab's offset to the new one and notifies any fragment callback registered for that
 * page. Tab 2 opens only when login data is stored, and the back key toggles an exit dialog that
 * dims the window.
 */
package com.wk.gg_studios.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wk.gg_studios.adapter.MainViewPagerAdapter;
import com.wk.gg_studios.contrails.AppUtil;
import com.wk.gg_studios.fragment.TabAFragment;
import com.wk.gg_studios.fragment.TabBFragment;
import com.wk.gg_studios.fragment.TabCFragment;
import com.wk.gg_studios.fragment.TabDFragment;
import com.wk.gg_studios.tools.SlidingViewPager;
import com.wk.gg_studios.view.ExitDialog;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.lorvario.R;

public class MainActivity extends FragmentActivity implements ExitDialog.ClickExitBtnListener{
    private View mMainRootLayout;
    private View mTab1Layout;
    private View mTab2Layout;
    private View mTab3Layout; 
	private View mTab4Layout; 
	private int displayWidth;
	/**
	 * Pixel offsets of tabs 1 to 3 for the indicator; these initial values are all zero and
	 * onCreate recomputes them once the screen width is known.
	 */
	private int one = 0;
	private int two = one * 2;
    private int three = one * 3;
	private ImageView mTabImg;
	/**
	 * Index of the selected page; onPageSelected reads it as the animation start before
	 * overwriting it.
	 */
	private int currIndex = 0;
	private List<Fragment> fragments= new ArrayList<Fragment>();
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	/**
	 * Static so other classes can switch pages without a reference to the activity; it holds the
	 * pager of the most recently created instance.
	 */
	public static SlidingViewPager viewPager;
	private Context context;
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static MainActivity mc = null;
	private int zero = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		mc = this;
		preferences = getSharedPreferences("wk", Context.MODE_PRIVATE);
		// A pending refresh flag restarts the activity once
		if (preferences.getInt("shuaxin", 0) == 1) {
			editor = preferences.edit();
			editor.putInt("shuaxin", 0);
			// The flag is cleared and committed before restarting, so the new instance does not
			// restart again.
			editor.commit();
			// refresh does not return early from onCreate, so this instance still builds its views
			// below before it is finished.
			refresh();
		}
		displayWidth = AppUtil.getScreenSize(MainActivity.this)[0];	
		// Example: a 1080 px wide screen gives one = 270, two = 540 and three = 810, the left
		// edges of tabs 1, 2 and 3.
		one = displayWidth/4;
		two = one * 2; 
		three = one * 3; 
		
		// findView must come after the width computation because it sizes the indicator from
		// displayWidth.
		findView();
		fragments.add(new TabAFragment());
		fragments.add(new TabBFragment());
		fragments.add(new TabCFragment());
		fragments.add(new TabDFragment());
		viewPager = (SlidingViewPager)findViewById(R.id.mainviewPager);
		viewPager.setSlipping(false);
		// A limit of 4 covers every other page, so all four fragments stay alive instead of being
		// recreated when pages go out of range.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());  
		viewPager.setAdapter(new MainViewPagerAdapter(fragments, this.getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
	}
	
	private void findView(){
		mMainRootLayout = findViewById(R.id.mainpagerootlayout);
		mTab1Layout = findViewById(R.id.tab1layout);
		mTab2Layout = findViewById(R.id.tab2layout);
		mTab3Layout = findViewById(R.id.tab3layout);
		mTab4Layout = findViewById(R.id.tab4layout);
		
		mTabImg = (ImageView) findViewById(R.id.img_tab_now);
		// The indicator is one tab wide and fills the bar height; its horizontal position comes
		// only from the translate animations.
		RelativeLayout.LayoutParams reLp = new RelativeLayout.LayoutParams(
				displayWidth/4, RelativeLayout.LayoutParams.MATCH_PARENT);
		mTabImg.setLayoutParams(reLp);
		
		mTab1Layout.setOnClickListener(new MyOnClickListener(0));
		mTab2Layout.setOnClickListener(new MyOnClickListener(1));
		mTab3Layout.setOnClickListener(new MyOnClickListener(2));
		mTab4Layout.setOnClickListener(new MyOnClickListener(3));		
		
		mTabImg.setVisibility(View.VISIBLE);
	}
	
    /**
     * Animation offsets are pixel deltas from the indicator's laid-out position at the left edge,
     * so each animation runs from the old tab's offset to the new tab's offset.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
        	Animation animation = null;
            // Example: on a 1080 px screen, going from page 1 to page 3 slides the indicator from
            // 270 to 810 px.
            switch (position) {
			case 0:
				switch (currIndex) {
				case 1:
					animation = new TranslateAnimation(one, 0, 0, 0);
					break;
				case 2:
					animation = new TranslateAnimation(two, 0, 0, 0);
					break;
				case 3:
					animation = new TranslateAnimation(three, 0, 0, 0);
					break;
				}	
				// One callback slot exists for each of pages 0, 1 and 2; a null slot is skipped.
				if (mIFragmentSelecteListenerA != null) {
					mIFragmentSelecteListenerA.selectedThisFrafment();
				}
				break;
			case 1:
				switch (currIndex) {
				case 0:
					animation = new TranslateAnimation(zero, one, 0, 0);
					break;
				case 2:
					animation = new TranslateAnimation(two, one, 0, 0);
					break;
                case 3:
                    animation = new TranslateAnimation(three, one, 0, 0);
                    break;
				}
				if (mIFragmentSelecteListenerB != null) {
					mIFragmentSelecteListenerB.selectedThisFrafment();
				}
				break;
			case 2:
				switch (currIndex) {
				case 0:
					animation = new TranslateAnimation(zero, two, 0, 0);
					break;
				case 1:
					animation = new TranslateAnimation(one, two, 0, 0);
					break;
				case 3:
                    animation = new TranslateAnimation(three, two, 0, 0);
                    break;										
				}
				if (mIFragmentSelecteListenerC != null) {
					mIFragmentSelecteListenerC.selectedThisFrafment();
				}
				break;
			case 3:
				switch (currIndex) {
				case 0:
					animation = new TranslateAnimation(zero, three, 0, 0);
					break;
				case 1:
					animation = new TranslateAnimation(one, three, 0, 0);
					break;
				case 2:
					animation = new TranslateAnimation(two, three, 0, 0);
					break;
				}
				// If currIndex equals position, no case matches, animation stays null and the calls
				// below throw.
				break;
		}	
            currIndex = position;
	        // Fill-after keeps the indicator at the end offset, because the animation does not
	        // move the view's layout position.
	        animation.setFillAfter(true);
	        animation.setDuration(150);
	        mTabImg.startAnimation(animation);
        }
    }
    
    /**
     * Each listener is bound to one tab index; tab 2 is gated on stored login data, and the other
     * tabs switch directly.
     */
    private class MyOnClickListener implements View.OnClickListener {  
        private int index = 0;  
        public MyOnClickListener(int i) {  
            index = i;  
        }  
        @Override  
        public void onClick(View v) {  
        	if (index == 2) {
        		// Logged in means a non-empty userName and a non-negative userId in the "wk"
        		// preferences, the same check MyCollectionActivity makes.
        		if (!"".equals(preferences.getString("userName", ""))
    					&& preferences.getInt("userId", -1) >= 0) {
        			viewPager.setCurrentItem(index); 
        		} else {
        			Intent intent = new Intent(context, LoginActivity.class);
        			// Request code 130 is matched in onActivityResult, which opens tab 2 only when
        			// the login screen returns RESULT_OK.
        			startActivityForResult(intent, 130);
        		}
        	} else {
        		viewPager.setCurrentItem(index); 
        	}
        }  
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
    	super.onActivityResult(requestCode, resultCode, data);  
        switch (requestCode) {
		case 130:
			if (resultCode == RESULT_OK) {
				if (resultCode == RESULT_OK) {
					viewPager.setCurrentItem(2); 
				}
			}
			break;

		default:
			break;
        }
    }  
    
	@Override
	protected void onResume() {	
		super.onResume();
	}
	
	/**
	 * Overrides the platform recreate with a finish-and-restart that launches a fresh instance
	 * through a new Intent.
	 */
	public void recreate() {
		refresh();
	}
	private void refresh() {
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	private IFragmentSelecteListener mIFragmentSelecteListenerA;
	private IFragmentSelecteListener mIFragmentSelecteListenerB;
	private IFragmentSelecteListener mIFragmentSelecteListenerC;
	
	public interface IFragmentSelecteListener{
		void selectedThisFrafment();
	}
	
	public void setmIFragmentSelecteListenerA(IFragmentSelecteListener listener){
		this.mIFragmentSelecteListenerA = listener;
	}
    
	public void setmIFragmentSelecteListenerB(IFragmentSelecteListener listener){
		this.mIFragmentSelecteListenerB = listener;
	}
    
	public void setmIFragmentSelecteListenerC(IFragmentSelecteListener listener){
		this.mIFragmentSelecteListenerC = listener;
	}
    
	public void setmIFragmentSelecteListenerD(IFragmentSelecteListener listener){
	}

	@Override
	public void popDismiss() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	@Override
	public void clickExitBtn() {
		// finish is followed by killing the whole process, so nothing in the app keeps running
		// after the exit button is pressed.
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	private ExitDialog mExitDialog;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mExitDialog == null) {
				mExitDialog = new ExitDialog(this, this);
			}
			if (mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			} else {
				mExitDialog.showPop(mMainRootLayout, Gravity.BOTTOM, 0, 0);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Dims the window behind the dialog; popDismiss restores the alpha.
				lp.alpha = 0.5f;
				getWindow().setAttributes(lp);
			}
            result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
