package com.jaltalin.microchat.activity;

import android.text.TextUtils;
import android.util.Log;

import com.jaltalin.microchat.CodedException;
import com.jaltalin.microchat.data.NetUtils;

/**
 * Polls member states once per timeoutMs until inConference turns false.
 */
final class ConferenceStatePollRunnable
  implements Runnable
{
  final ConferenceActivity activity;

  ConferenceStatePollRunnable(ConferenceActivity paramConferenceActivity)
  {
    this.activity = paramConferenceActivity;
  }

  @Override
  public final void run()
  {
    // poll member states for as long as the conference runs
    while (this.activity.inConference)
    {
      Log.d("ConferenceActivity", "我是查询成员状态,   我执行啦啦啦啦啦");
      Log.d("ConferenceActivity", "stateRunnable.conferID:" + this.activity.conferenceId);
      String str1 = this.activity.conferenceId;
      long l1 = System.currentTimeMillis();
      // A failed query leaves str2 null, so that round is skipped and polling goes on.
      String str2 = null;
      try
      {
        NetUtils.getInstance();
        str2 = NetUtils.queryConference(this.activity.userId, this.activity.password, str1);
        Log.d("state", str2);
      }
      catch (CodedException localCodedException)
      {
        localCodedException.printStackTrace();
      }
      if (!TextUtils.isEmpty(str2))
        this.activity.handleStateResult(str2);
      // Only the rest of the period is slept: a 10000 ms period with a 1200 ms query sleeps 8800
      // ms.
      long l2 = System.currentTimeMillis() - l1;
      Log.d("lasttime", "lasttime--->" + l2);
      // A query slower than the period starts the next round at once. The period set below takes
      // effect from the next round.
      if (l2 < this.activity.timeoutMs)
      {
        try
        {
          Thread.sleep(this.activity.timeoutMs - l2);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
      }
      // poll faster while the video source is locked by another member
      if (this.activity.lockedByPeer)
        this.activity.timeoutMs = 3000L;
      else
        this.activity.timeoutMs = 10000L;
    }
  }
}
