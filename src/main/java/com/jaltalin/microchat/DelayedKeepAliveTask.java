/*
 * Runnable for a worker thread: it blocks for three seconds, then asks the service's engine to
 * keep the stored account alive.
 */
package com.jaltalin.microchat;

/**
 * Keep account alive after a short delay.
 */
final class DelayedKeepAliveTask implements Runnable {
    final SpeedyService service;

    /**
     * Construct a new keep account alive runnable.
     *
     */
    DelayedKeepAliveTask(SpeedyService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            // Waits 3 s first. An interrupt only shortens the wait; the keep-alive still runs.
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            // Catching the exception clears the thread's interrupt flag, and it is not set again.
            e.printStackTrace();
        }
        // accountId is the value RegisterTask stored from setAccount, or the id on_reg_state reported.
        service.engine.engine.KeepAccountAlive(service.engine.accountId);
    }
}
