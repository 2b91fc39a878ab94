/*
 * Shows the order name and amount passed in by GiveMoneryActivity and, when the pay button is
 * tapped, sends a WeChat pay request built from the order id. The static activity field points at
 * the live screen from onCreate until finish or onDestroy clears it.
 */
package net.sourceforge.lorvario;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

/**
 * WeChat pay: shows the order and sends its pay request; the answer arrives in WXPayEntryActivity.
 */
public class PayActivity extends Activity {

    public static PayActivity activity = null;
    private IWXAPI api;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        activity = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Kept in a field because the click handler builds the request from it later.
        orderId = getIntent().getStringExtra("orderId");
        TextView txtName = (TextView) findViewById(R.id.txt_name);
        txtName.setText(getIntent().getStringExtra("name") + "\n" + "支付金额："
                + getIntent().getStringExtra("totalPrice") + " 元");
        findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayReq req = new PayReq();
                // Uses the same app id that createWXAPI was given above.
                req.appId = "YOUR_WX_APP_ID";
                req.prepayId = orderId;
                // A fresh random 64-bit number as decimal text, possibly negative, so each request
                // carries a different nonce.
                req.nonceStr = String.valueOf(new SecureRandom().nextLong());
                // The timestamp is in whole seconds, not milliseconds.
                req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                req.packageValue = "Sign=WXPay";
                api.sendReq(req);
            }
        });
    }

    public void finish() {
        super.finish();
        activity = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }
}
