/*
 * Emulates an enum of GOP encryption modes as four singleton instances with names and integer
 * values. Unencrypted, Unsupported and CentralRecordKey get 0, 1 and 2 from the counter in
 * declaration order. Unknown takes its value from the native library. swigToEnum converts native
 * integers back to these instances, first by direct index and then by scanning.
 */
package com.lorrevel.mediastoresdk;

public final class GopEncryptionMode {
  public final static GopEncryptionMode Unencrypted = new GopEncryptionMode("Unencrypted");
  public final static GopEncryptionMode Unsupported = new GopEncryptionMode("Unsupported");
  public final static GopEncryptionMode CentralRecordKey = new GopEncryptionMode("CentralRecordKey");
  public final static GopEncryptionMode Unknown = new GopEncryptionMode("Unknown", MediaStoreSDKJNI.GopEncryptionMode_Unknown_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static GopEncryptionMode swigToEnum(int swigValue) {
    // For example, 1 indexes directly to Unsupported, because its value matches its position.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Reached for Unknown when its native value differs from index 3.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Integers matching no mode throw here rather than returning null.
    throw new IllegalArgumentException("No enum " + GopEncryptionMode.class + " with value " + swigValue);
  }

  private GopEncryptionMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private GopEncryptionMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private GopEncryptionMode(String swigName, GopEncryptionMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Array order must follow declaration order for the index fast path to work.
   */
  private static GopEncryptionMode[] swigValues = { Unencrypted, Unsupported, CentralRecordKey, Unknown };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
