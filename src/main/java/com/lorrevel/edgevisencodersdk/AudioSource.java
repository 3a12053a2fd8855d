/*
 * Typesafe enumeration of audio source settings in which each constant carries a name and an int
 * code; swigToEnum maps a code back to its constant.
 */
package com.lorrevel.edgevisencodersdk;

public final class AudioSource {
  public final static AudioSource AS_Unknown = new AudioSource("AS_Unknown");
  public final static AudioSource AS_Off = new AudioSource("AS_Off");
  public final static AudioSource AS_Mono = new AudioSource("AS_Mono");
  public final static AudioSource AS_Stereo = new AudioSource("AS_Stereo");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The fast path uses the code as an array index when the entry there has that code, so 2 returns
   * swigValues[2], AS_Mono; otherwise every constant is scanned, and a code with no match, such as
   * 7, throws IllegalArgumentException.
   */
  public static AudioSource swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AudioSource.class + " with value " + swigValue);
  }

  /**
   * Codes follow declaration order from swigNext: AS_Unknown 0, AS_Off 1, AS_Mono 2, AS_Stereo 3.
   */
  private AudioSource(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AudioSource(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AudioSource(String swigName, AudioSource swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static AudioSource[] swigValues = { AS_Unknown, AS_Off, AS_Mono, AS_Stereo };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
