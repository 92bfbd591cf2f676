/*
 * Handles taps on conference member rows. The tapped position is always stored in pendingState;
 * after that, delete mode toggles the row's selection, and other modes show member actions only
 * during a conference.
 */
package com.jaltalin.microchat.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

final class ConferenceItemClickListener implements AdapterView.OnItemClickListener
{
    private final ConferenceActivity activity;

    ConferenceItemClickListener(ConferenceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        this.activity.pendingState = position;

        if (this.activity.deleteMode) {
            // Row 0 can never be selected for deletion.
            if (position != 0) {
                RelativeLayout r_layout = (RelativeLayout)view;
                this.activity.toggleSelection(r_layout, position);
                // The list is redrawn so the toggled selection shows.
                this.activity.memberListAdapter.notifyDataSetChanged();
            } else {
                return;
            }

        }
        else if (this.activity.inConference) {
            this.activity.showMemberActions(position);
        }
    }
}
