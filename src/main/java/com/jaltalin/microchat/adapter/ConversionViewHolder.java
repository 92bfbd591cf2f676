/*
 * Caches the checkbox, the time text and the incoming and outgoing message views of one
 * conversionother row for ConversionAdapter.getView.
 */
package com.jaltalin.microchat.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class ConversionViewHolder
{
  final ConversionAdapter adapter;
  CheckBox checkBox;
  TextView incomingText;
  TextView outgoingText;
  TextView timeText;

  ConversionViewHolder(ConversionAdapter paramConversionAdapter)
  {
    this.adapter = paramConversionAdapter;
  }
}
