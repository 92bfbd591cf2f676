/*
 * Checkbox listener for one conversation row. It captures the message when it is built, and on
 * each click it copies the checkbox state into the message's checked flag and into the adapter's
 * selectedIds list.
 */
package com.jaltalin.microchat.adapter;

import android.view.View;
import android.widget.CheckBox;

final class SelectionClickListener
  implements View.OnClickListener
{
  final ConversionAdapter adapter;
  ConversationMessage message;
  /**
   * Kept boxed so that selectedIds.remove resolves to remove(Object) and drops the id, not the
   * element at that index.
   */
  Integer id;

  public SelectionClickListener(ConversionAdapter paramConversionAdapter, int position)
  {
    this.adapter = paramConversionAdapter;
    this.message = ((ConversationMessage)this.adapter.items.get(position));
    this.id = Integer.valueOf(this.message.id);
  }

  @Override
  public final void onClick(View paramView)
  {
    if(((CheckBox)paramView).isChecked())
    {
      this.adapter.selectedIds.add(this.id);
      this.message.checked = true;
      return;
    }
    this.adapter.selectedIds.remove(this.id);
    this.message.checked = false;
  }
}
