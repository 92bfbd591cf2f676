/*
 * Caches one member row's child views, so ConferenceListAdapter looks them up once per inflated
 * view and reuses them when the row is recycled.
 */
package com.jaltalin.microchat.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ConferenceListViewHolder
{
  CheckBox checkBox;
  TextView name;
  TextView number;
  ImageView status;
  ImageView mute;
  ImageView videoSource;
  final ConferenceListAdapter adapter;

  ConferenceListViewHolder(ConferenceListAdapter paramConferenceListAdapter)
  {
    this.adapter = paramConferenceListAdapter;
  }
}
