/*
 * Caches a row's name TextView; GroupMemberAdapter stores it in the row's tag so that recycled
 * rows skip findViewById.
 */
package com.jaltalin.microchat.activity;

import android.widget.TextView;

final class GroupMemberViewHolder {

	final GroupMemberAdapter adapter;

	TextView nameView;

	GroupMemberViewHolder(GroupMemberAdapter groupmemberadapter) {
		adapter = groupmemberadapter;
	}
}
