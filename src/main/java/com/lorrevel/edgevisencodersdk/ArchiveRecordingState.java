/*
 * Lists the seventeen states an archive recording can report as constants, each holding an int
 * code used by native calls and its name for toString. Codes come from a counter in declaration
 * order, so RS_Unknown is 0, RS_Ready 3, RS_Recording 4 and RS_IncompatibleVersion 16. Reordering
 * or inserting a constant shifts every later code.
 */
package com.lorrevel.edgevisencodersdk;

public final class ArchiveRecordingState {
  public final static ArchiveRecordingState RS_Unknown = new ArchiveRecordingState("RS_Unknown");
  public final static ArchiveRecordingState RS_NoMedia = new ArchiveRecordingState("RS_NoMedia");
  public final static ArchiveRecordingState RS_Verifying = new ArchiveRecordingState("RS_Verifying");
  public final static ArchiveRecordingState RS_Ready = new ArchiveRecordingState("RS_Ready");
  public final static ArchiveRecordingState RS_Recording = new ArchiveRecordingState("RS_Recording");
  public final static ArchiveRecordingState RS_Erasing = new ArchiveRecordingState("RS_Erasing");
  public final static ArchiveRecordingState RS_Disabled = new ArchiveRecordingState("RS_Disabled");
  public final static ArchiveRecordingState RS_ReadOnly = new ArchiveRecordingState("RS_ReadOnly");
  public final static ArchiveRecordingState RS_InsufficientCapacity = new ArchiveRecordingState("RS_InsufficientCapacity");
  public final static ArchiveRecordingState RS_Testing = new ArchiveRecordingState("RS_Testing");
  public final static ArchiveRecordingState RS_PasswordMismatch = new ArchiveRecordingState("RS_PasswordMismatch");
  public final static ArchiveRecordingState RS_VerifyFailed = new ArchiveRecordingState("RS_VerifyFailed");
  public final static ArchiveRecordingState RS_MountFailed = new ArchiveRecordingState("RS_MountFailed");
  public final static ArchiveRecordingState RS_DiskError = new ArchiveRecordingState("RS_DiskError");
  public final static ArchiveRecordingState RS_AwaitingPassword = new ArchiveRecordingState("RS_AwaitingPassword");
  public final static ArchiveRecordingState RS_DiskFull = new ArchiveRecordingState("RS_DiskFull");
  public final static ArchiveRecordingState RS_IncompatibleVersion = new ArchiveRecordingState("RS_IncompatibleVersion");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ArchiveRecordingState swigToEnum(int swigValue) {
    // Because slot i holds code i, any code from 0 to 16 returns here at once; for example, 3
    // gives RS_Ready. The scan below matters only if a slot held some other code. A code such as
    // -1 or 17 falls through the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ArchiveRecordingState.class + " with value " + swigValue);
  }

  private ArchiveRecordingState(String swigName) {
    this.swigName = swigName;
    // Post-increment hands out the current counter value and then advances it, so the first
    // constant gets 0.
    this.swigValue = swigNext++;
  }

  private ArchiveRecordingState(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ArchiveRecordingState(String swigName, ArchiveRecordingState swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants so that it holds built objects, not nulls. Its order must match
   * the codes for the fast lookup to hit.
   */
  private static ArchiveRecordingState[] swigValues = { RS_Unknown, RS_NoMedia, RS_Verifying, RS_Ready, RS_Recording, RS_Erasing, RS_Disabled, RS_ReadOnly, RS_InsufficientCapacity, RS_Testing, RS_PasswordMismatch, RS_VerifyFailed, RS_MountFailed, RS_DiskError, RS_AwaitingPassword, RS_DiskFull, RS_IncompatibleVersion };
  /**
   * This initializer runs after the constants are built and resets the counter to 0 when class
   * setup ends. The constants keep the codes they already took.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
