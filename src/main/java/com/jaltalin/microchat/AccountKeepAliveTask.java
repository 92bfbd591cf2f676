/*
 * Runnable that asks the engine held by a SpeedyService to keep the service's stored account id
 * alive.
 */
package com.jaltalin.microchat;

final class AccountKeepAliveTask implements Runnable {
	final SpeedyService service;

	AccountKeepAliveTask(SpeedyService paramSpeedyService) {
		this.service = paramSpeedyService;
	}

	public final void run() {
		this.service.engine.engine.KeepAccountAlive(
				this.service.engine.accountId);
	}
}
