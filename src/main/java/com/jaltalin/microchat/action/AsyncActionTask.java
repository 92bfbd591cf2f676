/*
 * Base AsyncTask that holds an Action and a Context. doInBackground runs the action through
 * executeAction, which subclasses may override, and returns the result as a plain Object.
 */
package com.jaltalin.microchat.action;

import android.content.Context;
import android.os.AsyncTask;

public class AsyncActionTask extends AsyncTask<Object, Object, Object> {
	protected Action action;
	protected Context context;

	public AsyncActionTask(Context context,Action action){
		this.context = context;
		this.action = action;
	}
	
	protected ActionResult executeAction(Object... params){
		return action.executeAction(context,params);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return executeAction(params);
	}
}
