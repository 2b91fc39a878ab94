/*
 * Runs a wallet screen with three collapsible sections. Each section has a header layout, an arrow
 * icon and a content layout, tied together by one boolean flag. findView wires the header clicks
 * to onClick and applies the starting flags. onClick flips the tapped section's flag and redraws
 * only that section, so the sections open and close independently. The logo view closes the
 * screen.
 */
package com.wk.gg_studios.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wk.gg_studios.baseActivity.BaseActivity;

import net.sourceforge.lorvario.R;

/**
 * 我的钱包界面
 *
 */
public class MyMoneryActivity extends BaseActivity implements OnClickListener{

	private RelativeLayout rlOne,rlTwo,reThree,rlOneContent,rlTwoContent,reThreeContent;
	private ImageView imgOne,imgTwo,imgThree;
	
	/**
	 * true means the section is expanded (open icon, content visible); each flag belongs to
	 * exactly one header, icon and content layout.
	 */
	private boolean statusOne = false; 
	private boolean statusTwo = false; 
	private boolean statusThree = false; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_monery);
		// ADJUST_PAN makes the window pan instead of resize when the soft keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		findView();
	}
	
	private void findView(){
		findViewById(R.id.logo).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		rlOne = (RelativeLayout) findViewById(R.id.rl_my_meituan);
		rlOne.setOnClickListener(this);
		rlTwo = (RelativeLayout) findViewById(R.id.rl_my_youfei);
		rlTwo.setOnClickListener(this);
		reThree = (RelativeLayout) findViewById(R.id.rl_my_chuzhika);
		reThree.setOnClickListener(this);

		imgOne  = (ImageView) findViewById(R.id.img_one);
		imgTwo  = (ImageView) findViewById(R.id.img_two);
		imgThree  = (ImageView) findViewById(R.id.img_three);
		
		rlOneContent = (RelativeLayout) findViewById(R.id.rl_content_one);
		rlTwoContent = (RelativeLayout) findViewById(R.id.rl_content_two);
		reThreeContent = (RelativeLayout) findViewById(R.id.rl_content_three);
	
		// Applies the starting flags; since all three start false, every section opens collapsed
		// with the to_right icon.
		if(statusOne){
			imgOne.setImageResource(R.drawable.open);
			rlOneContent.setVisibility(RelativeLayout.VISIBLE);
		}else{
			imgOne.setImageResource(R.drawable.to_right);
			rlOneContent.setVisibility(RelativeLayout.GONE);
		}
		
		if(statusTwo){
			imgTwo.setImageResource(R.drawable.open);
			rlTwoContent.setVisibility(RelativeLayout.VISIBLE);
		}else{
			imgTwo.setImageResource(R.drawable.to_right);
			rlTwoContent.setVisibility(RelativeLayout.GONE);
		}
		
		if(statusThree){
			imgThree.setImageResource(R.drawable.open);
			reThreeContent.setVisibility(RelativeLayout.VISIBLE);
		}else{
			imgThree.setImageResource(R.drawable.to_right);
			reThreeContent.setVisibility(RelativeLayout.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case toggles only its own flag, then redraws from the new value. For example, the
		// first tap on rl_my_meituan turns statusOne from false to true, shows the open icon and
		// makes rlOneContent visible; a second tap reverses both.
		switch (v.getId()) {
		case R.id.rl_my_meituan:
			// The if/else is equivalent to negating the flag.
			if(statusOne){
				statusOne = false;
			}else{
				statusOne = true;
			}
			if(statusOne){
				imgOne.setImageResource(R.drawable.open);
				rlOneContent.setVisibility(RelativeLayout.VISIBLE);
			}else{
				imgOne.setImageResource(R.drawable.to_right);
				rlOneContent.setVisibility(RelativeLayout.GONE);
			}
			break;
		case R.id.rl_my_youfei:
			if(statusTwo){
				statusTwo = false;
			}else{
				statusTwo = true;
			}
			if(statusTwo){
				imgTwo.setImageResource(R.drawable.open);
				rlTwoContent.setVisibility(RelativeLayout.VISIBLE);
			}else{
				imgTwo.setImageResource(R.drawable.to_right);
				rlTwoContent.setVisibility(RelativeLayout.GONE);
			}
			break;
		case R.id.rl_my_chuzhika:
			if(statusThree){
				statusThree = false;
			}else{
				statusThree = true;
			}
			if(statusThree){
				imgThree.setImageResource(R.drawable.open);
				reThreeContent.setVisibility(RelativeLayout.VISIBLE);
			}else{
				imgThree.setImageResource(R.drawable.to_right);
				reThreeContent.setVisibility(RelativeLayout.GONE);
			}
			break;
		}
	}
}
