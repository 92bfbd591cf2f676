/*
 * Background job started after a network type change. It notifies the CallManager, pauses 2
 * seconds, re-adds the account from values in the config store and then logs the result code.
 */
package com.jaltalin.microchat;

import android.util.Log;

import com.jaltalin.microchat.config.ConfigStore;

final class ReRegisterTask implements Runnable {
	final VitimeService service;
	private final CallManager client;

	ReRegisterTask(VitimeService service, CallManager client) {
		this.service = service;
		this.client = client;
	}

	@Override
	public final void run() {
		client.onNetworkChanged();
		try {
			// 稍等后再注册。
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d("VitimeService", "现在重新注册。");

		ConfigStore configStore = AppContext
				.getInstance().getConfigStore();
		String auth_pwd = configStore.getString(
				"IDENTITY_PASSWORD.gaohongvitime",
				"");
		// The stored password goes through TextCodec.decode, which does Base64 decoding and then a
		// reversal, before it is passed to addAccount.
		auth_pwd = TextCodec.decode(auth_pwd);
		// Arguments go to addAccount in this order: host, an empty string, the user id twice, the
		// decoded password and the telephone number.
		int res = client.addAccount(configStore.getString(
				"NETWORK_PCSCF_HOST.gaohongvitime",
				"sip.voice.example"), "", configStore.getString(
				"IDENTITY_USERID.gaohongvitime",
				""), configStore.getString(
				"IDENTITY_USERID.gaohongvitime", ""), auth_pwd,
				configStore.getString("IDENTITY_TEL.gaohongvitime",
						""));
		Log.d("VitimeService", "switchRegiste.res:" + res);
	}
}
