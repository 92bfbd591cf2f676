/*
 * Application object that starts VitimeService and installs CrashHandler when it is created, and
 * keeps the binding to SpeedyService. The static accessors go through the instance that the
 * constructor stores, and give other classes the bound service, system services and a CPU level
 * read from sysfs. serviceBound guards bind and unbind, so calling either one twice has no further
 * effect.
 */
package com.jaltalin.microchat;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.io.InputStream;

public class SpeedApplication extends NgnApplication {
	
	/**
	 * Assigned by the constructor, which runs when the system creates the application.
	 */
	private static SpeedApplication instance;
	private ServiceConnection serviceConnection = new SpeedServiceConnection(this);

	SpeedyService service;
	
	boolean serviceBound = false;
	
	/**
	 * Output is read in 1024-byte chunks and each chunk is decoded with the platform charset.
	 * Stderr is merged into stdout. On any exception the text read so far, possibly empty, is
	 * returned.
	 */
	private static String runCommand(String[] command, String directory)
    {
        String output = "";
        try
        {
            ProcessBuilder processBuilder = new ProcessBuilder(command);
       
            // Set working directory only if we are provided one (if not provided,
            // we just take the java defaults, which is the current directory).
            if(directory != null)
            {
                processBuilder.directory(new File(directory));
            }
       
            // Redirect stderr into stdout
            processBuilder.redirectErrorStream(true);
       
            // Start this external process
            Process process = processBuilder.start();
            InputStream processOutput = process.getInputStream();
       
            // Read the process output until it ends.
            byte[] bytes = new byte[1024];
            int count;
            while((count = processOutput.read(bytes)) != -1)
            {
                output += new String(bytes, 0, count);
            }
       
            // Will only reach here once the processOutput stream is finished.
            processOutput.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return output;
    }
	public SpeedApplication() {
		instance = this;
		
	}
	public static SpeedApplication getInstance() {
		// With no instance yet, one is constructed here, and its constructor stores it in
		// instance.
		if (instance == null) {
			Log.d("SpeedApplication", "sInstance==null");
			instance = new SpeedApplication();
		}
		return instance;
	}

	public static SpeedyService getService() {
		// Null until the service connection fills in service.
		SpeedyService service = getInstance().service;
		Log.d("SpeedApplication", "mService.service:" + service);
		return service;
	}
	public static int getCpuLevel() {
		int i = 1;
		try {
			// Only the first output line is parsed. "1200000\n" gives 1200000, which is at least
			// 990000, so level 2; "800000" gives level 1; empty or non-numeric output throws and
			// leaves the level at 1.
			int j = Integer.parseInt(runCommand(new String[] {
					"/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq" },
					"/system/bin/").split("\n")[0]);
			if (j >= 990000)
				i = 2;
		} catch (Exception e) {
		}
		return i;
	}
	public static PowerManager getPowerManager() {
		return (PowerManager) getInstance().getSystemService(Context.POWER_SERVICE);
	}

	public static KeyguardManager getKeyguardManager() {
		return (KeyguardManager) getInstance().getSystemService(Context.KEYGUARD_SERVICE);
	}

	/**
	 * SIP 注册失败：记为未注册（离线图标和 30 秒后的重试已由调用者安排）。
	 */
	static void onRegistrationFailed() {
		AppContext.loginState = 0;
	}

	/**
	 * 绑定 SpeedyService；连接后 SpeedServiceConnection 设置 service。已绑定时不再绑定。
	 */
	public final void bindSpeedyService() {
		if (!this.serviceBound) {
			// The flag holds bindService's result, so a failed bind leaves it false and the next
			// call tries again.
			this.serviceBound = bindService(new Intent(this, SpeedyService.class),
					this.serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	final void unbindSpeedyService() {
		if (this.serviceBound) {
			// The guard matters because unbindService throws IllegalArgumentException for a
			// connection that is not bound.
			unbindService(this.serviceConnection);
			this.serviceBound = false;
		}
	}
	public final void startVitimeService() {
		Log.d("SpeedApplication", "startService:" + this);
		startService(new Intent(this, VitimeService.class));
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("SpeedApplication", "onCreate.");
		
		 // VitimeService is started before CrashHandler is initialised.
		 startVitimeService();
		 CrashHandler.getInstance().init(getApplicationContext());	
		 
	}
	public void onLowMemory() {
		super.onLowMemory();
		Log.d("SpeedApplication", "onLowMemory:" + this.service);
	}
}
