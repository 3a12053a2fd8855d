/*
 * Names the two archive encryption modes as constants, each pairing an int code used by the native
 * side with the name that toString returns.
 */
package com.lorrevel.edgevisencodersdk;

public final class ArchiveRecordingEncryptionMode {
  public final static ArchiveRecordingEncryptionMode EM_Unencrypted = new ArchiveRecordingEncryptionMode("EM_Unencrypted");
  public final static ArchiveRecordingEncryptionMode EM_EncryptedPassword = new ArchiveRecordingEncryptionMode("EM_EncryptedPassword");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ArchiveRecordingEncryptionMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ArchiveRecordingEncryptionMode.class + " with value " + swigValue);
  }

  private ArchiveRecordingEncryptionMode(String swigName) {
    this.swigName = swigName;
    // Codes follow declaration order, so EM_Unencrypted takes 0 and EM_EncryptedPassword takes 1.
    this.swigValue = swigNext++;
  }

  private ArchiveRecordingEncryptionMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ArchiveRecordingEncryptionMode(String swigName, ArchiveRecordingEncryptionMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This array must come after the constants, because static initializers run in textual order and
   * an earlier array would hold nulls. swigToEnum relies on slot i holding code i.
   */
  private static ArchiveRecordingEncryptionMode[] swigValues = { EM_Unencrypted, EM_EncryptedPassword };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
