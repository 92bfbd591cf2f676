/*
 * Handles the operation popup's buttons: it dismisses operationPopup first, then picks an action
 * by the clicked view's id. For removing group members it looks up the current group's name among
 * groupLayout's buttons and starts GroupMemberActivity for a result.
 */
package com.jaltalin.microchat.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jaltalin.microchat.R;

final class GroupMenuClickListener implements View.OnClickListener {
    final ContactActivity2 activity;

    GroupMenuClickListener(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Dismissed before the switch, so even an unknown id closes the popup.
        this.activity.operationPopup.dismiss();
        switch (paramView.getId())
        {
            case R.id.add_contact:
                this.activity.startAddContact();
                break;
            case R.id.add_group:
                ContactActivity2.showGroupDialog(this.activity, 0, 11);
                break;
            case R.id.edit_group:
                ContactActivity2.showGroupDialog(this.activity, 0, 12);
                break;
            case R.id.add_group_member:
                // The add-member button calls startEditGroup, while del_group_member builds its
                // own intent below.
                this.activity.startEditGroup();
                break;
            case R.id.del_group_member:
            {
                // groupLayout buttons carry group ids as view ids; the loop stops at i - 1, so the
                // last child is never compared, and every earlier child is cast to Button.
                int i = this.activity.groupLayout.getChildCount();
                // The group name falls back to a default title when no button matches the selected group
                CharSequence str = "删除组成员";
                for (int j = 0; j < i - 1; j++)
                {
                    Button localButton = (Button)this.activity.groupLayout.getChildAt(j);
                    int k = localButton.getId();
                    // Example: with currentGroupId 3, the button whose id is 3 supplies the name;
                    // with no match the default label is sent.
                    if (k != this.activity.currentGroupId)
                        continue;
                    Log.d("ContactActivity2", "找到对应的按钮了。" + k);
                    str = localButton.getText();
                    break;
                }
                Intent localIntent = new Intent(this.activity, GroupMemberActivity.class);
                // Request code 12 comes back to onActivityResult; the group id and name travel
                // with it.
                localIntent.putExtra("mode", 12);
                localIntent.putExtra("gid", this.activity.currentGroupId);
                localIntent.putExtra("group_name", str);
                this.activity.startActivityForResult(localIntent, 12);
                break;
            }
            case R.id.del_group:
                ContactActivity2.confirmDeleteGroup(this.activity);
                break;
            default:
                break;
        }
    }
}
