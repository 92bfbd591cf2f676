package com.jaltalin.microchat.activity;

import android.view.View;

import com.jaltalin.microchat.R;

/**
 * Keeps the row position it was bound with and passes it to showMemberActions when the row layout
 * is clicked.
 */
final class VideoConferenceItemClickListener
  implements View.OnClickListener
{
  final VideoConferenceAdapter adapter;
  int position = 0;

  public VideoConferenceItemClickListener(VideoConferenceAdapter paramVideoConferenceAdapter, int position)
  {
    this.adapter = paramVideoConferenceAdapter;
    this.position = position;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Only the row layout id is handled, and clicks from other views do nothing.
    switch (paramView.getId())
    {
    case R.id.show_conf_p:
      this.adapter.activity.showMemberActions(this.position);
      break;
    default:
      break;
    }
  }
}
