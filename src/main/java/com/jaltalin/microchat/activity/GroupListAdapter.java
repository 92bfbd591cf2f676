/*
 * List adapter that shows each GroupBean in SelectGroupActivity's memberBeans as one row with its
 * name. It reads that list live, so changes made elsewhere appear after notifyDataSetChanged.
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

final class GroupListAdapter extends BaseAdapter {
	  Context context;  
	  LayoutInflater inflater;
	  final SelectGroupActivity activity;
	  
	  public GroupListAdapter(SelectGroupActivity activity1, Context context1)
	    {
	        activity = activity1;
	        context = context1;
	        inflater = LayoutInflater.from(context);
	        
	    }
	  
		/**
		 * Size and items are read from the activity's list on every call; no copy is kept here.
		 */
		public final int getCount()
	    {
	        return activity.memberBeans.size();
	    }

	    public final Object getItem(int i)
	    {
	        return activity.memberBeans.get(i);
	    }

	    /**
	     * Every row reports id 0, so ids cannot tell rows apart.
	     */
	    public final long getItemId(int i)
	    {
	        return 0L;
	    }

	    public final View getView(int i, View view, ViewGroup viewgroup)
	    {
	        GroupListViewHolder contactlistviewholder;
	        // A recycled row already carries its holder in the tag, so the layout is inflated and
	        // its name view looked up only for new rows.
	        if(view == null) {
	            view = inflater.inflate(R.layout.chk_txt_item, null);
	            contactlistviewholder = new GroupListViewHolder(this);
	            contactlistviewholder.nameView = (TextView) view.findViewById(R.id.name);
	            view.setTag(contactlistviewholder);
	        } else {
	            contactlistviewholder = (GroupListViewHolder)view.getTag();
	        }
	        GroupBean groupbean = (GroupBean)getItem(i);
	        contactlistviewholder.nameView.setText(groupbean.name);
	        
	        return view;
	    }
}
