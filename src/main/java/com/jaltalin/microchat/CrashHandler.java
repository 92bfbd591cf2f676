/*
 * Process-wide uncaught-exception hook: init stores the context and the previous default handler,
 * then installs this single instance as the default handler for every thread. When a thread dies
 * with a throwable, uncaughtException starts a CrashToastThread and fills deviceInfo with the
 * app's version fields and every declared field of Build. It then has saveCrashLog write those
 * pairs and the stack traces to a timestamped file on external storage. Finally it waits three
 * seconds and kills the process. init must run before any crash, because the crash path reads
 * context without a null check.
 */
package com.jaltalin.microchat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 未捕获异常处理：收集设备信息并保存崩溃日志
 *
 */
public final class CrashHandler implements UncaughtExceptionHandler { 
	                 
    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * hands out this same object.
     */
    private static CrashHandler instance = new CrashHandler(); 
    /**
     * The handler that was the default before init replaced it. It is only forwarded to when
     * isHandler stays false.
     */
    private UncaughtExceptionHandler defaultHandler;    
        
    /**
     * Set by init. uncaughtException dereferences it unguarded, so a crash before init fails
     * inside the handler itself.
     */
    Context context;
    
    /**
     * Raw map of String keys to String values: versionName, versionCode and one entry per Build
     * field name. It is never cleared, so later entries overwrite earlier ones with the same key.
     */
    private Map deviceInfo = new HashMap();
    /**
     * Produces the hyphen-separated year-to-second stamp embedded in the log file name.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    
    private CrashHandler(){                                                   
    } 
    
    public static CrashHandler getInstance() {  
        return instance;  
    }  
        
    
   /**
    * Builds the report as one "key=value" line per deviceInfo entry, followed by the throwable's
    * stack trace and then the trace of each cause down the getCause chain. It returns the file
    * name it built, or null when building the name or writing the file throws.
    */
   private String saveCrashLog(Throwable ex) {   
           StringBuffer crashlog=new StringBuffer();
           for (Object o : deviceInfo.entrySet()) {
                   String key = (String) ((Map.Entry) o).getKey();                                
                   String info = (String) ((Map.Entry) o).getValue();    
                   crashlog.append(key+"="+info + "\n");                 
           }
           Writer writer = new StringWriter();    
           PrintWriter printWriter = new PrintWriter(writer);    
           ex.printStackTrace(printWriter);    
           Throwable cause = ex.getCause();                
           while (cause != null) {                       
                   cause.printStackTrace(printWriter);                            
                   cause = cause.getCause();                                     
           }               
           printWriter.close();    
           String result = writer.toString();      
           crashlog.append(result);
           String filename=null;
           try {
	           long time= System.currentTimeMillis();                           
	           // The stamp has only one-second resolution, so the raw millisecond time is appended
	           // as well. Two crashes in the same second therefore still get different names.
	           filename= "vitime-crash-" + dateFormat.format(new Date()) + "-" + time + ".log"; 
	           // The file is only written when the external storage state equals MEDIA_MOUNTED.
	           // Otherwise nothing is written, and no exception is raised.
	           if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){             
	                                   	File path = new File("/sdcard/");
										if (!path.exists())
											path.mkdirs();
	                    FileOutputStream fos = new FileOutputStream("/sdcard/" +filename);
	                    try {
	                        // getBytes with no argument encodes the text in the platform default
	                        // charset.
	                        fos.write(crashlog.toString().getBytes());
	                    } finally {
	                        // Closing in finally releases the stream even when write throws. That
	                        // exception then reaches the outer catch.
	                        fos.close();
	                    }
	           }
           } catch (Exception e) { 
               Log.e("CrashHandler", "an error occured while writing file...", e);   
               filename =null;
           }
           return filename;
   } 

        
    /**
     * The current default is read before this instance replaces it, so the previous handler can
     * still be reached from uncaughtException.
     */
    public final void init(Context context) { 
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();       
        Thread.setDefaultUncaughtExceptionHandler(this);    
    } 
          
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) { 
    	// Becomes true for any non-null throwable, and that selects the sleep-and-kill branch
    	// below instead of forwarding to defaultHandler.
    	boolean isHandler = false;
    	if(ex!=null) {
    		isHandler = true;
    		

			// Started before device info is collected, so it runs in parallel with the collection
			// and file writing. It receives this handler and the throwable.
			CrashToastThread toastThread = new CrashToastThread(this, ex);
			toastThread.start();
    		//收集设备参数信息         
    		try {               
    			PackageManager pm = context.getPackageManager();               
    			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
    			if (pi != null) {                                          
    				// A missing versionName is stored as the four-letter string "null", which
    				// keeps every map value a non-null String for saveCrashLog's cast.
    				String versionName = pi.versionName == null ? "null" : pi.versionName;    
    				String versionCode = pi.versionCode + "";                        
    				deviceInfo.put("versionName", versionName);                       
    				deviceInfo.put("versionCode", versionCode);          
    			}                  
    		} catch (PackageManager.NameNotFoundException e) {                      
    			Log.e("CrashHandler", "an error occured when collect package info", e);        
    		}                  
    	    // Build's fields are static, so get(null) reads them, and setAccessible opens the
    	    // non-public ones. A field whose value is null makes toString throw. The catch logs
    	    // that field and moves on to the next one.
    	    Field[] fields = Build.class.getDeclaredFields();                      
    		for (Field field : fields) {  
    		    try {                        
    		    	field.setAccessible(true);                    
    		    	deviceInfo.put(field.getName(), field.get(null).toString());                               
    		    	Log.d("CrashHandler", field.getName() + " : " + field.get(null)); 
				} catch (Exception e) {                   
					Log.e("CrashHandler", "an error occured when collect crash info", e);               
				}                  
			}          
        
    		// 保存错误报告文件  
    		saveCrashLog(ex);   
    	}
        // When forwarding is not chosen, the handler sleeps 3000 ms, which gives the started
        // thread time to run. It then kills its own pid and calls System.exit(1) as a second way
        // to stop.
        if (!isHandler && defaultHandler != null) {    
        	defaultHandler.uncaughtException(thread, ex);              
        } else {    
        	try {                        
        		Thread.sleep(3000);                                         
        	} catch (InterruptedException e) {                                                   
        		Log.e("CrashHandler", "error : ", e);      
        	}                              
        	android.os.Process.killProcess(android.os.Process.myPid());              
        	System.exit(1);              
        }       
    } 
}
