/*
 * Handles a tap on a contact row in SelectContactActivity. It records the position and finds the
 * row's CheckBox in one of two layouts. Then it either offers the contact's sip id at once or
 * starts a number query that opens the same kind of dialog later. In both paths the box and item
 * are handed to SelectContactActivity.createDialog, so the chosen entry can act on them.
 */
package com.jaltalin.microchat.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.jaltalin.microchat.R;

final class SelectContactItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{
	final SelectContactActivity activity;

	SelectContactItemClickListener(SelectContactActivity activity)
	{
		this.activity = activity;
		
	}
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		View view2 = null;
        // The position is stored first, before either path, so it is set whether the tap ends in a
        // dialog or in the number query.
        this.activity.selectedPosition = position;
        // The row is either a RelativeLayout whose first child is a RelativeLayout holding the
        // CheckBox, or one whose first child is the CheckBox itself.
        RelativeLayout rl = (RelativeLayout)view;
        View view0 = rl.getChildAt(0);
        if(view0 instanceof RelativeLayout)
        {
            RelativeLayout relativelayout0 = (RelativeLayout)view0;
            view2 = relativelayout0.getChildAt(0);
        } else
        if(view0 instanceof CheckBox)
            view2 = view0;
        CheckBox box = (CheckBox)view2;
        StringBuilder sb0 = new StringBuilder("onItemClick\uFF1B");
        Log.d("SelectContactActivity", sb0.append(box.isChecked()).toString());
        int i = position;
        // The item is looked up by position in contactAdapter; the row id argument is not used.
        ContactItem baseitem = (ContactItem)this.activity.contactAdapter.getItem(i);
        // With useSipId, the dialog offers the sip id plus cancel. The last entry must be cancel
        // for ContactChoiceDialogListener.
        if(this.activity.useSipId)
        {
            String name = baseitem.contact.sipId;
            //创建一个取消按钮
            String aobj[] = {name, activity.getText(R.string.cancel).toString()};
            AlertDialog alertdialog = SelectContactActivity.createDialog(this.activity, aobj, box, baseitem);
            alertdialog.show();
        } else
        {
        	// Without sip ids, the contact's numbers are queried and offered in a dialog.
        	SelectContactActivity.startNumberQuery(this.activity, baseitem, box);
        }
	}
}
