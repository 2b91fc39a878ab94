// Stand-in for the WeChat SDK, written for this project (no real WeChat, payments answer unpaid).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
	public String errStr;

	public abstract int getType();
}
