/*
 * ProgressBar subclass marked Serializable. It offers only the constructor used for inflation from
 * XML.
 */
package com.wk.gg_studios.contrails;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.io.Serializable;

public class MyProgressBar extends ProgressBar implements Serializable {

	private static final long serialVersionUID = 1L;

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
