/*
 * Immutable pair produced by Tokenizer, with public final fields.
 */
package com.jaltalin.microchat.data;

/**
 * 分词结果：source 是原文，target 是拼音（非汉字时与 source 相同）。
 */
public final class Token {
	public final String source;
	public final String target;

	public Token(String source, String target) {
		this.source = source;
		this.target = target;
	}
}
