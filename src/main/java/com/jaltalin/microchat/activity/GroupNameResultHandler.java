/*
 * Applies the group name dialog's result for ContactActivity2 through GroupProvider. Mode 12
 * renames the group identified by currentGroupId and rebuilds the group buttons. Mode 11 inserts a
 * new group, switches the screen to group mode on that group and empties the list, or shows an
 * error toast if the insert returns no URI. An empty name changes nothing in either mode, and any
 * other mode value is ignored.
 */
package com.jaltalin.microchat.activity;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jaltalin.microchat.R;

import java.util.ArrayList;

final class GroupNameResultHandler implements GroupNameListener {

    GroupNameResultHandler(ContactActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupNameFinished(String groupName, int mode) {
        Log.d("ContactActivity2", "finish.groupName:" + groupName + " type:" + mode);
        // A null or zero-length name stops here in both modes. A name made only of spaces counts
        // as non-empty and goes through.
        if(TextUtils.isEmpty(groupName))
        {
            if(mode == 12)
            {
                Log.d("ContactActivity2", "\u5904\u4E8E\u7F16\u8F91\u6A21\u5F0F\uFF0C\u4F46\u6CA1\u6709\u586B\u5199\u7EC4\u540D\uFF0C\u6240\u4EE5\u7F16\u8F91\u65E0\u6548\u3002");
                return;
            }
            if(mode == 11)
                Log.d("ContactActivity2", "\u5904\u4E8E\u6DFB\u52A0\u6A21\u5F0F\uFF0C\u4F46\u6CA1\u6709\u586B\u5199\u7EC4\u540D\uFF0C\u6240\u4EE5\u6DFB\u52A0\u65E0\u6548\u3002");
        } else
        if(mode == 12)
        {
            Log.d("ContactActivity2", "\u5904\u4E8E\u7F16\u8F91\u6A21\u5F0F\uFF0C\u7F16\u8F91\u540E\u7684\u7EC4\u540D\u4E3A\uFF1A" + groupName);
            // The row is addressed by appending activity.currentGroupId to the provider URI, so groupId
            // must already point at the group being edited.
            Uri uri = com.jaltalin.microchat.providers.GroupProvider.CONTENT_URI.buildUpon().appendPath(String.valueOf(activity.currentGroupId)).build();
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("group_name", groupName);
            // update returns the number of rows changed. That count is only logged, so a rename
            // that matches no row still rebuilds the buttons.
            int i = activity.resolver.update(uri, contentvalues, null, null);
            Log.d("ContactActivity2", "\u7F16\u8F91\u7EC4\u7ED3\u679C\uFF1A" + i);
            // Rebuild the group row so the renamed button and the title show the new name.
            ContactActivity2.refreshGroupButtons(activity, activity.currentGroupId);
        } else
        if(mode == 11)
        {
            Log.d("ContactActivity2", "\u5904\u4E8E\u6DFB\u52A0\u6A21\u5F0F\uFF0C\u6DFB\u52A0\u7684\u7EC4\u540D\u4E3A\uFF1A" + groupName);
            ContentValues contentvalues1 = new ContentValues();
            contentvalues1.put("group_name", groupName);
            contentvalues1.put("group_visible", Integer.valueOf(0));
            Uri uri1 = activity.resolver.insert(com.jaltalin.microchat.providers.GroupProvider.CONTENT_URI, contentvalues1);
            Log.d("ContactActivity2", "\u6DFB\u52A0\u7EC4\u7ED3\u679C\uFF1A" + uri1);
            if(uri1 != null)
            {
                activity.previousListMode = activity.listMode;
                ContactActivity2.setGroupListMode(activity);
                // The new row id is the last URI segment, so a URI ending in /5 gives group 5. A
                // non-numeric segment throws NumberFormatException.
                int j = Integer.valueOf(uri1.getLastPathSegment());
                activity.currentGroupId = j;
                ContactActivity2.refreshGroupButtons(activity, j);
                // The new group has no members yet, so the list is emptied directly instead of
                // being queried.
                activity.contactAdapter.setContacts(new ArrayList());
                activity.contactAdapter.notifyDataSetChanged();
            } else
            {
                String s = activity.getResources().getString(R.string.group_add_error);
                ContactActivity2.showToast(activity, s, Toast.LENGTH_SHORT);
                return;
            }
        }
    }

    final ContactActivity2 activity;
}
