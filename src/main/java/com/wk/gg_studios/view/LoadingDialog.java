/*
 * A dialog in the loadingDialogStyle theme that shows a tip text while web-service calls run.
 */
package com.wk.gg_studios.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import net.sourceforge.lorvario.R;

/**
 * 加载等待提示框
 */
public class LoadingDialog extends Dialog {
	private TextView txtTip;

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
		setContentView(R.layout.loading_dialog_layout);
		// setTipMsg relies on this lookup, so the layout must contain a TextView with id tv.
		txtTip = (TextView) findViewById(R.id.tv);
	}

	public void setTipMsg(String msg) {
		txtTip.setText(msg);
	}
}
