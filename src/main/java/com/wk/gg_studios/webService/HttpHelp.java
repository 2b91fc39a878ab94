/*
 * Fetches a URL with a plain GET and returns the whole response body as UTF-8 text.
 */
package com.wk.gg_studios.webService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求工具
 */
public class HttpHelp {

	/**
	 * GET 请求,返回应答内容文本
	 */
	public String getJson(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A timeout, a connection failure or an HTTP error status surfaces as an exception to the
		// caller.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Bytes are collected first and decoded once, so a multi-byte character split across
			// two 1 KB reads still decodes correctly.
			return out.toString("UTF-8");
		} finally {
			in.close();
			conn.disconnect();
		}
	}
}
