/*
 * Looks up one contact's numbers off the UI thread and then offers them in a choice dialog.
 * doInBackground calls SelectContactActivity.queryNumberFor and packs a list result together with
 * the item and checkbox it was given. onPostExecute runs on the UI thread: it logs a null result,
 * shows a String as a toast and log line, and otherwise appends a cancel entry and opens the
 * dialog built by createDialog.
 */
package com.jaltalin.microchat.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.CheckBox;

import com.jaltalin.microchat.R;

import java.util.ArrayList;

final class ContactNumberQueryTask extends AsyncTask<Object, Integer, Object>{
	final SelectContactActivity activity;
	
	ContactNumberQueryTask(SelectContactActivity activity){
		this.activity = activity;
		
	}

	/**
	 * params must be {ContactItem, CheckBox}. Returns null on failure, a String message, or {item,
	 * box, list}.
	 */
	protected final Object doInBackground(Object params[])
	{
		//取第一个元素为ContactItem,第二个元素为CheckBox
		ContactItem item = (ContactItem)params[0];
		CheckBox box = (CheckBox)params[1];
		// Any result other than null, a String or an ArrayList is turned into null and only
		// logged.
		Object options = SelectContactActivity.queryNumberFor(this.activity, item.contact.id);
		if(options == null)
		{
			return null;
		} else
		if((options instanceof String))
		{
			return options;
		} else
		if((options instanceof ArrayList))
		{
			// The item and box travel inside the result array because onPostExecute receives
			// nothing but the return value.
			Object results[] = {
				item, box, options
			};
			return results;
		} else
		{
			return null;
		}
	}

	protected final void onPostExecute(Object results)
	{
		//当处理完毕后根据返回的结果弹出对话框以提供选择
		if(results == null)
		{
			Log.d("SelectContactActivity", "查询出错。");
		} else
		if((results instanceof String))
		{
			SelectContactActivity.showToast(this.activity, results.toString(), 0);
			Log.d("SelectContactActivity", results.toString());
		} else
		{
			// Cancel is appended last because the dialog listener treats the final index as
			// cancel. The list must hold only Strings, or toArray throws ArrayStoreException.
			Object result[] = (Object[])results;
			ContactItem item = (ContactItem)result[0];
			CheckBox box = (CheckBox)result[1];
			ArrayList options = (ArrayList)result[2];
			//添加一个取消按钮
			options.add(activity.getResources().getString(R.string.cancel));
			String cc[] = (String[])options.toArray(new String[options.size()]);
			AlertDialog alertdialog = SelectContactActivity.createDialog(this.activity, cc, box, item);
			alertdialog.show();
		}
	}
}
