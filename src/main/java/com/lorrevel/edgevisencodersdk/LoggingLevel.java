package com.lorrevel.edgevisencodersdk;

/**
 * Gives each logging level a name and an int whose value is read from EdgeVisEncoderSDKJNI when
 * the class loads, and maps ints back to the constants through swigToEnum.
 */
public final class LoggingLevel {
  public final static LoggingLevel off = new LoggingLevel("off", EdgeVisEncoderSDKJNI.off_get());
  public final static LoggingLevel trace = new LoggingLevel("trace", EdgeVisEncoderSDKJNI.trace_get());
  public final static LoggingLevel debug = new LoggingLevel("debug", EdgeVisEncoderSDKJNI.debug_get());
  public final static LoggingLevel info = new LoggingLevel("info", EdgeVisEncoderSDKJNI.info_get());
  public final static LoggingLevel warning = new LoggingLevel("warning", EdgeVisEncoderSDKJNI.warning_get());
  public final static LoggingLevel error = new LoggingLevel("error", EdgeVisEncoderSDKJNI.error_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static LoggingLevel swigToEnum(int swigValue) {
    // Fast path: when a level's value equals its position in swigValues, it is found by index;
    // otherwise the loop scans every constant, and an int that matches none, such as -1, throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + LoggingLevel.class + " with value " + swigValue);
  }

  private LoggingLevel(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private LoggingLevel(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private LoggingLevel(String swigName, LoggingLevel swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants, so it holds them already built; the swigNext = 0 on the next
   * line also runs after them, resetting whatever the constructors set.
   */
  private static LoggingLevel[] swigValues = { off, trace, debug, info, warning, error };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
