/*
 * Runnable that calls CallManager.keepAccountAlive, posted after a failed registration.
 */
package com.jaltalin.microchat;

final class KeepAliveTask implements Runnable
{
	final CallManager manager;

	KeepAliveTask(CallManager cvm)
	{
		this.manager = cvm;
	}

	@Override
	public final void run()
	{
		this.manager.keepAccountAlive();
	}
}
