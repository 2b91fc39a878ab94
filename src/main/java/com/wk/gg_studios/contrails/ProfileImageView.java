/*
 * An ImageView subclass with only the layout constructor, so it can be declared in XML for the
 * member avatar.
 */
package com.wk.gg_studios.contrails;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 会员头像
 */
public class ProfileImageView extends ImageView {

	public ProfileImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
