package com.wk.gg_studios.util;

/**
 * 字符串处理工具:清除 webservice 返回的空值
 */
public class StringUtils {

	/**
	 * null、"null" 及 ksoap 的空值 "anyType{}" 返回 "",其余原样返回
	 */
	public static String removeAnyTypeStr(String str) {
		if (str == null || "null".equals(str) || "anyType{}".equals(str)) {
			return "";
		}
		return str;
	}

	/**
	 * 数字或数字文本转为 int,空值及非数字返回 0
	 */
	public static int removeNullToInt(Object obj) {
		if (obj instanceof Number) {
			// Numbers are truncated: 3.9 gives 3.
			return ((Number) obj).intValue();
		}
		String str = removeAnyTypeStr(obj == null ? null : obj.toString()).trim();
		try {
			// The trimmed text is parsed: " 12 " gives 12, while "12.5" and "" give 0.
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
