/*
 * Emulates an enum of GOP block kinds as a fixed set of singleton instances, each pairing a name
 * with an integer value. Constants built with the one-argument constructor take consecutive values
 * from the static counter swigNext in declaration order. GopUnknown instead takes its value from
 * the native library. swigToEnum maps an integer back to its instance, first by array index and
 * then by linear search.
 */
package com.lorrevel.mediastoresdk;

public final class GopBlockType {
  public final static GopBlockType GopVideoIFrame = new GopBlockType("GopVideoIFrame");
  public final static GopBlockType GopVideoPFrame = new GopBlockType("GopVideoPFrame");
  public final static GopBlockType GopAudioFrame = new GopBlockType("GopAudioFrame");
  public final static GopBlockType GopVideoConfiguration = new GopBlockType("GopVideoConfiguration");
  public final static GopBlockType GopAudioConfiguration = new GopBlockType("GopAudioConfiguration");
  public final static GopBlockType GopMetadata_GPS = new GopBlockType("GopMetadata_GPS");
  public final static GopBlockType GopMetadata_Analytics = new GopBlockType("GopMetadata_Analytics");
  public final static GopBlockType GopWatermarkInfo = new GopBlockType("GopWatermarkInfo");
  public final static GopBlockType GopWatermark = new GopBlockType("GopWatermark");
  public final static GopBlockType GopVersion = new GopBlockType("GopVersion");
  public final static GopBlockType GopWatermarkStart = new GopBlockType("GopWatermarkStart");
  public final static GopBlockType GopMetadata_SystemEvent = new GopBlockType("GopMetadata_SystemEvent");
  public final static GopBlockType GopMetadata_CameraInfo = new GopBlockType("GopMetadata_CameraInfo");
  public final static GopBlockType GopUnknown = new GopBlockType("GopUnknown", MediaStoreSDKJNI.GopBlockType_GopUnknown_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static GopBlockType swigToEnum(int swigValue) {
    // Fast path: when a constant's value equals its position in swigValues, direct indexing finds
    // it. For example, 2 returns GopAudioFrame, which holds value 2 at index 2.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Fallback for constants whose value does not match their index, such as GopUnknown, whose
    // native value may differ from its index 13.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Any integer matching no constant, including negative ones, ends here with
    // IllegalArgumentException.
    throw new IllegalArgumentException("No enum " + GopBlockType.class + " with value " + swigValue);
  }

  private GopBlockType(String swigName) {
    this.swigName = swigName;
    // The constants run this before swigNext's own initializer, so the counter starts at the int
    // default of zero. The first constant gets 0, the next 1, and so on.
    this.swigValue = swigNext++;
  }

  private GopBlockType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Any constant declared after this one would continue counting from the native value plus one.
    swigNext = swigValue+1;
  }

  private GopBlockType(String swigName, GopBlockType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    // Gives this constant the same value as swigEnum and continues the counter after it.
    swigNext = this.swigValue+1;
  }

  /**
   * Order must match declaration order, so the index fast path in swigToEnum hits for the counted
   * constants.
   */
  private static GopBlockType[] swigValues = { GopVideoIFrame, GopVideoPFrame, GopAudioFrame, GopVideoConfiguration, GopAudioConfiguration, GopMetadata_GPS, GopMetadata_Analytics, GopWatermarkInfo, GopWatermark, GopVersion, GopWatermarkStart, GopMetadata_SystemEvent, GopMetadata_CameraInfo, GopUnknown };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
