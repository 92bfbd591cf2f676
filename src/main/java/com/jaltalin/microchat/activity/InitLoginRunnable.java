/*
 * Registers the saved account with the CallManager given at construction, reading host, user id,
 * phone and password from the app's settings store. The stored password passes through
 * TextCodec.decode before use.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;

import com.jaltalin.microchat.CallManager;
import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.TextCodec;
import com.jaltalin.microchat.config.ConfigStore;

final class InitLoginRunnable implements Runnable
{

	final InitActivity activity;
	private final CallManager loginEngine;

	InitLoginRunnable(InitActivity initactivity, CallManager callmanager)
	{
		activity = initactivity;
		loginEngine = callmanager;
	}

	public final void run()
	{
		ConfigStore configstore = AppContext.getInstance().getSettings();
		// Without an engine the call is only logged and no account is registered.
		if(loginEngine == null)
		{
			Log.d("InitActivity", "doLogin,engine is null:");
		} else
		{
			String password = TextCodec.decode(configstore.getString("IDENTITY_PASSWORD.gaohongvitime", ""));
			// The user id setting fills both the third and fourth arguments. Unset values become
			// empty strings, except the host, which has a fixed default.
			loginEngine.addAccount(configstore.getString("NETWORK_PCSCF_HOST.gaohongvitime", "sip.host.example"), "", configstore.getString("IDENTITY_USERID.gaohongvitime", ""), configstore.getString("IDENTITY_USERID.gaohongvitime", ""), password, configstore.getString("IDENTITY_TEL.gaohongvitime", ""));
		}
	}
}
