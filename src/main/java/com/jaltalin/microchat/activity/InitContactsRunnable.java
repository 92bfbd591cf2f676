package com.jaltalin.microchat.activity;

final class InitContactsRunnable implements Runnable
{

	final InitActivity activity;

	InitContactsRunnable(InitActivity initactivity)
	{
		activity = initactivity;
	}

	/**
	 * Only calls doLogin; nothing here loads contacts.
	 */
	public final void run()
	{
		activity.doLogin();
	}
}
