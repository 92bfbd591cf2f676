/*
 * Runnable that VitimeService keeps as heartbeatRunnable; each run gets the CallManager instance
 * and calls keepAccountAlive.
 */
package com.jaltalin.microchat;

final class HeartbeatTask implements Runnable {
	final VitimeService service;

	HeartbeatTask(VitimeService paramService) {
		this.service = paramService;
	}

	public final void run() {
		CallManager.getInstance(
				this.service.getApplicationContext())
				.keepAccountAlive();
	}
}
