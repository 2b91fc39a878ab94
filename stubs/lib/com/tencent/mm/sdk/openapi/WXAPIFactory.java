// Stand-in for the WeChat SDK, written for this project (no real WeChat, payments answer unpaid):
// a pay request is answered at once by starting the app's own wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
	private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

	private static String registeredAppId;
	private static int payAnswer = -1;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Only a PayReq is handled here; any other request just returns false in this
				// stub, while the real SDK passes requests of other types on to WeChat.
				if (!(req instanceof PayReq)) {
					return false;
				}
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				intent.putExtra(EXTRA_TYPE, req.getType());
				// The errCode sent back is whatever setPayAnswer last set, -1 until then, and not
				// a result from WeChat.
				intent.putExtra(EXTRA_ERR_CODE, payAnswer);
				intent.putExtra(EXTRA_ERR_STR, payAnswer == 0 ? null : "支付未完成");
				intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
				resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** 最后一次 registerApp 的 app id，还没注册时为 null（供测试读取） */
	public static String getRegisteredAppId() {
		return registeredAppId;
	}

	/** 设置之后的支付结果（errCode），只供测试调用 */
	public static void setPayAnswer(int errCode) {
		payAnswer = errCode;
	}
}
