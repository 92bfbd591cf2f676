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
      String conferenceId = this.activity.conferenceId;
      long startTime = System.currentTimeMillis();
      // A failed query leaves result null, so that round is skipped and polling goes on.
      String result = null;
      try
      {
        NetUtils.getInstance();
        result = NetUtils.queryConference(this.activity.userId, this.activity.password, conferenceId);
        Log.d("state", result);
      }
      catch (CodedException localCodedException)
      {
        localCodedException.printStackTrace();
      }
      if (!TextUtils.isEmpty(result))
        this.activity.handleStateResult(result);
      // Only the rest of the period is slept: a 10000 ms period with a 1200 ms query sleeps 8800
      // ms.
      long elapsed = System.currentTimeMillis() - startTime;
      Log.d("lasttime", "lasttime--->" + elapsed);
      // A query slower than the period starts the next round at once. The period set below takes
      // effect from the next round.
      if (elapsed < this.activity.timeoutMs)
      {
        try
        {
          Thread.sleep(this.activity.timeoutMs - elapsed);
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
