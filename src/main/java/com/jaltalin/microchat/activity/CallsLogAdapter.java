/*
 * Adapter for the call log list that reads rows straight from the activity's filteredLogs, so the
 * list shows whatever that list holds when the view redraws. Rows reuse recycled views through a
 * CallsLogViewHolder kept in the view tag, and each row shows the name, the formatted duration and
 * the start date.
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
import com.jaltalin.microchat.bean.CallLogBean;
import com.jaltalin.microchat.data.TimeFormatter;

final class CallsLogAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    Context context;
    private final CallsLogActivity activity;

    public CallsLogAdapter(CallsLogActivity actvity, Context context)
    {
        this.activity = actvity;

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount()
    {
        // getCount and getItem read filteredLogs on every call, so that list must be changed on
        // the UI thread and followed by notifyDataSetChanged.
        return this.activity.filteredLogs.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.activity.filteredLogs.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Lookups by id happen only when a new row is inflated; recycled views get the cached
        // holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.calls_item, null);

            CallsLogViewHolder holder = new CallsLogViewHolder(this);
            holder.portrait = ((ImageView) convertView.findViewById(R.id.portrait));
            holder.name = ((TextView) convertView.findViewById(R.id.name));
            holder.duration = ((TextView) convertView.findViewById(R.id.duration));
            holder.dateString = ((TextView) convertView.findViewById(R.id.date_string));
            holder.checkBox = ((CheckBox) convertView.findViewById(R.id.pancheckbox));

            convertView.setTag(holder);
        }

        CallsLogViewHolder holder = (CallsLogViewHolder) convertView.getTag();
        CallLogBean callLog = (CallLogBean)this.activity.filteredLogs.get(position);
        
        holder.name.setText(callLog.memberName);
        holder.duration.setText(TimeFormatter.formatDuration(callLog.duration));
        holder.dateString.setText(TimeFormatter.formatDate(callLog.beginTime));

        // missed incoming calls are shown in red
        if (callLog.callType == 4 && callLog.type == 1) {
            holder.name.setTextColor(this.activity.getResources().getColor(R.color.red));
        } else {
            // Both branches set a color because a recycled view keeps the color of whatever row it
            // showed before.
            holder.name.setTextColor(this.activity.getResources().getColor(R.color.black));
        }
        return convertView;
    }
}
