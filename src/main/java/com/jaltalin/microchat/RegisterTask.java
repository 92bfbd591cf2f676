/*
 * Re-registers the SIP account: it tells the engine the network changed, then reads the server
 * host, user id, telephone and stored password from the config and passes them to setAccount. The
 * id that setAccount returns is kept in the engine's accountId.
 */
package com.jaltalin.microchat;

import android.util.Log;

import com.jaltalin.microchat.config.ConfigStore;

/**
 * register.
 */
final class RegisterTask implements Runnable {

    final SpeedyService service;

    /**
     * Construct a new register runnable.
     *
     */
    RegisterTask(SpeedyService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // The engine is told of the network change before the account is registered again.
        service.engine.onNetworkChange();

        ConfigStore prefsHelper = AppContext.getInstance().getConfig();
        // setAccount is called on the instance from the application, while the returned id is
        // stored on this task's own service engine.
        SpeedyService service1 = SpeedApplication.getService();
        // The stored password is decoded before use.
        String password = TextCodec.decode(prefsHelper.getString("IDENTITY_PASSWORD.gaohongvitime", ""));
        // The user id is passed for two separate parameters.
        int res = service1.setAccount(prefsHelper.getString("NETWORK_PCSCF_HOST.gaohongvitime", "call2.sipserver.example"), "",
                prefsHelper.getString("IDENTITY_USERID.gaohongvitime", ""),
                prefsHelper.getString("IDENTITY_USERID.gaohongvitime", ""), password,
                prefsHelper.getString("IDENTITY_TEL.gaohongvitime", ""));
        service.engine.accountId = res;
        Log.d("SpeedyService", "switchRegiste.res:" + res);
    }

}
