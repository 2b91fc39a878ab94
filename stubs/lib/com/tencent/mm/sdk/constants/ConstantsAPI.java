// Stand-in for the WeChat SDK, written for this project (no real WeChat, payments answer unpaid).
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

	int COMMAND_PAY_BY_WX = 5;
}
