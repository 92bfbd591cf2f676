/*
 * Maps the native video format enumeration onto a fixed set of Java constants, each holding a name
 * and an int value. VideoFormat_NONE takes its value from the native side, and every later
 * constant takes the next integer in declaration order. swigToEnum turns a native int back into
 * the matching constant.
 */
package com.jaltalin.EngineWrap;

public final class VideoFormat {
  /**
   * Built first, so its constructor sets swigNext to its own value plus one before the others read
   * it. If NONE's value is n, then YUY2 gets n+1 and BGR32 gets n+12.
   */
  public final static VideoFormat VideoFormat_NONE = new VideoFormat("VideoFormat_NONE", SpeedyEngineJNI.VideoFormat_NONE_get());
  public final static VideoFormat VideoFormat_YUY2 = new VideoFormat("VideoFormat_YUY2");
  public final static VideoFormat VideoFormat_UYVY = new VideoFormat("VideoFormat_UYVY");
  public final static VideoFormat VideoFormat_VYUY = new VideoFormat("VideoFormat_VYUY");
  public final static VideoFormat VideoFormat_Y41P = new VideoFormat("VideoFormat_Y41P");
  public final static VideoFormat VideoFormat_Y411 = new VideoFormat("VideoFormat_Y411");
  public final static VideoFormat VideoFormat_I420 = new VideoFormat("VideoFormat_I420");
  public final static VideoFormat VideoFormat_IYUV = new VideoFormat("VideoFormat_IYUV");
  public final static VideoFormat VideoFormat_NV12 = new VideoFormat("VideoFormat_NV12");
  public final static VideoFormat VideoFormat_NV21 = new VideoFormat("VideoFormat_NV21");
  public final static VideoFormat VideoFormat_YV12 = new VideoFormat("VideoFormat_YV12");
  public final static VideoFormat VideoFormat_BGR24 = new VideoFormat("VideoFormat_BGR24");
  public final static VideoFormat VideoFormat_BGR32 = new VideoFormat("VideoFormat_BGR32");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  /**
   * The fast path indexes directly when the value equals its array position, which holds for every
   * constant when NONE is 0. Otherwise it scans all constants and throws IllegalArgumentException
   * if none matches.
   */
  public static VideoFormat swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + VideoFormat.class + " with value " + swigValue);
  }

  private VideoFormat(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private VideoFormat(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static VideoFormat[] swigValues = { VideoFormat_NONE, VideoFormat_YUY2, VideoFormat_UYVY, VideoFormat_VYUY, VideoFormat_Y41P, VideoFormat_Y411, VideoFormat_I420, VideoFormat_IYUV, VideoFormat_NV12, VideoFormat_NV21, VideoFormat_YV12, VideoFormat_BGR24, VideoFormat_BGR32 };
  /**
   * Static initializers run in textual order, so this zero is assigned only after every constant
   * has been built. It resets the counter but changes no constant's value.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
