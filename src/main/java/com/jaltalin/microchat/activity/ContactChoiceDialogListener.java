/*
 * Dialog choice handler for a contact's options; the last option only closes the dialog, any other
 * passes the chosen text with the contact item and its checkbox to preAddResultBean.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.CheckBox;

final class ContactChoiceDialogListener
	implements android.content.DialogInterface.OnClickListener
{
	final SelectContactActivity activity;
	private final String options[];
	private final ContactItem contactItem;
	private final CheckBox checkBox;
	
	ContactChoiceDialogListener(SelectContactActivity activity, String options[], ContactItem contactItem, CheckBox checkBox){
		this.activity = activity;
		this.options = options;
		this.contactItem = contactItem;
		this.checkBox = checkBox;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		int j = options.length - 1;
		StringBuilder sb = (new StringBuilder("选中的索引：")).append(i).append(" 总数量：");
		Log.d("SelectContactActivity", sb.append(j).toString());
		// With three options j is 2: a tap on 0 or 1 is added, a tap on 2 just cancels.
		if(i == j)
		{
			dialoginterface.cancel();
		} else
		{
			String s = options[i].toString();
			SelectContactActivity.preAddResultBean(this.activity, s, contactItem, checkBox);			
			dialoginterface.cancel();
		}		
		
	}
}
