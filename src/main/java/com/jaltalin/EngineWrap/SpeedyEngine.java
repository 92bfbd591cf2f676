/*
 * Passes src and the raw address of dst to native MemCopy; a null dst gives 0.
 */
package com.jaltalin.EngineWrap;

public class SpeedyEngine {
    public static void MemCopy(byte[] src, SWIGTYPE_p_unsigned_char dst)
    {
      SpeedyEngineJNI.MemCopy(src, SWIGTYPE_p_unsigned_char.getCPtr(dst));
    }
  }
