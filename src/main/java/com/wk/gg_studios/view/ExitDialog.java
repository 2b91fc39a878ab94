/*
 * Confirmation popup for leaving: the constructor inflates the layout, wires both buttons to this
 * class and configures the window, then showPop opens it and the listener hears of an exit tap or
 * of any dismissal. The cancel button only closes the popup, while the exit button only reports to
 * the listener and leaves closing to it.
 */
package com.wk.gg_studios.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import net.sourceforge.lorvario.R;

public class ExitDialog implements OnClickListener {

    private PopupWindow mCustSelectPop;
    private ClickExitBtnListener mClickExitBtnListener;

    public ExitDialog(Context context, ClickExitBtnListener clickExitBtnListener) {
        mClickExitBtnListener = clickExitBtnListener;
        View view = View.inflate(context, R.layout.exit_dialog_layout, null);
        mCustSelectPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.exittv).setOnClickListener(this);
        view.findViewById(R.id.canceltv).setOnClickListener(this);

        // A background drawable, even a fully transparent one, is set so that with outside touch
        // enabled a tap outside the popup dismisses it.
        mCustSelectPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mCustSelectPop.setOutsideTouchable(true);
        mCustSelectPop.setAnimationStyle(R.style.PopupAnimationSlidefromdown);
        // Fires on every dismissal path (cancel button, outside tap or a caller's dismiss), so
        // popDismiss is the single place to react to closing.
        mCustSelectPop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mClickExitBtnListener != null) {
                    mClickExitBtnListener.popDismiss();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.canceltv:
                dismiss();
                break;
            case R.id.exittv:
                if (mClickExitBtnListener != null) {
                    mClickExitBtnListener.clickExitBtn();
                }
                break;

        }
    }

    public void showPop(View parent, int gravity, int x, int y) {
        // Focus is set before showing, so the shown window takes it; dismiss clears it again.
        mCustSelectPop.setFocusable(true);
        mCustSelectPop.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return mCustSelectPop.isShowing();
    }

    public void dismiss() {
        // Focus is dropped after closing so the next showPop starts from the same state.
        mCustSelectPop.dismiss();
        mCustSelectPop.setFocusable(false);
    }

    public interface ClickExitBtnListener {
        public void clickExitBtn();

        public void popDismiss();
    }
}
