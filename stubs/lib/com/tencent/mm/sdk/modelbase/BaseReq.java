// Stand-in for the WeChat SDK, written for this project (no real WeChat, payments answer unpaid).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
