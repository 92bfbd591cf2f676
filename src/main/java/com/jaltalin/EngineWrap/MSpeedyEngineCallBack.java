/*
 * Java side of a SWIG director: native engine events arrive through these on_* methods, which a
 * subclass can override to react to registration, calls, holds, messages, buddy presence and
 * video. The no-argument constructor creates the native peer and then connects this Java object to
 * it. An instance is then passed to the CSpeedyEngine constructor. The base on_* methods only
 * forward their arguments to the matching SpeedyEngineJNI call. swigReleaseOwnership and
 * swigTakeOwnership move the duty of freeing the peer, updating both the local flag and the native
 * side.
 */
package com.jaltalin.EngineWrap;

public class MSpeedyEngineCallBack {
	  private long cPtr;
	  protected boolean swigCMemOwn;
	  
	  public MSpeedyEngineCallBack(long cPtr, boolean cMemoryOwn)
	  {
	    this.swigCMemOwn = cMemoryOwn;
	    this.cPtr = cPtr;
	  }
	  
	  public static long getCPtr(MSpeedyEngineCallBack obj)
	  {
	    return obj == null ? 0L : obj.cPtr;
	  }
	  
	  protected void finalize()
	  {
	    delete();
	  }
	  
	  public synchronized void delete()
	  {
	    if (this.cPtr != 0L)
	    {
	      if (this.swigCMemOwn)
	      {
	        this.swigCMemOwn = false;
	        SpeedyEngineJNI.delete_MSpeedyEngineCallBack(this.cPtr);
	      }
	      this.cPtr = 0L;
	    }
	  }
	  
	  /**
	   * Clearing ownership first means delete only zeroes the handle and never frees the native
	   * peer from here.
	   */
	  protected void swigDirectorDisconnect()
	  {
	    this.swigCMemOwn = false;
	    delete();
	  }
	  
	  /**
	   * Hands responsibility for freeing the peer to native code; after this, delete and finalize
	   * only drop the handle.
	   */
	  public void swigReleaseOwnership()
	  {
	    this.swigCMemOwn = false;
	    SpeedyEngineJNI.MSpeedyEngineCallBack_change_ownership(this, this.cPtr, false);
	  }
	  
	  public void swigTakeOwnership()
	  {
	    this.swigCMemOwn = true;
	    SpeedyEngineJNI.MSpeedyEngineCallBack_change_ownership(this, this.cPtr, true);
	  }
	  
	  public void on_log_info(int logLevel, String logMessage, int msgLen)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_log_info(this.cPtr, this, logLevel, logMessage, msgLen);
	  }
	  
	  public void on_reg_state(int statusCode, int account_id)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_reg_state(this.cPtr, this, statusCode, account_id);
	  }
	  
	  public void on_call_incoming(int call_id, String from_xName, String toxName)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_call_incoming(this.cPtr, this, call_id, from_xName, toxName);
	  }
	  
	  public void on_call_ringback(int call_id, int ring_type)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_call_ringback(this.cPtr, this, call_id, ring_type);
	  }
	  
	  /**
	   * Pointer arguments are lowered to raw handles, so a null imageData or frameSize becomes 0;
	   * frameSize is also passed as the Java object.
	   */
	  public void on_remote_video_state(int call_id, SWIGTYPE_p_unsigned_char imageData, int imageSize, FRAMESIZE frameSize)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_remote_video_state(this.cPtr, this, call_id, SWIGTYPE_p_unsigned_char.getCPtr(imageData), imageSize, FRAMESIZE.getCPtr(frameSize), frameSize);
	  }
	  
	  public void on_call_connect(int call_id)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_call_connect(this.cPtr, this, call_id);
	  }
	  
	  public void on_call_end(int call_id, int reason_code, String reason_text)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_call_end(this.cPtr, this, call_id, reason_code, reason_text);
	  }
	  
	  public void on_call_localhold(int call_id)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_call_localhold(this.cPtr, this, call_id);
	  }
	  
	  public void on_call_remotehold(int call_id)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_call_remotehold(this.cPtr, this, call_id);
	  }
	  
	  public void on_call_replaced(int call_id, int from_call_id, String from_xName, String toxName)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_call_replaced(this.cPtr, this, call_id, from_call_id, from_xName, toxName);
	  }
	  
	  public void on_page(String from_xName, String IM_Content)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_page(this.cPtr, this, from_xName, IM_Content);
	  }
	  
	  public void on_buddy_state(String buddy_name, int buddy_state)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_buddy_state(this.cPtr, this, buddy_name, buddy_state);
	  }
	  
	  public void on_video_start(int call_id, int width, int height)
	  {
	    SpeedyEngineJNI.MSpeedyEngineCallBack_on_video_start(this.cPtr, this, call_id, width, height);
	  }
	  
	  /**
	   * The native peer must exist before director_connect, so the handle constructor runs first.
	   * The connect call then receives the ownership flag that was just set to true.
	   */
	  public MSpeedyEngineCallBack()
	  {
	    this(SpeedyEngineJNI.new_MSpeedyEngineCallBack(), true);
	    SpeedyEngineJNI.MSpeedyEngineCallBack_director_connect(this, this.cPtr, this.swigCMemOwn, false);
	  }
	}
