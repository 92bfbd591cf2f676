/*
 * Declares the JNI entry points through which Java objects reach a native calling engine, and the
 * static bridge methods the native side uses to call back into Java. Calls toward native code pass
 * a native address as a long, usually next to the Java object it belongs to. They fall into
 * constructors and destructors that return or take that address, field getters and setters for
 * FRAMESIZE and EngineConfig, int-returning CSpeedyEngine operations, and director plumbing for
 * MSpeedyEngineCallBack. Calls coming back from native code enter a SwigDirector_ method, which
 * forwards the arguments to the matching on_ method of the Java callback object.
 */
package com.jaltalin.EngineWrap;

public class SpeedyEngineJNI {
  static {
    swig_module_init();
  }
  /**
   * Supplies the numeric value of VideoFormat_NONE from the native side, and VideoFormat numbers
   * all its other constants upward from it.
   */
  public final static native int VideoFormat_NONE_get();
  /**
   * Each new_ method returns the address of a freshly allocated native object as a long, and the
   * matching delete_ method takes that same address to release it.
   */
  public final static native long new_FRAMESIZE();
  public final static native void delete_FRAMESIZE(long arg0);
  /**
   * FRAMESIZE accessors take the native address plus the Java FRAMESIZE object it belongs to, and
   * width and height travel as plain ints with no range check on this side.
   */
  public final static native void FRAMESIZE_width_set(long arg0, FRAMESIZE arg1, int arg2);
  public final static native int FRAMESIZE_width_get(long arg0, FRAMESIZE arg1);
  public final static native void FRAMESIZE_height_set(long arg0, FRAMESIZE arg1, int arg2);
  public final static native int FRAMESIZE_height_get(long arg0, FRAMESIZE arg1);
  public final static native long new_EngineConfig();
  public final static native void delete_EngineConfig(long arg0);
  /**
   * EngineConfig accessors follow the same address-plus-object shape, and the fields named enable_
   * are ints here, not booleans, while both STUN server fields travel as Java strings.
   */
  public final static native void EngineConfig_voice_codec_options_set(long arg0, EngineConfig arg1, int arg2);
  public final static native int EngineConfig_voice_codec_options_get(long arg0, EngineConfig arg1);
  public final static native void EngineConfig_local_video_quality_set(long arg0, EngineConfig arg1, int arg2);
  public final static native int EngineConfig_local_video_quality_get(long arg0, EngineConfig arg1);
  public final static native void EngineConfig_video_codec_options_set(long arg0, EngineConfig arg1, int arg2);
  public final static native int EngineConfig_video_codec_options_get(long arg0, EngineConfig arg1);
  public final static native void EngineConfig_stun_server1_set(long arg0, EngineConfig arg1, String arg2);
  public final static native String EngineConfig_stun_server1_get(long arg0, EngineConfig arg1);
  public final static native void EngineConfig_stun_server2_set(long arg0, EngineConfig arg1, String arg2);
  public final static native String EngineConfig_stun_server2_get(long arg0, EngineConfig arg1);
  public final static native void EngineConfig_enable_stun_set(long arg0, EngineConfig arg1, int arg2);
  public final static native int EngineConfig_enable_stun_get(long arg0, EngineConfig arg1);
  public final static native void EngineConfig_enable_nullsnd_dev_set(long arg0, EngineConfig arg1, int arg2);
  public final static native int EngineConfig_enable_nullsnd_dev_get(long arg0, EngineConfig arg1);
  public final static native void EngineConfig_ap_set(long arg0, EngineConfig arg1, int arg2);
  public final static native int EngineConfig_ap_get(long arg0, EngineConfig arg1);
  public final static native void EngineConfig_enable_log_set(long arg0, EngineConfig arg1, int arg2);
  public final static native int EngineConfig_enable_log_get(long arg0, EngineConfig arg1);
  public final static native void EngineConfig_log_level_set(long arg0, EngineConfig arg1, int arg2);
  public final static native int EngineConfig_log_level_get(long arg0, EngineConfig arg1);
  public final static native long new_MSpeedyEngineCallBack();
  public final static native void delete_MSpeedyEngineCallBack(long arg0);
  /**
   * The on_ natives mirror the callback bridges below with the same argument lists. The exception
   * is on_remote_video_state, whose frame buffer and FRAMESIZE arrive as raw addresses, with the
   * FRAMESIZE object passed alongside.
   */
  public final static native void MSpeedyEngineCallBack_on_call_connect(long arg0, MSpeedyEngineCallBack arg1, int arg2);
  public final static native void MSpeedyEngineCallBack_on_call_end(long arg0, MSpeedyEngineCallBack arg1, int arg2, int arg3, String arg4);
  public final static native void MSpeedyEngineCallBack_on_call_incoming(long arg0, MSpeedyEngineCallBack arg1, int arg2, String arg3, String arg4);
  public final static native void MSpeedyEngineCallBack_on_call_localhold(long arg0, MSpeedyEngineCallBack arg1, int arg2);
  public final static native void MSpeedyEngineCallBack_on_call_remotehold(long arg0, MSpeedyEngineCallBack arg1, int arg2);
  public final static native void MSpeedyEngineCallBack_on_call_ringback(long arg0, MSpeedyEngineCallBack arg1, int arg2, int arg3);
  public final static native void MSpeedyEngineCallBack_on_call_replaced(long arg0, MSpeedyEngineCallBack arg1, int arg2, int arg3, String arg4, String arg5);
  public final static native void MSpeedyEngineCallBack_on_reg_state(long arg0, MSpeedyEngineCallBack arg1, int arg2, int arg3);
  public final static native void MSpeedyEngineCallBack_on_page(long arg0, MSpeedyEngineCallBack arg1, String arg2, String arg3);
  public final static native void MSpeedyEngineCallBack_on_buddy_state(long arg0, MSpeedyEngineCallBack arg1, String arg2, int arg3);
  public final static native void MSpeedyEngineCallBack_on_remote_video_state(long arg0, MSpeedyEngineCallBack arg1, int arg2, long arg3, int arg4, long arg5, FRAMESIZE arg6);
  public final static native void MSpeedyEngineCallBack_on_log_info(long arg0, MSpeedyEngineCallBack arg1, int arg2, String arg3, int arg4);
  public final static native void MSpeedyEngineCallBack_on_video_start(long arg0, MSpeedyEngineCallBack arg1, int arg2, int arg3, int arg4);
  /**
   * Builds the engine from two existing native objects, the callback and the config, each given as
   * an address with its Java object. Both must therefore be created before the engine.
   */
  public final static native long new_CSpeedyEngine(long arg0, MSpeedyEngineCallBack arg1, long arg2, EngineConfig arg3);
  public final static native void delete_CSpeedyEngine(long arg0);
  /**
   * Each engine operation takes the engine's address and Java object first and returns an int, and
   * no status is checked or converted on this side.
   */
  public final static native int CSpeedyEngine_SetAccount(long jarg1, CSpeedyEngine jarg1_, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7);
  public final static native int CSpeedyEngine_DelAccount(long jarg1, CSpeedyEngine jarg1_, int arg2);
  public final static native int CSpeedyEngine_KeepAccountAlive(long jarg1, CSpeedyEngine jarg1_, int arg2);
  public final static native int CSpeedyEngine_CallMake(long jarg1, CSpeedyEngine jarg1_, int arg2, String arg3);
  public final static native int CSpeedyEngine_VideoCallMake(long jarg1, CSpeedyEngine jarg1_, int arg2, String arg3);
  public final static native int CSpeedyEngine_CallAnswer(long jarg1, CSpeedyEngine jarg1_, int arg2);
  public final static native int CSpeedyEngine_CallEnd(long jarg1, CSpeedyEngine jarg1_, int arg2);
  public final static native int CSpeedyEngine_CallHold(long jarg1, CSpeedyEngine jarg1_, int arg2);
  public final static native int CSpeedyEngine_CallUnhold(long jarg1, CSpeedyEngine jarg1_, int arg2);
  public final static native int CSpeedyEngine_CallGenDigits(long jarg1, CSpeedyEngine jarg1_, int arg2, String arg3);
  public final static native int CSpeedyEngine_SetWaveOutDevice(long jarg1, CSpeedyEngine jarg1_, int arg2);
  public final static native int CSpeedyEngine_GetWaveOutDevice(long jarg1, CSpeedyEngine jarg1_);
  public final static native int CSpeedyEngine_PlaySound(long jarg1, CSpeedyEngine jarg1_, String arg2);
  public final static native int CSpeedyEngine_StopSound(long jarg1, CSpeedyEngine jarg1_);
  public final static native int CSpeedyEngine_PlayRingTone(long jarg1, CSpeedyEngine jarg1_, String arg2);
  public final static native int CSpeedyEngine_StopRingTone(long jarg1, CSpeedyEngine jarg1_);
  public final static native int CSpeedyEngine_SendIM(long jarg1, CSpeedyEngine jarg1_, int arg2, String arg3, String arg4);
  public final static native int CSpeedyEngine_AddBuddy(long jarg1, CSpeedyEngine jarg1_, String arg2);
  public final static native int CSpeedyEngine_DelBuddy(long jarg1, CSpeedyEngine jarg1_, String arg2);
  public final static native int CSpeedyEngine_InitVideoFrame(long jarg1, CSpeedyEngine jarg1_, int arg2, int arg3, int arg4);
  /**
   * Passes a frame as a Java byte array followed by three ints, and no length or bounds check
   * happens on this side before the call.
   */
  public final static native int CSpeedyEngine_SendVideoFrame(long jarg1, CSpeedyEngine jarg1_, int arg2, byte[] arg3, int arg4, int arg5, int arg6);
  public final static native int CSpeedyEngine_Version(long jarg1, CSpeedyEngine jarg1_);
  public final static native int CSpeedyEngine_SetVolume(long jarg1, CSpeedyEngine jarg1_, int arg2);
  public final static native int CSpeedyEngine_GetVolume(long jarg1, CSpeedyEngine jarg1_);
  public final static native int CSpeedyEngine_NetWorkChange(long jarg1, CSpeedyEngine jarg1_);
  /**
   * Links a Java MSpeedyEngineCallBack to a native object so that native events can reach the
   * SwigDirector_ bridges below. The two flags, named for memory ownership and weak global
   * references, are passed through unchanged.
   */
  public final static native void MSpeedyEngineCallBack_director_connect(MSpeedyEngineCallBack obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Changes ownership of the native callback object according to take_or_release.
   */
  public final static native void MSpeedyEngineCallBack_change_ownership(MSpeedyEngineCallBack obj, long cptr, boolean take_or_release);
  /**
   * Takes only a byte array and a native address, with no separate length argument.
   */
  public final static native void MemCopy(byte[] jarg1, long jarg2);
  private final static native void swig_module_init();

  /**
   * Called from native code when a call connects. The call on jself is an ordinary virtual
   * dispatch, so a subclass override of on_call_connect is what runs.
   */
  public static void SwigDirector_MSpeedyEngineCallBack_on_call_connect(MSpeedyEngineCallBack jself, int arg0) {
    jself.on_call_connect(arg0);
  }

  /**
   * Passes its arguments through unchanged, like most of these bridges. An exception thrown by the
   * override propagates out of this method back toward the native caller.
   */
  public static void SwigDirector_MSpeedyEngineCallBack_on_call_end(MSpeedyEngineCallBack jself, int arg0, int arg1, String arg2) {
    jself.on_call_end(arg0, arg1, arg2);
  }

  public static void SwigDirector_MSpeedyEngineCallBack_on_call_incoming(MSpeedyEngineCallBack jself, int arg0, String arg1, String arg2) {
    jself.on_call_incoming(arg0, arg1, arg2);
  }

  public static void SwigDirector_MSpeedyEngineCallBack_on_call_localhold(MSpeedyEngineCallBack jself, int arg0) {
    jself.on_call_localhold(arg0);
  }

  public static void SwigDirector_MSpeedyEngineCallBack_on_call_remotehold(MSpeedyEngineCallBack jself, int arg0) {
    jself.on_call_remotehold(arg0);
  }

  public static void SwigDirector_MSpeedyEngineCallBack_on_call_ringback(MSpeedyEngineCallBack jself, int arg0, int arg1) {
    jself.on_call_ringback(arg0, arg1);
  }

  public static void SwigDirector_MSpeedyEngineCallBack_on_call_replaced(MSpeedyEngineCallBack jself, int arg0, int arg1, String arg2, String arg3) {
    jself.on_call_replaced(arg0, arg1, arg2, arg3);
  }

  public static void SwigDirector_MSpeedyEngineCallBack_on_reg_state(MSpeedyEngineCallBack jself, int arg0, int arg1) {
    jself.on_reg_state(arg0, arg1);
  }

  public static void SwigDirector_MSpeedyEngineCallBack_on_page(MSpeedyEngineCallBack jself, String arg0, String arg1) {
    jself.on_page(arg0, arg1);
  }

  public static void SwigDirector_MSpeedyEngineCallBack_on_buddy_state(MSpeedyEngineCallBack jself, String arg0, int arg1) {
    jself.on_buddy_state(arg0, arg1);
  }

  /**
   * This is the only bridge that converts its arguments. A zero buffer address becomes null, and
   * any other address is wrapped with false, so the wrapper does not take ownership of the buffer.
   * The FRAMESIZE address is wrapped with no zero check, so even a zero address yields a non-null
   * FRAMESIZE.
   */
  public static void SwigDirector_MSpeedyEngineCallBack_on_remote_video_state(MSpeedyEngineCallBack jself, int arg0, long arg1, int arg2, long arg3) {
    jself.on_remote_video_state(arg0, (arg1 == 0) ? null : new SWIGTYPE_p_unsigned_char(arg1, false), arg2, new FRAMESIZE(arg3, false));
  }

  public static void SwigDirector_MSpeedyEngineCallBack_on_log_info(MSpeedyEngineCallBack jself, int arg0, String arg1, int arg2) {
    jself.on_log_info(arg0, arg1, arg2);
  }

  /**
   * Like every bridge here, it runs on whichever thread the native side calls it from, so the Java
   * override must cope with that thread.
   */
  public static void SwigDirector_MSpeedyEngineCallBack_on_video_start(MSpeedyEngineCallBack jself, int arg0, int arg1, int arg2) {
    jself.on_video_start(arg0, arg1, arg2);
  }

}
