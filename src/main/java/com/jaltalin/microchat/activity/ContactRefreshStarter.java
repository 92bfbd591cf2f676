/*
 * Each run starts a new background thread running ContactRefreshTask, so the reload stays off the
 * calling thread.
 */
package com.jaltalin.microchat.activity;

final class ContactRefreshStarter implements Runnable {
	final ContactActivity activity;
	
	ContactRefreshStarter(ContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		new Thread(new ContactRefreshTask(this)).start();
	}
}
