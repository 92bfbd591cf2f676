/*
 * Opaque native byte-pointer handle with no ownership or delete. MemCopy and the remote-video
 * callback pass its address through getCPtr, with null giving 0.
 */
package com.jaltalin.EngineWrap;

public class SWIGTYPE_p_unsigned_char {
	  private long cPtr;
	  
	  protected SWIGTYPE_p_unsigned_char(long cPtr, boolean futureUse)
	  {
	    this.cPtr = cPtr;
	  }
	  
	  protected SWIGTYPE_p_unsigned_char()
	  {
	    this.cPtr = 0L;
	  }
	  
	  protected static long getCPtr(SWIGTYPE_p_unsigned_char obj)
	  {
	    return obj == null ? 0L : obj.cPtr;
	  }
	}
