/*
 * Builds a lowercase search key for a contact name: each token from Tokenizer contributes its
 * target then its source, or the source once when both match, each followed by a space.
 */
package com.jaltalin.microchat.data;

import java.util.ArrayList;

/**
 * 建立搜索文本
 */
public final class ContactSearchText {
    public static String buildSearchText(String displayName) {
        // A phone-book contact may have no name; it gets an empty key instead of stopping the import.
        if (displayName == null) return "";
        ArrayList<Token> tokens = Tokenizer.getInstance().tokenize(displayName.trim());
        StringBuilder stringBuilder = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (Token token : tokens) {
                if (token.target.equals(token.source)) {
                    stringBuilder.append(token.source + " ");
                } else {
                    stringBuilder.append(token.target + " " + token.source + " ");
                }
            }
        }
        // For target "ab" and source "AB" the key is "ab ab ", trailing space kept.
        return stringBuilder.toString().toLowerCase();
    }
}
