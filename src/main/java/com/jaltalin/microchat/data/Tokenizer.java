/*
 * Splits text into tokens. A lazily created shared instance holds an ICU transliterator, and
 * tokenize scans character by character, emitting each Han character with its Latin reading and
 * grouping each run of other characters. Both entry points are synchronized, so the shared
 * transliterator is used by one thread at a time.
 */
package com.jaltalin.microchat.data;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 把文本分成词：每个汉字一个词（target 为拼音），连续的其他字符为一个词（target 同 source）。
 */
public final class Tokenizer {
	private static Tokenizer instance;
	private final Transliterator transliterator = Transliterator
			.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized Tokenizer getInstance() {
		if (instance == null) {
			instance = new Tokenizer();
		}
		return instance;
	}

	public synchronized ArrayList<Token> tokenize(String text) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder other = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				// The pending run is flushed first so tokens keep the order of the text; for
				// example, "ab中c" gives ab, 中, c.
				if (other.length() > 0) {
					tokens.add(new Token(other.toString(), other.toString()));
					other.setLength(0);
				}
				String source = String.valueOf(c);
				tokens.add(new Token(source, this.transliterator.transliterate(source)));
			} else {
				other.append(c);
			}
		}
		if (other.length() > 0) {
			tokens.add(new Token(other.toString(), other.toString()));
		}
		return tokens;
	}
}
