/*
 * Posted to the contact activity's handler to refresh its contact list after a background reload
 * succeeds.
 */
package com.jaltalin.microchat.activity;

final class ContactAdapterRefresher implements Runnable {
	final ContactRefreshTask owner;
	
	ContactAdapterRefresher(ContactRefreshTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.activity.contactAdapter.notifyDataSetChanged();
	}
}
