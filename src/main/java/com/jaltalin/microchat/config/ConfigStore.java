/*
 * Thin wrapper over one private SharedPreferences file. Reads go straight to the stored values,
 * while every put goes to a single editor that all callers share. Nothing that was put can be read
 * back until commit runs, which writes all pending changes synchronously and reports success.
 */
package com.jaltalin.microchat.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的配置存储：一个 SharedPreferences 文件。put* 写入编辑器，commit 后才保存。
 */
public final class ConfigStore {
	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	public ConfigStore(Context context) {
		this.preferences = context.getSharedPreferences("microchat_config",
				Context.MODE_PRIVATE);
		// A single editor serves for the whole life of the store, so puts from different callers
		// pile up until the next commit, whoever calls it.
		this.editor = this.preferences.edit();
	}

	public String getString(String key, String defValue) {
		return this.preferences.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return this.preferences.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		this.editor.putString(key, value);
	}

	public void putInt(String key, int value) {
		this.editor.putInt(key, value);
	}

	public void putBoolean(String key, boolean value) {
		this.editor.putBoolean(key, value);
	}

	public boolean commit() {
		return this.editor.commit();
	}
}
