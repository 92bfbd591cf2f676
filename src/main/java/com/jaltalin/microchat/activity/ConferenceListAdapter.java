/*
 * Adapter for the conference member list, read directly from the activity's members list, so
 * notifyDataSetChanged must follow any change to that list. Each row shows name and number, plus
 * an online icon when onlineState is 1. A checkbox appears only in delete mode, checked from
 * selectedPositions. A video-source icon appears only for a member whose videoState is 1, and only
 * during a conference in id mode.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalin.microchat.R;

final class ConferenceListAdapter extends BaseAdapter
{
  final ConferenceActivity activity;
  Context context;
  private LayoutInflater inflater;

  public ConferenceListAdapter(ConferenceActivity paramConferenceActivity, Context paramContext)
  {
    this.activity = paramConferenceActivity;
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
  }

  @Override
  public final int getCount()
  {
    return this.activity.members.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.activity.members.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // Every row reports id 0, so rows are told apart by position only, which is also what
    // selectedPositions stores.
    return 0L;
  }

  @Override
  public final View getView(int position, View paramView, ViewGroup paramViewGroup)
  {
    ConferenceListViewHolder localConferenceListViewHolder;
    // Rows are recycled. A new view is inflated and its children are cached in a holder tag once,
    // and a reused view returns that holder. Every branch below therefore sets each widget
    // explicitly, to clear what the previous member left.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.conference_p, null);
      localConferenceListViewHolder = new ConferenceListViewHolder(this);
      localConferenceListViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.checkbox_conference));
      localConferenceListViewHolder.name = ((TextView)paramView.findViewById(R.id.conference_name));
      localConferenceListViewHolder.number = ((TextView)paramView.findViewById(R.id.conference_number));
      localConferenceListViewHolder.status = ((ImageView)paramView.findViewById(R.id.status));
      localConferenceListViewHolder.mute = ((ImageView)paramView.findViewById(R.id.mute));
      localConferenceListViewHolder.videoSource = ((ImageView)paramView.findViewById(R.id.conf_videosource));
      paramView.setTag(localConferenceListViewHolder);
    }
    else
    {
      localConferenceListViewHolder = (ConferenceListViewHolder)paramView.getTag();
    }
    if (this.activity.deleteMode)
    {
      // the first entry (the user) cannot be selected for deletion
      if (position == 0)
        localConferenceListViewHolder.checkBox.setVisibility(View.GONE);
      else
        localConferenceListViewHolder.checkBox.setVisibility(View.VISIBLE);
      // Positions are stored boxed, so membership is tested with Integer.valueOf. setChecked runs
      // both ways because a recycled row may still carry another row's check.
      if (this.activity.selectedPositions.contains(Integer.valueOf(position)))
        localConferenceListViewHolder.checkBox.setChecked(true);
      else
        localConferenceListViewHolder.checkBox.setChecked(false);
    }
    else
    {
      localConferenceListViewHolder.checkBox.setVisibility(View.GONE);
    }
    ConferenceMember localConferenceMember = (ConferenceMember)getItem(position);
    localConferenceListViewHolder.name.setText(localConferenceMember.name);
    localConferenceListViewHolder.number.setText(localConferenceMember.phoneNumber);
    // Only state 1 counts as online. Any other value hides the icon as INVISIBLE, which keeps its
    // space in the row layout.
    if (localConferenceMember.onlineState == 1)
    {
      Log.d("ConferenceActivity", "status,1");
      localConferenceListViewHolder.status.setImageResource(R.drawable.meeting_online);
      localConferenceListViewHolder.status.setVisibility(View.VISIBLE);
      Log.d("ConferenceActivity", "visibile:" + localConferenceListViewHolder.status.getVisibility());
    }
    else
    {
      localConferenceListViewHolder.status.setVisibility(View.INVISIBLE);
    }
    // The single & still gives the same result as &&: the icon shows only when videoState is 1,
    // inConference is true and isIdMode is true. For example, a video source outside id mode shows
    // no icon.
    if ((localConferenceMember.videoState == 1) & (this.activity.inConference) && (this.activity.isIdMode))
      localConferenceListViewHolder.videoSource.setVisibility(View.VISIBLE);
    else
      localConferenceListViewHolder.videoSource.setVisibility(View.INVISIBLE);
    return paramView;
  }
}
