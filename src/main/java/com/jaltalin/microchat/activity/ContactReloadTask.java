/*
 * Rebuilds the local contact data through loadLocalMobiles, then drives the UI through handler
 * posts. Code 0 refreshes, clears the first-time flag and posts a new search with the stored
 * keyword; -100 posts a toast; every outcome finally posts DismissDialogTask.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;

import com.jaltalin.microchat.action.ActionResult;

final class ContactReloadTask implements Runnable {
    final ContactActivity activity;

    ContactReloadTask(ContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        ActionResult result = this.activity.loadLocalMobiles();
        // searchState is reset before the result is checked, on every outcome.
        this.activity.searchState = 0;
        if (result.getResultCode() == 0)
        {
            Log.d("ContactActivity", "重新加载联系人成功，现在需要刷新界面数据列表。");
            this.activity.refreshLocalMobiles();
            ContactActivity.clearFirstTimeFlag(this.activity);
            // The list is filled again on the UI thread; searchState was reset above.
            this.activity.handler.post(new Runnable()
            {
                public final void run()
                {
                    ContactActivity.startSearch(activity, activity.searchKeyword);
                }
            });
        }
        else
        {
            Log.d("ContactActivity", "重新加载联系人失败：" + result.getResultMessage());
            // 500L is milliseconds, so the toast appears half a second later; other nonzero codes
            // are only logged.
            if (result.getResultCode() == -100)
                this.activity.handler.postDelayed(new ContactReloadRetryTask(this, result), 500L);
        }
        this.activity.handler.post(new DismissDialogTask(this));
    }
}
