/*
 * Binder that VitimeService.onBind returns; it only holds a reference to the service that created
 * it.
 */
package com.jaltalin.microchat;

import android.os.Binder;

public final class LocalBinder extends Binder {
	final VitimeService service;

	public LocalBinder(VitimeService paramVitimeService) {
		this.service = paramVitimeService;
	}
}
