/*
 * Supplies the contact list rows for ContactActivity2 from a raw List of ContactDetailBean, which
 * callers replace with setContacts before notifying the list. getView recycles row views through a
 * ContactListViewHolder2 kept as the view tag, so each row layout is inflated and searched for its
 * child views only once. Each row shows a fixed head image and the display name. Contacts flagged
 * isVtime == 1 also get an online or offline status icon chosen by isOnline.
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
import com.jaltalin.microchat.bean.ContactDetailBean;

import java.util.ArrayList;
import java.util.List;

final class ContactListAdapter2 extends BaseAdapter {

    public ContactListAdapter2(ContactActivity2 contactactivity2, Context context1) {
        super();
        activity = contactactivity2;
        context = context1;
        inflater = LayoutInflater.from(context);
        // Starts empty, so getCount returns 0 until a search result is set.
        contacts = new ArrayList();
    }

    public List getContacts() {
        return contacts;
    }

    public void setContacts(List list) {
        contacts = list;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so callers must use the position, not the id, to find a
        // contact.
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ContactListViewHolder2 holder;
        if (view == null) {
            view = inflater.inflate(R.layout.contactitem, null);
            holder = new ContactListViewHolder2(this);
            holder.nameText = (TextView) view.findViewById(R.id.contact_item_txt_name);
            holder.microchatIcon = (ImageView) view.findViewById(R.id.contact_item_img_microchat);
            holder.headImage = (ImageView) view.findViewById(R.id.contact_item_img_head);
            // The contactitem layout also holds SIP id and phone number views. This list hides
            // them once, when each new row is built.
            view.findViewById(R.id.sip_id).setVisibility(View.GONE);
            view.findViewById(R.id.phone_number).setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ContactListViewHolder2) view.getTag();
        }
        ContactDetailBean contactdetailbean = (ContactDetailBean) getItem(i);
        holder.headImage.setImageResource(R.drawable.touxiang);
        holder.nameText.setText(contactdetailbean.displayName);
        if (contactdetailbean.isVtime == 1) {
            holder.microchatIcon.setVisibility(View.VISIBLE);
            if (contactdetailbean.isOnline == 1)
                holder.microchatIcon.setImageResource(R.drawable.vtime_online);
            else
                holder.microchatIcon.setImageResource(R.drawable.vtime_offline);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned across
            // rows.
            holder.microchatIcon.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    Context context;
    private LayoutInflater inflater;
    List contacts;
    final ContactActivity2 activity;
}
