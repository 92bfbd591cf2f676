/*
 * Row model pairing a contact bean with one phone number and its selection flags; enabled starts
 * true.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.bean.ContactListBean;

final class ContactItem
{
	String displayName;
	String phoneNumber;
	//当前条目是否选取[该变量与 check box的check状态同步]
	boolean selected;
	boolean enabled;
	ContactListBean contact;

	ContactItem(){
		
		this.enabled = true;
		
	}
}
