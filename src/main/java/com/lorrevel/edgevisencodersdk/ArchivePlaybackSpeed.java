/*
 * Enum-like set of playback speeds whose int codes are exchanged with native code. The first four
 * constants take their codes from EdgeVisEncoderSDKJNI, and each later one takes the previous code
 * plus one through swigNext. swigToEnum turns a native code back into a constant, first by direct
 * index and otherwise by a linear scan.
 */
package com.lorrevel.edgevisencodersdk;

public final class ArchivePlaybackSpeed {
  public final static ArchivePlaybackSpeed AS_SuperFastRewind = new ArchivePlaybackSpeed("AS_SuperFastRewind", EdgeVisEncoderSDKJNI.AS_SuperFastRewind_get());
  public final static ArchivePlaybackSpeed AS_FastRewind = new ArchivePlaybackSpeed("AS_FastRewind", EdgeVisEncoderSDKJNI.AS_FastRewind_get());
  public final static ArchivePlaybackSpeed AS_Rewind = new ArchivePlaybackSpeed("AS_Rewind", EdgeVisEncoderSDKJNI.AS_Rewind_get());
  public final static ArchivePlaybackSpeed AS_Pause = new ArchivePlaybackSpeed("AS_Pause", EdgeVisEncoderSDKJNI.AS_Pause_get());
  /**
   * Gets AS_Pause's native code plus one, because the int constructor left swigNext there. For
   * example, if AS_Pause were 3, AS_Play would be 4 and AS_SuperFastForward 7.
   */
  public final static ArchivePlaybackSpeed AS_Play = new ArchivePlaybackSpeed("AS_Play");
  public final static ArchivePlaybackSpeed AS_FastForward = new ArchivePlaybackSpeed("AS_FastForward");
  public final static ArchivePlaybackSpeed AS_VeryFastForward = new ArchivePlaybackSpeed("AS_VeryFastForward");
  public final static ArchivePlaybackSpeed AS_SuperFastForward = new ArchivePlaybackSpeed("AS_SuperFastForward");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ArchivePlaybackSpeed swigToEnum(int swigValue) {
    // The index shortcut works only when a code equals its array position. Other codes fall
    // through to the scan, and a code that matches no constant throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ArchivePlaybackSpeed.class + " with value " + swigValue);
  }

  private ArchivePlaybackSpeed(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ArchivePlaybackSpeed(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ArchivePlaybackSpeed(String swigName, ArchivePlaybackSpeed swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static ArchivePlaybackSpeed[] swigValues = { AS_SuperFastRewind, AS_FastRewind, AS_Rewind, AS_Pause, AS_Play, AS_FastForward, AS_VeryFastForward, AS_SuperFastForward };
  /**
   * Declared after the constants, so its initializer resets it to 0 only after all of them are
   * built and does not change their codes.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
