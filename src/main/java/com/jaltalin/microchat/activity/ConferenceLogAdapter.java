/*
 * Binds the log activity's logs list to rows that show vtimeId, formatted duration and begin date,
 * each with an arrow and a checkbox. requestCode sets the mode: 12 shows the checkboxes for
 * multi-select and any other value hides them. Clicks on those two views go to a
 * ConferenceLogItemButtonListener built for the row's current position.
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
import com.jaltalin.microchat.bean.ConferenceLogBean;
import com.jaltalin.microchat.data.TimeFormatter;

final class ConferenceLogAdapter extends BaseAdapter {
	final ConferenceLogActivity activity;
	
	LayoutInflater inflater;
	Context context;

	public ConferenceLogAdapter(ConferenceLogActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount() {
		return activity.logs.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.logs.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is always 0, so rows are identified by position alone.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ConferenceLogViewHolder holder;

		// Views are found once per inflated row and kept in the tagged holder, and recycled rows
		// skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calls_item, null);
			holder = new ConferenceLogViewHolder(this);
			holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.durationView = (TextView) convertView.findViewById(R.id.duration);
			holder.dateView = (TextView) convertView.findViewById(R.id.date_string);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.pancheckbox);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (ConferenceLogViewHolder) convertView.getTag();
		}

		// getItem reads activity.logs directly, so any change to that list must be followed by
		// notifyDataSetChanged to keep getCount and binding in step.
		ConferenceLogBean logBean = (ConferenceLogBean) getItem(position);

		holder.nameView.setText(logBean.vtimeId);
		holder.durationView.setText(TimeFormatter.formatDuration(logBean.duration));
		holder.dateView.setText(TimeFormatter.formatDate(logBean.beginTime));

		// The arrow and checkbox listeners are replaced on every bind, so they carry the position now
		// shown.
		holder.arrow.setOnClickListener(new ConferenceLogItemButtonListener(this,position));
		holder.checkBox.setOnClickListener(new ConferenceLogItemButtonListener(this,position));

		// Visibility is set on every bind because a recycled row may have been shown in the other
		// mode. For example, a row last bound at 12 would otherwise keep its checkbox after a
		// return to 11.
		if (activity.requestCode == 12) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}
}
