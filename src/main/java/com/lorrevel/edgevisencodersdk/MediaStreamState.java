package com.lorrevel.edgevisencodersdk;

/**
 * Names the two stream states as constants numbered by declaration order, and converts an int back
 * to its constant with swigToEnum.
 */
public final class MediaStreamState {
  public final static MediaStreamState MS_Closed = new MediaStreamState("MS_Closed");
  public final static MediaStreamState MS_Streaming = new MediaStreamState("MS_Streaming");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static MediaStreamState swigToEnum(int swigValue) {
    // With values 0 and 1 at positions 0 and 1, swigToEnum(1) returns MS_Streaming by index, while
    // 2 fails the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MediaStreamState.class + " with value " + swigValue);
  }

  private MediaStreamState(String swigName) {
    this.swigName = swigName;
    // swigNext still has its default 0 when the constants are built, so MS_Closed gets 0 and
    // MS_Streaming gets 1.
    this.swigValue = swigNext++;
  }

  private MediaStreamState(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Reuses another constant's number, so two names share one value.
   */
  private MediaStreamState(String swigName, MediaStreamState swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static MediaStreamState[] swigValues = { MS_Closed, MS_Streaming };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
