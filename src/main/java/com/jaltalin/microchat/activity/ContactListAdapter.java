/*
 * Shows ContactActivity's contacts as contactitem rows, using a view holder so recycled rows skip
 * the findViewById lookups. setItems swaps the whole list, and callers then call
 * notifyDataSetChanged, as ContactQueryTask does. Each row gets a fixed avatar, the display name
 * and, for isVtime 1, an online or offline icon.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

final class ContactListAdapter extends BaseAdapter {
    final ContactActivity activity;
    Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list; setItems stores the caller's list reference, so later changes to
     * that list appear on the next redraw.
     */
    List items;

    public ContactListAdapter(ContactActivity contactActivity, Context context)
    {
        this.activity = contactActivity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList();
    }

    public final void setItems(List items)
    {
        // Does not notify the ListView, and items must not be null since getCount calls size on
        // it.
        this.items = items;
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int i)
    {
        // Every row reports id 0; ContactItemClickListener finds the contact by position instead.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ContactListViewHolder holder;
        if (convertView == null)
        {
            // Inflated with a null parent, so the list supplies default layout parameters for the
            // row.
            convertView = this.inflater.inflate(R.layout.contactitem, null);
            holder = new ContactListViewHolder(this);
            holder.nameText = ((TextView)convertView.findViewById(R.id.contact_item_txt_name));
            holder.microChatIcon = ((ImageView)convertView.findViewById(R.id.contact_item_img_microchat));
            holder.headIcon = ((ImageView)convertView.findViewById(R.id.contact_item_img_head));
            // The SIP id and phone number views are hidden once at creation; nothing here shows
            // them again, so recycled rows keep them hidden.
            convertView.findViewById(R.id.sip_id).setVisibility(View.GONE);
            convertView.findViewById(R.id.phone_number).setVisibility(View.GONE);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ContactListViewHolder)convertView.getTag();
        }

        ContactBean bean = (ContactBean)getItem(position);
        // Set on every call because a recycled row still shows the previous contact's values.
        holder.headIcon.setImageResource(R.drawable.touxiang);
        holder.nameText.setText(bean.displayName);

        if (bean.isVtime == 1)
        {
            holder.microChatIcon.setVisibility(View.VISIBLE);
            if (bean.isOnline == 1)
                holder.microChatIcon.setImageResource(R.drawable.vtime_online);
            else
                holder.microChatIcon.setImageResource(R.drawable.vtime_offline);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the icon's space in the row.
            holder.microChatIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
