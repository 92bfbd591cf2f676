/*
 * Binder that carries a SpeedyService reference, so a client holding this binder can reach the
 * service object directly and call its methods.
 */
package com.jaltalin.microchat;

import android.os.Binder;

/**
 * Binder that hands the service to its clients.
 */
public final class SpeedyLocalBinder extends Binder {

    final SpeedyService service;

    /**
     * Local binder.
     *
     */
    public SpeedyLocalBinder(SpeedyService service) {
        this.service = service;
    }

    /**
     * Get the managed service.
     *
     * @return The service.
     */
    public final SpeedyService getService() {
        // Always the instance given to the constructor, so every bound client gets the same
        // service.
        return service;
    }
}
