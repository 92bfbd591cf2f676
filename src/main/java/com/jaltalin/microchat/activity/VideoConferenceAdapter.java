/*
 * Binds the activity's members list to the rows of the video conference member list, reading each
 * member afresh by position on every bind. Rows are inflated once and their views are cached in a
 * ContactViewHolder. Each bind attaches a new click listener holding the row's position, then sets
 * the name, the number and the icons for mic, video source and online state.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalin.microchat.R;

/**
 * Member list shown during the video conference. Tapping a row passes its position to
 * showMemberActions.
 */
final class VideoConferenceAdapter extends BaseAdapter
{
  final ConferenceActivity activity;
  Context context;
  LayoutInflater inflater;

  public VideoConferenceAdapter(ConferenceActivity paramConferenceActivity, Context paramContext)
  {
    this.activity = paramConferenceActivity;
    this.context = paramContext;
    this.inflater = LayoutInflater.from(this.context);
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
    // Every row reports id 0; members are identified by position only.
    return 0L;
  }

  @Override
  public final View getView(int position, View paramView, ViewGroup paramViewGroup)
  {
    ContactViewHolder localContactViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.videoconference_item, null);
      localContactViewHolder = new ContactViewHolder(this);
      localContactViewHolder.nameText = ((TextView)paramView.findViewById(R.id.confitem_conference_name));
      localContactViewHolder.onlineImage = ((ImageView)paramView.findViewById(R.id.confitem_is_online));
      localContactViewHolder.videoSourceImage = ((ImageView)paramView.findViewById(R.id.video_source_img));
      localContactViewHolder.muteImage = ((ImageView)paramView.findViewById(R.id.confitem_is_mute));
      localContactViewHolder.numberText = ((TextView)paramView.findViewById(R.id.videoitem_phone_number));
      localContactViewHolder.itemLayout = ((RelativeLayout)paramView.findViewById(R.id.show_conf_p));
      paramView.setTag(localContactViewHolder);
    }
    else
    {
      localContactViewHolder = (ContactViewHolder)paramView.getTag();
    }
    // A new listener is made on every bind instead of being kept in the holder, because a recycled
    // row may now stand for a different position. Keeping the old listener would open the actions
    // for the wrong member.
    VideoConferenceItemClickListener localVideoConferenceItemClickListener = new VideoConferenceItemClickListener(this, position);
    localContactViewHolder.itemLayout.setOnClickListener(localVideoConferenceItemClickListener);
    localContactViewHolder.nameText.setText(this.activity.members.get(position).name);
    // Only the values 1 and 0 set an icon; any other micState leaves the image the row already
    // had.
    if (this.activity.members.get(position).micState == 1)
      localContactViewHolder.muteImage.setImageResource(R.drawable.meeting_icon_mic_nor);
    else if (this.activity.members.get(position).micState == 0)
      localContactViewHolder.muteImage.setImageResource(R.drawable.meeting_icon_mic_over);
    // videoState 1 marks the current video source, as set by ConferenceStateHandler; 0 gets the
    // normal camera image, and other values change nothing.
    if (this.activity.members.get(position).videoState == 0)
      localContactViewHolder.videoSourceImage.setImageResource(R.drawable.meeting_botton_camera_nor);
    else if (this.activity.members.get(position).videoState == 1)
      localContactViewHolder.videoSourceImage.setImageResource(R.drawable.meeting_botton_camera_over);
    // onlineState 1 shows the online image and 0 the offline one; other values leave the current
    // image.
    if (this.activity.members.get(position).onlineState == 1)
      localContactViewHolder.onlineImage.setImageResource(R.drawable.meeting_online);
    else if (this.activity.members.get(position).onlineState == 0)
      localContactViewHolder.onlineImage.setImageResource(R.drawable.meeting_outline);
    localContactViewHolder.numberText.setText(this.activity.members.get(position).phoneNumber);
    return paramView;
  }
}
