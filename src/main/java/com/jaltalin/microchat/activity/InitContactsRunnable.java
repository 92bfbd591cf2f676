package com.jaltalin.microchat.activity;

final class InitContactsRunnable implements Runnable
{

	final InitActivity activity;

	InitContactsRunnable(InitActivity initactivity)
	{
		activity = initactivity;
	}

	/**
	 * Calls doLogin, then opens the login screen.
	 */
	public final void run()
	{
		activity.doLogin();
		InitActivity.goToLogin(activity);
	}
}
