/*
 * Reloads local mobile numbers off the UI thread and posts an adapter refresh when the result code
 * is 0. It then schedules the next periodic refresh after searchTimeout.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;

final class ContactRefreshTask implements Runnable {
	final ContactRefreshStarter owner;
	
	ContactRefreshTask(ContactRefreshStarter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		Log.d("ContactActivity", "run thread:" + Thread.currentThread());
		
		if (owner.activity.refreshLocalMobiles().getResultCode() == 0) {
			owner.activity.handler.post(new ContactAdapterRefresher(this));
		}
		
		owner.activity.handler.postDelayed(owner.activity.periodicRefresh, owner.activity.searchTimeout);
	}
}
