/*
 * After deleting, puts the log screen back in browse mode (requestCode 11), clears both selection
 * records and reloads the logs.
 */
package com.jaltalin.microchat.activity;

final class ConferenceLogDeleteFinisher implements Runnable {
	final ConferenceLogDeleteTask task;
	
	ConferenceLogDeleteFinisher(ConferenceLogDeleteTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.activity.requestCode = 11;
		task.activity.listView.clearChoices();
		task.activity.selectedPositions.clear();
		task.activity.loadConferenceLogs();
	}
}
