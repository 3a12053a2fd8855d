/*
 * Enum-like set of playback states exchanged with native code as ints. Every constant uses the
 * auto-numbering constructor, so codes follow declaration order from 0: AP_Stopped is 0 and
 * AP_Rewind is 4. swigToEnum therefore finds each one by direct array index.
 */
package com.lorrevel.edgevisencodersdk;

public final class ArchivePlaybackState {
  public final static ArchivePlaybackState AP_Stopped = new ArchivePlaybackState("AP_Stopped");
  public final static ArchivePlaybackState AP_Paused = new ArchivePlaybackState("AP_Paused");
  public final static ArchivePlaybackState AP_Playing = new ArchivePlaybackState("AP_Playing");
  public final static ArchivePlaybackState AP_FastForward = new ArchivePlaybackState("AP_FastForward");
  public final static ArchivePlaybackState AP_Rewind = new ArchivePlaybackState("AP_Rewind");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * For example, 2 passes the bounds check and swigValues[2] is AP_Playing with code 2, so it
   * returns at once. 5 or -1 fails both the check and the scan, so it throws
   * IllegalArgumentException.
   */
  public static ArchivePlaybackState swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ArchivePlaybackState.class + " with value " + swigValue);
  }

  private ArchivePlaybackState(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ArchivePlaybackState(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ArchivePlaybackState(String swigName, ArchivePlaybackState swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static ArchivePlaybackState[] swigValues = { AP_Stopped, AP_Paused, AP_Playing, AP_FastForward, AP_Rewind };
  /**
   * Its initializer runs after all the constants are built, so they were numbered from the default
   * 0 before this reset.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
