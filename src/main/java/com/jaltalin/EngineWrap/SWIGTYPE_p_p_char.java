/*
 * Opaque holder for a raw native pointer address; it never frees memory, and getCPtr maps null to
 * 0.
 */
package com.jaltalin.EngineWrap;

public class SWIGTYPE_p_p_char {
	  private long cPtr;
	  
	  protected SWIGTYPE_p_p_char(long cPtr, boolean futureUse)
	  {
	    this.cPtr = cPtr;
	  }
	  
	  protected SWIGTYPE_p_p_char()
	  {
	    this.cPtr = 0L;
	  }
	  
	  protected static long getCPtr(SWIGTYPE_p_p_char obj)
	  {
	    return obj == null ? 0L : obj.cPtr;
	  }
	}
