/*
 * Starts the given AppContext only when it is not yet started. RegisterAction runs it on a new
 * thread after a successful registration.
 */
package com.jaltalin.microchat.action;

import com.jaltalin.microchat.AppContext;

final class BackgroundStartRunnable implements Runnable {
final RegisterAction owner;
private final AppContext appContext;
BackgroundStartRunnable(RegisterAction owner, AppContext appContext) {
	this.owner = owner;
	this.appContext = appContext;
}

@Override
public final void run() {
	if(!appContext.isStarted()){
		appContext.start();
	}
}
}
