/*
 * Binds the select activity's contact list to rows showing name, phone, a checkbox and a
 * registered/online badge, reusing row views through a view holder kept in the view tag. Each bind
 * gives the checkbox a fresh listener carrying its position, so a toggle acts on the item the row
 * currently shows.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalin.microchat.R;

final class ContactAdapter
	extends BaseAdapter
{
	final SelectContactActivity activity;
	Context context;
	private LayoutInflater inflater;

	public ContactAdapter(SelectContactActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
		
		//LayoutInflater的功能类似于findViewById()，不同的是LayoutInflater是用来找res/layout/下的xml布局文件，并且实例化；而findViewById()是找具体某个xml下的子元素控件。
		this.inflater = LayoutInflater.from(context);
	}

	public final int getCount()
	{
		return this.activity.vtimeContacts.size();
	}

	public final Object getItem(int position)
	{
		return this.activity.vtimeContacts.get(position);
	}

	public final long getItemId(int position)
	{
		// Ids are not used; every row reports 0.
		return 0L;
	}
	
	//创建列表项内容
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ContactViewHolder holder = null;
		// Only a fresh row inflates the layout and looks up its child views; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null)
		{
			holder = new ContactViewHolder(this);
			//获取列表项布局
			convertView = inflater.inflate(R.layout.select_contact, null);
			
			holder.name = (TextView)convertView.findViewById(R.id.contact_item_txt_name);
			holder.phone = (TextView)convertView.findViewById(R.id.phone_number);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.pancheckbox);
			holder.headImage = (ImageView)convertView.findViewById(R.id.contact_item_img_head);
			//微时标识
			holder.microchatIcon = (ImageView)convertView.findViewById(R.id.microchat);
			
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ContactViewHolder)convertView.getTag();
		}
		
		ContactItem item = (ContactItem)getItem(position);
		holder.name.setText(item.contact.displayName);
		//显示手机号码
		holder.phone.setText(item.phoneNumber);
		// Set on every bind from the item, since a recycled row may still show another contact's
		// check state.
		holder.checkBox.setChecked(item.selected);
		//标识该用户是否已注册
		if(item.contact.isVtime == 1){
			
			//是否处于在线状态
			holder.microchatIcon.setVisibility(View.VISIBLE);
			// The badge is made VISIBLE first because a recycled row may have had it hidden for an
			// unregistered contact.
			if(item.contact.isOnline == 1)
				holder.microchatIcon.setImageResource(R.drawable.vtime_online);
			else
				holder.microchatIcon.setImageResource(R.drawable.vtime_offline);
		}else{
			// GONE reserves no space for the badge on unregistered contacts.
			holder.microchatIcon.setVisibility(View.GONE);
		
		}
		
		// Replaces the listener from the row's previous use so the position matches this item.
		holder.checkBox.setOnClickListener(new ContactCheckClickListener(this, position));
		
		return convertView;
	}
}
