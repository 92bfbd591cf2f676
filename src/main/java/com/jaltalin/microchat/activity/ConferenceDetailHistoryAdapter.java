/*
 * Adapts the history screen's historyList to a list view, where each row shows an entry's vtimeId,
 * memo and formatted duration. Every call reads the list live from the activity, so the activity
 * must call notifyDataSetChanged after changing it.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.bean.ConferenceLogBean;
import com.jaltalin.microchat.data.TimeFormatter;

final class ConferenceDetailHistoryAdapter extends BaseAdapter {
	final ConferenceDetailHistory history;
	LayoutInflater inflater;
	
	public ConferenceDetailHistoryAdapter(ConferenceDetailHistory history, Context context) {
		this.history = history;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return history.historyList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return history.historyList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ConferenceDetailViewHolder holder;

		// Child views are looked up only for a freshly inflated row. A recycled row reuses the
		// holder stored in its tag and skips the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.conf_detail_item, null);
			holder = new ConferenceDetailViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.conf_his_name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.conf_his_phonenum);
			holder.durationView = (TextView) convertView.findViewById(R.id.conf_his_duration);
			convertView.setTag(holder);
		} else {
			holder = (ConferenceDetailViewHolder) convertView.getTag();
		}

		// Each entry is cast to ConferenceLogBean, so an element of any other type in historyList
		// would throw ClassCastException here.
		holder.nameView.setText(((ConferenceLogBean) history.historyList.get(position)).vtimeId);
		holder.phoneView.setText(((ConferenceLogBean) history.historyList.get(position)).memo);
		holder.durationView.setText(TimeFormatter.formatDuration(((ConferenceLogBean) history.historyList.get(position)).duration));

		return convertView;
	}

}
