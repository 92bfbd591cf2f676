/*
 * Show, cancel and delayed-clear operations for a transient status text.
 */
package com.jaltalin.microchat.activity;

public interface StatusTextListener {

    public abstract void clearStatus();

    public abstract void showStatus(String s);

    public abstract void delayStatusClear();
}
