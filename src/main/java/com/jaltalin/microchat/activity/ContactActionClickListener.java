/*
 * Handles the contact picker's back and complete buttons; complete returns the selected beans to
 * the caller under the contactresoult extra.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltalin.microchat.R;

final class ContactActionClickListener
	implements android.view.View.OnClickListener
{
	final SelectContactActivity activity;

	ContactActionClickListener(SelectContactActivity activity)
	{
		this.activity = activity;		
	}

	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.chkcontact_btn_back:
				this.activity.finish();
				break;

			case R.id.chkcontact_btn_complete:

				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("com.jaltalin.microchat.contactresoult", this.activity.selectedBeans);
				// An empty selection reports RESULT_CANCELED without the intent, so the caller
				// gets no list; any selection returns RESULT_OK with it.
				if(this.activity.selectedBeans.size() > 0)
				{
					this.activity.setResult(Activity.RESULT_OK, intent);
				} else
				{
					this.activity.setResult(Activity.RESULT_CANCELED);
					
				}
				
				
				
				this.activity.finish();
				break;
		
		}
	}
}
