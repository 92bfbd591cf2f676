/*
 * Exposes a native configuration record field by field. Each setter or getter moves one field's
 * value to or from the native record named by cPtr, so no value is held on the Java side. The
 * no-argument constructor creates and owns a new record, while the handle-based one wraps an
 * existing record with the given ownership. A config reaches the CSpeedyEngine constructor through
 * getCPtr. Delete or finalize frees the record only if this wrapper owns it.
 */
package com.jaltalin.EngineWrap;

public class EngineConfig {
	  private long cPtr;
	  protected boolean swigCMemOwn;
	  
	  public EngineConfig(long cPtr, boolean cMemoryOwn)
	  {
	    this.swigCMemOwn = cMemoryOwn;
	    this.cPtr = cPtr;
	  }
	  
	  /**
	   * Returns 0 for a null config, which is how the engine constructor receives a missing
	   * config.
	   */
	  public static long getCPtr(EngineConfig obj)
	  {
	    return obj == null ? 0L : obj.cPtr;
	  }
	  
	  protected void finalize()
	  {
	    delete();
	  }
	  
	  /**
	   * Same release rule as the engine wrapper: synchronized, with ownership cleared before the
	   * native free and the handle zeroed in every nonzero case, so repeat calls are no-ops.
	   */
	  public synchronized void delete()
	  {
	    if (this.cPtr != 0L)
	    {
	      if (this.swigCMemOwn)
	      {
	        this.swigCMemOwn = false;
	        SpeedyEngineJNI.delete_EngineConfig(this.cPtr);
	      }
	      this.cPtr = 0L;
	    }
	  }
	  
	  /**
	   * Flags like this one are plain ints, and each value is passed through without any check
	   * here.
	   */
	  public void setEnable_log(int value)
	  {
	    SpeedyEngineJNI.EngineConfig_enable_log_set(this.cPtr, this, value);
	  }
	  
	  public int getEnable_log()
	  {
	    return SpeedyEngineJNI.EngineConfig_enable_log_get(this.cPtr, this);
	  }
	  
	  public void setEnable_nullsnd_dev(int value)
	  {
	    SpeedyEngineJNI.EngineConfig_enable_nullsnd_dev_set(this.cPtr, this, value);
	  }
	  
	  public int getEnable_nullsnd_dev()
	  {
	    return SpeedyEngineJNI.EngineConfig_enable_nullsnd_dev_get(this.cPtr, this);
	  }
	  
	  public void setEnable_stun(int value)
	  {
	    SpeedyEngineJNI.EngineConfig_enable_stun_set(this.cPtr, this, value);
	  }
	  
	  public int getEnable_stun()
	  {
	    return SpeedyEngineJNI.EngineConfig_enable_stun_get(this.cPtr, this);
	  }
	  
	  public void setLog_level(int value)
	  {
	    SpeedyEngineJNI.EngineConfig_log_level_set(this.cPtr, this, value);
	  }
	  
	  public int getLog_level()
	  {
	    return SpeedyEngineJNI.EngineConfig_log_level_get(this.cPtr, this);
	  }
	  
	  public void setStun_server1(String value)
	  {
	    SpeedyEngineJNI.EngineConfig_stun_server1_set(this.cPtr, this, value);
	  }
	  
	  /**
	   * Every get reads the string back from the native record rather than from a Java field.
	   */
	  public String getStun_server1()
	  {
	    return SpeedyEngineJNI.EngineConfig_stun_server1_get(this.cPtr, this);
	  }
	  
	  public void setStun_server2(String value)
	  {
	    SpeedyEngineJNI.EngineConfig_stun_server2_set(this.cPtr, this, value);
	  }
	  
	  public String getStun_server2()
	  {
	    return SpeedyEngineJNI.EngineConfig_stun_server2_get(this.cPtr, this);
	  }
	  
	  public void setVideo_codec_options(int value)
	  {
	    SpeedyEngineJNI.EngineConfig_video_codec_options_set(this.cPtr, this, value);
	  }
	  
	  public int getVideo_codec_options()
	  {
	    return SpeedyEngineJNI.EngineConfig_video_codec_options_get(this.cPtr, this);
	  }
	  
	  public void setVoice_codec_options(int value)
	  {
	    SpeedyEngineJNI.EngineConfig_voice_codec_options_set(this.cPtr, this, value);
	  }
	  
	  public int getVoice_codec_options()
	  {
	    return SpeedyEngineJNI.EngineConfig_voice_codec_options_get(this.cPtr, this);
	  }
	  
	  public void setAp(int value)
	  {
	    SpeedyEngineJNI.EngineConfig_ap_set(this.cPtr, this, value);
	  }
	  
	  public int getAp()
	  {
	    return SpeedyEngineJNI.EngineConfig_ap_get(this.cPtr, this);
	  }
	  
	  public void setLocal_video_quality(int value)
	  {
	    SpeedyEngineJNI.EngineConfig_local_video_quality_set(this.cPtr, this, value);
	  }
	  
	  public int getLocal_video_quality()
	  {
	    return SpeedyEngineJNI.EngineConfig_local_video_quality_get(this.cPtr, this);
	  }
	  
	  /**
	   * Creates a fresh native record and takes ownership of it, so the record is freed when this
	   * wrapper is deleted or finalized.
	   */
	  public EngineConfig()
	  {
	    this(SpeedyEngineJNI.new_EngineConfig(), true);
	  }
	}
