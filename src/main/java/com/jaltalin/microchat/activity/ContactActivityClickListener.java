/*
 * Dispatches clicks from the contact screen's title bar. The left image shows a non-cancelable
 * loading dialog and reloads contacts. The right button opens the system insert-contact screen and
 * flags contacts as changed. The two tab buttons set sipOnly to true or false, reset searchState
 * and rerun the search with the current keyword.
 */
package com.jaltalin.microchat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.R;

final class ContactActivityClickListener implements View.OnClickListener {
	final ContactActivity activity;
	
	ContactActivityClickListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.title_img_left: {
			// The dialog is built once and then reused for later reloads.
			if (activity.loadingDialog == null) {
				activity.loadingDialog = new ProgressDialog(activity);
				activity.loadingDialog.setMessage(activity.getResources().getString(R.string.loading_contact));
				activity.loadingDialog.setCancelable(false);
			}
			activity.loadingDialog.show();

			ContactActivity.reloadContacts(activity);

			break;
		}

		case R.id.title_btn_right: {
			Intent insertIntent = new Intent(Intent.ACTION_INSERT);
			// Each setType call replaces the previous type, so only the raw_contact type is sent.
			insertIntent.setType("vnd.android.cursor.dir/person");
			insertIntent.setType("vnd.android.cursor.dir/contact");
			insertIntent.setType("vnd.android.cursor.dir/raw_contact");
			activity.startActivityForResult(insertIntent, 19871211);
			AppContext.contactsChanged = true;
			break;
		}

		case R.id.topdoutitle_btn_cl: {
			// Disabling the pressed tab and enabling the other keeps exactly one tab available to
			// press.
			activity.leftButton.setEnabled(false);
			activity.rightButton.setEnabled(true);
			activity.sipOnly = true;

			Log.i("ContactActivity", "所有联系人按钮");
			activity.searchState = 0;
			ContactActivity.startSearch(activity, activity.searchKeyword);
			break;
		}

		case R.id.topdoutitle_btn_cr: {
			activity.leftButton.setEnabled(true);
			activity.rightButton.setEnabled(false);
			activity.sipOnly = false;
			Log.i("ContactActivity", "微聊联系人按钮");
			activity.searchState = 0;
			ContactActivity.startSearch(activity, activity.searchKeyword);
			break;
		}
		}
	}
}
