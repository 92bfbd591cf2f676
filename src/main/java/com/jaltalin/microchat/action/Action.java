/*
 * Contract for one background operation: it takes a context and untyped arguments and returns an
 * ActionResult.
 */
package com.jaltalin.microchat.action;

import android.content.Context;

public interface Action {
	public ActionResult executeAction(Context context,Object... params);
}
