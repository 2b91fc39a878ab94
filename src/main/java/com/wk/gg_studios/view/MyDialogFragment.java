/*
 * Non-cancelable loading dialog that shows a message: newInstance stores the type number and text
 * in the arguments bundle, onCreate reads them back and picks a window style, and onCreateView
 * inflates the layout and puts the message into its text view. Keeping the values in arguments
 * rather than in constructor fields lets them survive the fragment being recreated.
 */
package com.wk.gg_studios.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.sourceforge.lorvario.R;

public class MyDialogFragment extends DialogFragment {
	private int mDialogType;
	private String mMessage;
	
	public static MyDialogFragment newInstance(int num,String message) {
    	MyDialogFragment f = new MyDialogFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putString("message", message);
        f.setArguments(args);
        f.setCancelable(false);
        return f;
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogType = getArguments().getInt("num");
        mMessage=getArguments().getString("message");
        int style = DialogFragment.STYLE_NORMAL, theme = 0;
        // The style comes from (num - 1) % 6: num 2 gives 1 and STYLE_NO_TITLE, while num 1 gives
        // 0 and, like any result with no case such as -1 from num 0, keeps STYLE_NORMAL.
        switch ((mDialogType - 1) % 6 ) {
            case 1:
                style = DialogFragment.STYLE_NO_TITLE;
                break;
            case 2:
                style = DialogFragment.STYLE_NO_FRAME;
                break;
            case 3:
                style = DialogFragment.STYLE_NO_INPUT;
                break;
            case 4:
                style = DialogFragment.STYLE_NORMAL;
                break;
            case 5:
                style = DialogFragment.STYLE_NORMAL;
                break;
            case 6:
                style = DialogFragment.STYLE_NO_TITLE;
                break;
            case 7:
                style = DialogFragment.STYLE_NO_FRAME;
                break;
            case 8:
                style = DialogFragment.STYLE_NORMAL;
                break;
        }
        // Whatever the type, the theme is always loadingDialogStyle.
        theme = R.style.loadingDialogStyle;
        setStyle(style, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loading_layout, container, false);
        TextView tv = (TextView)v.findViewById(R.id.tv);
        // mMessage was read in onCreate, which runs before onCreateView, so it is set by now; a
        // null message leaves the text view empty.
        tv.setText(mMessage);
       
        return v;
    }
}
