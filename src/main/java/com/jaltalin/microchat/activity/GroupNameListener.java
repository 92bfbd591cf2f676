/*
 * Receives a typed group name and the dialog's mode, 11 or 12.
 */
package com.jaltalin.microchat.activity;

interface GroupNameListener {

    void onGroupNameFinished(String groupName, int mode);
}
