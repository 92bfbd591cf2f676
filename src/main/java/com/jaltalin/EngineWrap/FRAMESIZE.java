/*
 * Wraps a native width/height pair that is read and written through SpeedyEngineJNI. It appears as
 * the frameSize argument of the remote-video callback and follows the same ownership and delete
 * rules as the other wrappers.
 */
package com.jaltalin.EngineWrap;

public class FRAMESIZE {
	  private long cPtr;
	  
	  public FRAMESIZE(long cPtr, boolean cMemoryOwn)
	  {
	    this.swigCMemOwn = cMemoryOwn;
	    this.cPtr = cPtr;
	  }
	  
	  public static long getCPtr(FRAMESIZE obj)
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
	        SpeedyEngineJNI.delete_FRAMESIZE(this.cPtr);
	      }
	      this.cPtr = 0L;
	    }
	  }
	  
	  public void setWidth(int value)
	  {
	    SpeedyEngineJNI.FRAMESIZE_width_set(this.cPtr, this, value);
	  }
	  
	  public int getWidth()
	  {
	    return SpeedyEngineJNI.FRAMESIZE_width_get(this.cPtr, this);
	  }
	  
	  public void setHeight(int value)
	  {
	    SpeedyEngineJNI.FRAMESIZE_height_set(this.cPtr, this, value);
	  }
	  
	  public int getHeight()
	  {
	    return SpeedyEngineJNI.FRAMESIZE_height_get(this.cPtr, this);
	  }
	  
	  public FRAMESIZE()
	  {
	    this(SpeedyEngineJNI.new_FRAMESIZE(), true);
	  }
	  
	  /**
	   * Declared after the code that uses it, which Java allows; the handle constructor sets it
	   * before any method reads it.
	   */
	  protected boolean swigCMemOwn;
	}
