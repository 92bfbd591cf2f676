/*
 * The five moderator operations; conferenceAction sends the chosen constant's name as its action
 * value.
 */
package com.jaltalin.microchat.data;

public enum ConferenceAction
{
  mute, unmute, kick, lock, unlock
}
