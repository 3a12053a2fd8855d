/*
 * Gives the two record modes as fixed constants, each with an int code for native calls and a name
 * for display; swigToEnum turns a code back into its constant. Each constant takes its code from a
 * shared counter in declaration order, so RM_OverwriteOldest is 0 and RM_StopOnFull is 1.
 */
package com.lorrevel.edgevisencodersdk;

public final class ArchiveRecordMode {
  public final static ArchiveRecordMode RM_OverwriteOldest = new ArchiveRecordMode("RM_OverwriteOldest");
  public final static ArchiveRecordMode RM_StopOnFull = new ArchiveRecordMode("RM_StopOnFull");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the code as an array index first, then scans all constants. For 1 the index lookup
   * returns RM_StopOnFull; for 5 nothing matches and it throws.
   */
  public static ArchiveRecordMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ArchiveRecordMode.class + " with value " + swigValue);
  }

  private ArchiveRecordMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ArchiveRecordMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ArchiveRecordMode(String swigName, ArchiveRecordMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static ArchiveRecordMode[] swigValues = { RM_OverwriteOldest, RM_StopOnFull };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
