/*
 * Hosts the app's main screen, a portrait-locked host with five tabs whose starting tab comes from
 * an int extra in the launch intent. While the activity is resumed, a receiver listens for two
 * broadcasts: one starts a ClearConfigTask thread, and the other shows or hides the tab bar and
 * records the result in tabHidden. dispatchKeyEvent reads tabHidden to choose between a refusal
 * toast and an exit confirmation dialog. The options menu is rebuilt each time it opens with a
 * single Exit item, which stops the services and ends the process.
 */
package com.jaltalin.microchat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.jaltalin.microchat.activity.ChatListActivity;
import com.jaltalin.microchat.activity.ConferenceActivity;
import com.jaltalin.microchat.activity.ContactActivity2;
import com.jaltalin.microchat.activity.MoreActivity;
import com.jaltalin.microchat.activity.PhoneActivity;
import com.jaltalin.microchat.activity.VitimePrefActivity;
import com.jaltalin.microchat.widget.PanTabActivity;
import com.jaltalin.microchat.widget.PanTabHost;

public class MicroChatActivity extends PanTabActivity
{
  /**
   * Created once in onResume and reused afterwards, registered in every onResume and unregistered
   * in onPause, so broadcasts arrive only while the activity is in the foreground.
   */
  private BroadcastReceiver closeReceiver;
  /**
   * Set to this in onCreate and used as the dialog builder's context, so the back-key dialog needs
   * onCreate to have run.
   */
  public Context context;
  /**
   * Set to true by both exit branches of onOptionsItemSelected, just before the process is killed.
   */
  boolean exiting = false;
  /**
   * Starts false, so back asks for confirmation until a "close_tab_widget" broadcast hides the
   * tabs.
   */
  boolean tabHidden = false;

  // Handles the close broadcast and the tab widget visibility broadcast.
  void handleCloseIntent(Intent paramIntent)
  {
    if ("com.jaltalin.microchat.closemicrochat".equals(paramIntent.getAction()))
    {
      // A broadcast registered without a handler is delivered on the main thread, so the task runs
      // on its own thread instead.
      new Thread(new ClearConfigTask(this)).start();
    }
    else if ("close_tab_widget".equals(paramIntent.getAction()))
    {
      // A broadcast that has no "visible" extra reads as false and hides the tabs.
      boolean visible = paramIntent.getBooleanExtra("visible", false);
      Log.d("MicroChatActivity", "visible." + visible);
      if (visible)
      {
        // tabHidden is kept in step so the back key knows which path to take.
        getTabWidget().setVisibility(View.VISIBLE);
        this.tabHidden = false;
      }
      else
      {
        // GONE also frees the space the tabs took.
        getTabWidget().setVisibility(View.GONE);
        this.tabHidden = true;
      }
    }
  }

  /**
   * Each call appends one tab, so the order of calls in onCreate fixes the tab indexes. The title
   * is resolved from a string resource, the same icon resource is passed twice, and the content
   * intent starts activityClass inside the tab.
   */
  private void addTab(String tag, int titleRes, int iconRes, Class activityClass)
  {
    PanTabHost localPanTabHost = getTabHost();
    localPanTabHost.addTab(localPanTabHost.newTabSpec(tag, 
    		getResources()
      .getString(titleRes), iconRes, iconRes)
      	.setContent(new Intent(this, activityClass)));
  }

  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    Log.i("MicroChatActivity", "dispatchKeyEvent.code:" + paramKeyEvent.getKeyCode());
    // Stays true when the back press is handled here, which tells the framework the event is
    // consumed.
    boolean bool = true;
    // Only the first press of the back key (ACTION_DOWN, repeat 0) is taken, so holding the key
    // opens one dialog, not many. Every other event goes to the superclass.
    if ((paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
        && (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
        && (paramKeyEvent.getRepeatCount() == 0)) 
    {
	      // While the tabs are hidden the app cannot be left with back; a short toast explains why.
	      if (this.tabHidden)
	      {
	        Toast.makeText(this, getText(R.string.exit_app_error), 
	          Toast.LENGTH_SHORT).show();
	      }
	      else
	      {
	        // The two buttons get listeners built with this activity; pressing neither leaves the
	        // activity running.
	        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
	        builder.setTitle(R.string.confirm_exit);
	        builder.setNegativeButton(getResources().getString(R.string.cancel), 
	          new CancelClickListener(this));
	        builder.setPositiveButton(getResources().getString(R.string.is_confirm),
	          new ExitClickListener(this));
	        builder.create().show();
	      }
    }
   else {
      // The result for every other key event comes from the superclass.
      bool = super.dispatchKeyEvent(paramKeyEvent);
    }
    return bool;
  }

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Log.d("MicroChatActivity", "onCreate");
    // Locked to portrait, so onConfigurationChanged only delegates to the superclass.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    this.context = this;
    setContentView(R.layout.main);
    // The tabs get indexes in the order they are added: contact 0, session 1, conference 2, dialer
    // 3, more 4.
    addTab("key_contact", R.string.key_contact, 
      R.drawable.lianxiren_bkg, ContactActivity2.class);
    addTab("key_microchat", R.string.session, 
      R.drawable.weiliao_bkg, ChatListActivity.class);
    addTab("key_conference", R.string.key_conference, 
      R.drawable.huiyi_bkg, ConferenceActivity.class);

    addTab("key_groupchat", R.string.bohaomianban, 
      R.drawable.bohao_bkg, PhoneActivity.class);
    addTab("key_more", R.string.key_more, 
      R.drawable.more_bkg, MoreActivity.class);

    Intent localIntent = getIntent();
    // When the extra is missing the default 0 selects the contact tab; for example a value of 1
    // opens ChatListActivity.
    int i = localIntent.getIntExtra(TextCodec.tabPackageName, 0);
    getTabHost().setCurrentTab(i);
  }

  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    Log.d("MicroChatActivity", "onCreateOptionsMenu");
    return super.onCreateOptionsMenu(paramMenu);
  }

  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    Log.d("MicroChatActivity", "onNewIntent.intent:" + paramIntent);
  }

  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
		boolean bool = true;
	  Log.d("MicroChatActivity", "onOptionsItemSelected");
	 
	  switch (paramMenuItem.getItemId())
	  {
	   // The process kill must come last because no code after it runs; the services are unbound
	   // and stopped first so they go down in order.
	   case 1:
	      AppContext.getInstance().shutdown();
	      finish();
	      SpeedApplication.getInstance().unbindSpeedyService();
	      stopService(new Intent(MicroChatActivity.this, SpeedyService.class));
	      exiting = true;
	      CallManager.initialized = false;
	      stopService(new Intent(MicroChatActivity.this, VitimeService.class));			
	      finish();
	      android.os.Process.killProcess(android.os.Process.myPid());
	      break;
	      
	    // Same shutdown as id 1 but without AppContext.shutdown().
	    case 2:
	      Log.d("MicroChatActivity", "unBindService");
	      SpeedApplication.getInstance().unbindSpeedyService();
	      stopService(new Intent(MicroChatActivity.this, SpeedyService.class));
	      exiting = true;

	      CallManager.initialized = false;
	      stopService(new Intent(MicroChatActivity.this, VitimeService.class));
	      finish();
	      android.os.Process.killProcess(android.os.Process.myPid());
	      break;

	    // Opens the preferences screen, then falls through so the superclass still sees the item
	    // and supplies the result.
	    case 5:
	      startActivity(new Intent(MicroChatActivity.this, VitimePrefActivity.class));
	      // falls through
	      
	    default:
	      bool = super.onOptionsItemSelected(paramMenuItem);
	      break;
	  }
	  return bool;	   
  }

  protected void onPause()
  {
    super.onPause();
    Log.d("MicroChatActivity", "onPause");
    if (this.closeReceiver != null)
      unregisterReceiver(this.closeReceiver);
  }

  public boolean onPrepareOptionsMenu(Menu paramMenu)
  {
    Log.d("MicroChatActivity", "onPrepareOptionsMenu." + paramMenu.size());
    // Clearing first stops the Exit item (id 1, handled as case 1) from being added again each
    // time the menu opens.
    paramMenu.clear();
    paramMenu.add(0, 1, 1, R.string.exit).setIcon(android.R.drawable.ic_menu_close_clear_cancel);

    // When loginState is 0 a line is only logged; no menu item is added.
    if (AppContext.loginState == 0) {
      Log.d("MicroChatActivity", "添加菜单项，重新登录。");
    }
    
    return super.onPrepareOptionsMenu(paramMenu);
  }

  protected void onResume()
  {
    long l1 = System.currentTimeMillis();
    super.onResume();
    Log.d("MicroChatActivity", "onResume");
    // The receiver is created only the first time; later resumes register the same object again.
    if (this.closeReceiver == null) 
    {
      this.closeReceiver = new MicroChatReceiver(this);
    }
    // Both actions go into one filter, and they match the two strings that handleCloseIntent
    // compares.
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("close_tab_widget");
    localIntentFilter.addAction("com.jaltalin.microchat.closemicrochat");
    registerReceiver(this.closeReceiver, localIntentFilter);
    // Elapsed milliseconds spent in onResume, written to the log.
    long l2 = System.currentTimeMillis() - l1;
    Log.d("MicroChatActivity", "onActivityResult:" + l2);
  }
}
