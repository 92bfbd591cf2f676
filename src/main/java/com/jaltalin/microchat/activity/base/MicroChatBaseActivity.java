/*
 * Abstract Activity base that gives subclasses toast helpers, one progress dialog per activity,
 * and static access to the stored login phone and password through the AppContext preferences.
 * showProgressDialog creates the dialog on first use, and dismissProgressDialog closes it only
 * while it is showing.
 */
package com.jaltalin.microchat.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.TextCodec;

public abstract class MicroChatBaseActivity extends android.app.Activity
{
  public FrameLayout contentLayout;
  protected ProgressDialog progressDialog;

  public static void showToast(Context context, String text)
  {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }

  public static void showToast(Context context, String text, int duration)
  {
    Toast.makeText(context, text, duration).show();
  }

  /**
   * Reads the phone number saved under the identity preference key, and returns an empty string
   * when nothing has been stored.
   */
  public static String getLoginTel()
  {
    return AppContext.getInstance().getPreferences().getString("IDENTITY_TEL.gaohongvitime", "");
  }

  public static String getLoginPassword()
  {
    // the stored password has to be decoded before use
    return TextCodec.decode(AppContext.getInstance().getPreferences().getString("IDENTITY_PASSWORD.gaohongvitime", ""));
  }

  /**
   * Empty hook with no body here; subclasses override it to load their own data.
   */
  protected void initData()
  {
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Reuses the same dialog on every call and only replaces its message, so repeated calls never
   * stack dialogs.
   */
  public final void showProgressDialog(int resId)
  {
    if(progressDialog == null)
    {
      progressDialog = new ProgressDialog(this);
      // Cancelable, so the user can close it with the back key; progressDialog still holds the
      // instance, which the next call reuses.
      progressDialog.setCancelable(true);
    }
    progressDialog.setMessage(getResources().getString(resId));
    progressDialog.show();
  }

  public final void dismissProgressDialog()
  {
    if(progressDialog != null)
    {
      if(progressDialog.isShowing())
      {
        progressDialog.dismiss();
        return;
      }
    }
  }
}
