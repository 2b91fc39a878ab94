/*
 * Validates phone numbers and e-mail addresses with whole-string regular expressions; null input
 * is rejected.
 */
package com.wk.gg_studios.util;

import java.util.regex.Pattern;

/**
 * 输入校验工具
 */
public class Tools {

	/**
	 * 手机号码:1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// Null returns false before any matching; a 12-digit number fails because the pattern is
		// anchored at both ends.
		return mobiles != null && Pattern.matches("^1\\d{10}$", mobiles);
	}

	/**
	 * 邮箱地址
	 */
	public static boolean isEmail(String email) {
		// At least one dot is needed after the @, so a domain without a dot fails.
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
