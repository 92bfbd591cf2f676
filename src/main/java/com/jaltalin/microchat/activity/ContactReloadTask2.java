/*
 * Reloads local contacts off the UI thread through initLocalMobiles(-1). When the returned
 * ActionResult code is 0, it starts a fresh contact search with a null keyword. Before running, it
 * cancels the activity's loadTask if that task is still running, so an older search cannot land
 * after the reload.
 */
package com.jaltalin.microchat.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.jaltalin.microchat.action.ActionResult;

final class ContactReloadTask2 extends AsyncTask {

    ContactReloadTask2(ContactActivity2 contactactivity2) {
        activity = contactactivity2;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
            return activity.initLocalMobiles(-1);
    }

    @Override
    protected void onPostExecute(Object obj) {
        activity.dismissProgressDialog();
        ActionResult actionresult = (ActionResult)obj;
        // Reset to 0 whatever the result, before any search is started.
        activity.searchState = 0;
        if(actionresult.getResultCode() == 0)
        {
            Log.d("ContactActivity2", "验证联系人成功，现在需要刷新界面数据列表。");
            ContactActivity2.searchContacts(activity, null);
        } else
        {
            Log.d("ContactActivity2", "重新加载联系人失败：" + actionresult.getResultMessage());
            // Code -100 is a failure that only gets an extra log line. Nothing else is handled
            // differently.
            if(actionresult.getResultCode() == -100)
                Log.d("ContactActivity2", "没有新的联系人要处理。");
        }
    }

    @Override
    protected void onPreExecute() {
        // Only a task in the RUNNING state is cancelled. A pending or finished loadTask is left as
        // it is.
        if(activity.loadTask != null && activity.loadTask.getStatus() == android.os.AsyncTask.Status.RUNNING)
        {
            Log.d("ContactActivity2", "结束查询线程。");
            activity.loadTask.cancel(true);
            activity.loadTask = null;
        }
    }

    final ContactActivity2 activity;
}
