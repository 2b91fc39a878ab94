/*
 * Receives the WeChat SDK's payment result: onCreate and onNewIntent hand each incoming intent to
 * the API, which calls back onResp. A successful payment closes any open instances of several flow
 * activities held in their static activity fields and opens a fresh order screen; failure or
 * cancel only shows a toast. Every pay result ends by finishing this activity.
 */
package net.sourceforge.lorvario.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wk.gg_studios.activity.GiveMoneryActivity;
import com.wk.gg_studios.activity.MyOrderActivity;
import com.wk.gg_studios.activity.QueryBillsctivity;
import com.wk.gg_studios.activity.SelPayActivity;
import com.wk.gg_studios.activity.ZuoWeiActivity;

import net.sourceforge.lorvario.PayActivity;
import net.sourceforge.lorvario.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        context = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent when this activity is reused
        // instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Only pay responses are handled; any other response type leaves this activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {


            switch (resp.errCode) {
                case 0:
                    // An existing order screen is finished before a new one starts, so the screen
                    // shown afterwards is freshly built rather than a stale instance.
                    if (MyOrderActivity.activity != null) {
                        MyOrderActivity.activity.finish();
                    }
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    startActivity(intent);
                    Toast.makeText(context, "付款成功！", Toast.LENGTH_SHORT).show();

                    if (PayActivity.activity != null) {
                        PayActivity.activity.finish();
                    }

                    if (SelPayActivity.activity != null) {
                        SelPayActivity.activity.finish();
                    }

                    if (ZuoWeiActivity.activity != null) {
                        ZuoWeiActivity.activity.finish();
                    }

                    if (QueryBillsctivity.activity != null) {
                        QueryBillsctivity.activity.finish();
                    }

                    if (GiveMoneryActivity.activity != null) {
                        GiveMoneryActivity.activity.finish();
                    }


                    finish();
                    break;
                // -1 and any unlisted code both show the same failure toast, while -2 marks a user
                // cancel.
                case -1:
                    Toast.makeText(context, "付款失败！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case -2:
                    Toast.makeText(context, "用户取消付款", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    Toast.makeText(context, "付款失败！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }

        }
    }
}
