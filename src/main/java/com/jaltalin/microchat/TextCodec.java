package com.jaltalin.microchat;

import com.jaltalin.microchat.data.ByteTextCodec;

/**
 * 对文本进行编码和解码。
 */
public final class TextCodec {
	public static String tabPackageName = "com.jaltalin.microchat.tab";

	/**
	 * 解码文本后将结果反转。
	 */
	public static String decode(String text) {
		byte[] authbuf = ByteTextCodec.decode(text);
		String retVal = new String(authbuf);
		retVal = new StringBuilder(retVal).reverse().toString();
		return retVal;
	}

	/**
	 * 将文本反转后编码。
	 */
	public static String encode(String text) {

		text = new StringBuffer(text).reverse().toString();
		byte[] data = text.getBytes();

		String result = ByteTextCodec.encode(data);

		return result;
	}

}
