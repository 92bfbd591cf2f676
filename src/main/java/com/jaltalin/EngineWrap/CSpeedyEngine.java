/*
 * Wraps a native engine object behind a long handle and forwards every engine operation through
 * SpeedyEngineJNI, passing the handle along with this wrapper. The callback-and-config constructor
 * asks the native side to create the engine and marks this wrapper as its owner, so delete or
 * finalize frees it once. The handle-based constructor wraps an existing handle, with or without
 * ownership. Each operation returns the native int result unchanged. None of them checks the
 * handle first, so a call made after delete passes 0 to the native side.
 */
package com.jaltalin.EngineWrap;

public class CSpeedyEngine {
	  /**
	   * Native address of the engine; 0 means nothing is attached, either from the start or after
	   * delete.
	   */
	  private long cPtr;
	  /**
	   * True while this wrapper is responsible for freeing the native object; only an owner
	   * triggers the native delete.
	   */
	  protected boolean swigCMemOwn;
	  
	  public CSpeedyEngine(long cPtr, boolean cMemoryOwn)
	  {
	    this.swigCMemOwn = cMemoryOwn;
	    this.cPtr = cPtr;
	  }
	  
	  /**
	   * Null-tolerant accessor for passing an engine to native calls: a null wrapper becomes
	   * handle 0.
	   */
	  public static long getCPtr(CSpeedyEngine obj)
	  {
	    return obj == null ? 0L : obj.cPtr;
	  }
	  
	  protected void finalize()
	  {
	    delete();
	  }
	  
	  /**
	   * Synchronized so that two threads, or a thread and the finalizer, cannot both see a nonzero
	   * handle and free it twice. The flag is cleared before the native delete, and the handle is
	   * zeroed whether or not this wrapper owned it. A second call therefore does nothing.
	   */
	  public synchronized void delete()
	  {
	    if (this.cPtr != 0L)
	    {
	      if (this.swigCMemOwn)
	      {
	        this.swigCMemOwn = false;
	        SpeedyEngineJNI.delete_CSpeedyEngine(this.cPtr);
	      }
	      this.cPtr = 0L;
	    }
	  }
	  
	  /**
	   * The raw handles of the callback and config wrappers are passed along with the wrappers
	   * themselves; a null callback or config becomes handle 0. The new native engine is owned by
	   * this wrapper (true).
	   */
	  public CSpeedyEngine(MSpeedyEngineCallBack UI_Callback, EngineConfig config)
	  {
	    this(SpeedyEngineJNI.new_CSpeedyEngine(MSpeedyEngineCallBack.getCPtr(UI_Callback), UI_Callback, EngineConfig.getCPtr(config), config), true);
	  }
	  
	  public int Version(){ return SpeedyEngineJNI.CSpeedyEngine_Version(this.cPtr, this);  }
	  public int GetVolume() { return SpeedyEngineJNI.CSpeedyEngine_GetVolume(this.cPtr, this); }
	  public int SetVolume(int iVolume){  return SpeedyEngineJNI.CSpeedyEngine_SetVolume(this.cPtr, this, iVolume);  }
	  public int GetWaveOutDevice(){  return SpeedyEngineJNI.CSpeedyEngine_GetWaveOutDevice(this.cPtr, this);  }
	  public int SetWaveOutDevice(int iDev){  return SpeedyEngineJNI.CSpeedyEngine_SetWaveOutDevice(this.cPtr, this, iDev);  }
	  public int PlaySound(String sound_file_path){  return SpeedyEngineJNI.CSpeedyEngine_PlaySound(this.cPtr, this, sound_file_path);  }
	  public int PlayRingTone(String ringtone_file_path){  return SpeedyEngineJNI.CSpeedyEngine_PlayRingTone(this.cPtr, this, ringtone_file_path);  }
	  public int StopSound(){   return SpeedyEngineJNI.CSpeedyEngine_StopSound(this.cPtr, this);  }
	  public int StopRingTone(){  return SpeedyEngineJNI.CSpeedyEngine_StopRingTone(this.cPtr, this);  }
	  public int NetWorkChange(){  return SpeedyEngineJNI.CSpeedyEngine_NetWorkChange(this.cPtr, this);  }
	  public int SendIM(int account_id, String dst_xname, String IM_content){   return SpeedyEngineJNI.CSpeedyEngine_SendIM(this.cPtr, this, account_id, dst_xname, IM_content);  }
	  public int SendVideoFrame(int call_id, byte[] image_data, int width, int height, int image_size)
	  {   
		 return SpeedyEngineJNI.CSpeedyEngine_SendVideoFrame(this.cPtr, this, call_id, image_data, width, height, image_size);   }

	  public int CallMake(int account_id, String count_name){    return SpeedyEngineJNI.CSpeedyEngine_CallMake(this.cPtr, this, account_id, count_name);   }
	  public int VideoCallMake(int account_id, String count_name){   return SpeedyEngineJNI.CSpeedyEngine_VideoCallMake(this.cPtr, this, account_id, count_name);   }
	  public int CallAnswer(int call_id){   return SpeedyEngineJNI.CSpeedyEngine_CallAnswer(this.cPtr, this, call_id);   }
	  public int CallEnd(int call_id){   return SpeedyEngineJNI.CSpeedyEngine_CallEnd(this.cPtr, this, call_id);   }
	  public int CallHold(int call_id){   return SpeedyEngineJNI.CSpeedyEngine_CallHold(this.cPtr, this, call_id);  }
	  public int CallUnhold(int call_id){   return SpeedyEngineJNI.CSpeedyEngine_CallUnhold(this.cPtr, this, call_id);  }
	  public int CallGenDigits(int call_id, String digits){  return SpeedyEngineJNI.CSpeedyEngine_CallGenDigits(this.cPtr, this, call_id, digits);  }
	  public int AddBuddy(String  buddy_xname){   return SpeedyEngineJNI.CSpeedyEngine_AddBuddy(this.cPtr, this, buddy_xname);  }
	  public int DelBuddy(String  buddy_xname){   return SpeedyEngineJNI.CSpeedyEngine_DelBuddy(this.cPtr, this, buddy_xname); }
	  public int SetAccount(String  user_name, String  domain_name, String  password, String  xname, String OutboundProxy_name, String xcap_root)
	  {    return SpeedyEngineJNI.CSpeedyEngine_SetAccount(this.cPtr, this, user_name, domain_name, password, xname, OutboundProxy_name, xcap_root);  }
	  public int DelAccount(int account_id){   return SpeedyEngineJNI.CSpeedyEngine_DelAccount(this.cPtr, this, account_id);   }
	  public int KeepAccountAlive(int account_id){   return SpeedyEngineJNI.CSpeedyEngine_KeepAccountAlive(this.cPtr, this, account_id);  }
	  public int InitVideoFrame(int width, int height, int size){   return SpeedyEngineJNI.CSpeedyEngine_InitVideoFrame(this.cPtr, this, width, height, size);   }
	}
