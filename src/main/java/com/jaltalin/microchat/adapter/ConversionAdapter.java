/*
 * BaseAdapter that shows a list of ConversationMessage objects, one row each. Every row uses the
 * single conversionother layout, which has both an incoming and an outgoing text view, and hides
 * the one that does not apply. In check mode each row shows a checkbox, and its
 * SelectionClickListener keeps the message's checked flag and the shared selectedIds list in step.
 * setItems swaps the list and redraws, and enableCheckMode also redraws; setCheckMode and
 * disableCheckMode only change the flag.
 */
package com.jaltalin.microchat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.data.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public final class ConversionAdapter extends BaseAdapter
{
  Context context;
  /**
   * Raw list that must hold only ConversationMessage objects, because getView casts every element
   * it reads.
   */
  List items;
  LayoutInflater inflater;
  /**
   * Boxed ids of checked messages, appended and removed by SelectionClickListener; the adapter
   * itself never clears it.
   */
  public List selectedIds = new ArrayList();
  private boolean checkMode = false;

  public ConversionAdapter(List paramList, Context paramContext)
  {
    this.items = paramList;
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
  }

  public final void setItems(List paramList)
  {
    this.items = paramList;
    notifyDataSetChanged();
  }

  public final void setCheckMode(boolean checkMode)
  {
    this.checkMode = checkMode;
  }

  public final boolean isCheckMode()
  {
    return this.checkMode;
  }

  public final void enableCheckMode()
  {
    this.checkMode = true;
    notifyDataSetChanged();
  }

  public final void disableCheckMode()
  {
    // Does not call notifyDataSetChanged, so rows already on screen keep their checkboxes until
    // the list is next redrawn.
    this.checkMode = false;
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
  public final long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public final View getView(int position, View paramView, ViewGroup paramViewGroup)
  {
    ConversionViewHolder localConversionViewHolder;
    int type = ((ConversationMessage)this.items.get(position)).type;
    // A null convertView means there is no row to recycle, so a row is inflated and its views
    // cached in a ConversionViewHolder tag; otherwise the cached holder is reused.
    if(paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.conversionother, null);
      localConversionViewHolder = new ConversionViewHolder(this);
      localConversionViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.checkbox));
      localConversionViewHolder.timeText = ((TextView)paramView.findViewById(R.id.conversionitem_txt_time));
      localConversionViewHolder.outgoingText = ((TextView)paramView.findViewById(R.id.conversionitem_txt_msg_outgoing));
      localConversionViewHolder.incomingText = ((TextView)paramView.findViewById(R.id.conversionitem_txt_msg_incoming));
      paramView.setTag(localConversionViewHolder);
    }
    else
    {
      localConversionViewHolder = (ConversionViewHolder)paramView.getTag();
    }
    // type 1 is a received message, anything else was sent
    if(type == 1)
    {
      localConversionViewHolder.incomingText.setVisibility(View.VISIBLE);
      localConversionViewHolder.incomingText.setBackgroundResource(R.drawable.chat_left);
      localConversionViewHolder.incomingText.setText(((ConversationMessage)this.items.get(position)).content);
      localConversionViewHolder.outgoingText.setVisibility(View.GONE);
    }
    else
    {
      localConversionViewHolder.outgoingText.setVisibility(View.VISIBLE);
      localConversionViewHolder.outgoingText.setBackgroundResource(R.drawable.chat_right);
      localConversionViewHolder.outgoingText.setText(((ConversationMessage)this.items.get(position)).content);
      localConversionViewHolder.incomingText.setVisibility(View.GONE);
    }
    if(this.checkMode)
    {
      localConversionViewHolder.checkBox.setVisibility(View.VISIBLE);
      // The tick comes from the message rather than the view, so a recycled row shows the right
      // state; the listener is rebuilt on each bind with this position.
      localConversionViewHolder.checkBox.setChecked(((ConversationMessage)this.items.get(position)).checked);
      localConversionViewHolder.checkBox.setOnClickListener(new SelectionClickListener(this, position));
    }
    else
    {
      // The listener from an earlier bind stays attached, but a GONE checkbox cannot be clicked.
      localConversionViewHolder.checkBox.setVisibility(View.GONE);
    }
    localConversionViewHolder.timeText.setText(TimeFormatter.format(this.context, ((ConversationMessage)this.items.get(position)).time));
    Log.d("yamede", "messageContent--->" + ((ConversationMessage)this.items.get(position)).content);
    return paramView;
  }
}
