/*
 * Renders GroupMemberActivity's contacts list, one row per GroupBean, showing only its name. Each
 * call reads the activity's list directly, so code that refills that list must call
 * notifyDataSetChanged for the rows to update.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.bean.GroupBean;

final class GroupMemberAdapter extends BaseAdapter {

	final GroupMemberActivity activity;

	Context context;
	LayoutInflater inflater;

	public GroupMemberAdapter(GroupMemberActivity activity, Context cont) {
		super();
		this.activity = activity;
		context = cont;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return activity.contacts.size();
	}

	public final Object getItem(int position) {
		return activity.contacts.get(position);
	}

	public final long getItemId(int position) {
		// Every row reports id 0, so callers must use the position with getItem to find the
		// member.
		return 0L;
	}

	public final View getView(int position, View view, ViewGroup viewgroup) {
		GroupMemberViewHolder holder;
		// Recycled rows reuse the holder kept in their tag, so findViewById runs only once for
		// each inflated row.
		if(view == null) {
			view = inflater.inflate(R.layout.chk_txt_item, null);
			holder = new GroupMemberViewHolder(this);
			holder.nameView = (TextView)view.findViewById(R.id.name);
			view.setTag(holder);
		}else {
			holder = (GroupMemberViewHolder)view.getTag();
		}
		GroupBean bean = (GroupBean)getItem(position);
		holder.nameView.setText(bean.name);
		return view;
	}
}
