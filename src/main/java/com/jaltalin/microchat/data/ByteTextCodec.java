package com.jaltalin.microchat.data;

import android.util.Base64;

/**
 * 字节与文本互转（Base64，不换行）。
 */
public final class ByteTextCodec {
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
