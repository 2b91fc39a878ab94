/*
 * On any broadcast it receives, creates a WeChat API handle and registers this app's id with
 * WeChat so later SDK calls can be made.
 */
package net.sourceforge.lorvario;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WX_APP_ID");
    }
}
