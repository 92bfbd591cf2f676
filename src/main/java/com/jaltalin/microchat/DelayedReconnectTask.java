/*
 * Runs on its own thread. It waits 3 seconds, then asks the given CallManager to keep the account
 * alive. An interrupt cuts the wait short, but keepAccountAlive still runs.
 */
package com.jaltalin.microchat;

final class DelayedReconnectTask implements Runnable {
	final VitimeService service;
	private final CallManager client;

	DelayedReconnectTask(VitimeService service, CallManager client) {
		this.service = service;
		this.client = client;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		client.keepAccountAlive();
	}
}
