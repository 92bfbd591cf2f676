/*
 * Shows the preferences inflated from R.xml.pref in a PreferenceActivity and paints the list
 * background with the black color resource.
 */
package com.jaltalin.microchat.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.jaltalin.microchat.R;

public class VitimePrefActivity extends PreferenceActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.pref);
    getListView().setBackgroundColor(getResources().getColor(R.color.black));
  }
}
