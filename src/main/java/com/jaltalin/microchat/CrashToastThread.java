/*
 * Shows a long error toast saying the app will exit on a thread of its own, adding a low-memory
 * note for OutOfMemoryError.
 */
package com.jaltalin.microchat;

import android.os.Looper;
import android.widget.Toast;

/**
 * 在新线程中弹出异常提示。
 * 
 */
final class CrashToastThread extends Thread
{
	private final Throwable error;
	
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler currentDFH, Throwable error)
	{
		this.crashHandler = currentDFH;
		this.error = error;
	}

	@Override
	public final void run()
	{
		// Toast needs a Looper on the calling thread; loop() then keeps this thread running so the
		// toast can be shown.
		Looper.prepare();
		
		String tip = "很抱歉,程序出现异常,即将退出.";
		
		if(error instanceof OutOfMemoryError)
		{
			tip += "内存不足了，";
		}
		tip += " 日志已经保存在sdcard中！";
		
		Toast.makeText(crashHandler.context, tip, Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
