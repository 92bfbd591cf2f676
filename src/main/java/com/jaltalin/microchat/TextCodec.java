/*
 * Reversible text scrambling. encode reverses the characters, then Base64-encodes their
 * platform-default bytes with no line breaks, and decode undoes the steps in the opposite order.
 * Example: "ab" becomes "ba", which encodes to "YmE=".
 */
package com.jaltalin.microchat;

import android.util.Base64;

/**
 * 对文本进行编码和解码。
 */
public final class TextCodec {
	public static String tabPackageName = "com.jaltalin.microchat.tab";

	/**
	 * 解码文本后将结果反转。
	 */
	public static String decode(String text) {
		byte[] authbuf = Base64.decode(text, Base64.NO_WRAP);
		// The bytes are read back with the platform default charset, the same one getBytes uses in
		// encode.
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

		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

}
