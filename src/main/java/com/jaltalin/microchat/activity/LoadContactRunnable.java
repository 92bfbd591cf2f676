/*
 * When run, triggers the activity's static contact loading for the activity it was built with.
 */
package com.jaltalin.microchat.activity;

final class LoadContactRunnable implements Runnable {
        final AddContactActivity activity;
   		LoadContactRunnable(AddContactActivity cavAct) {
    		activity = cavAct;
		}
		 @Override
         public void run() {
			 AddContactActivity.loadContact(activity);
		 }
}
