/*
 * A fixed set of query directions, each pairing a name with the integer used across the native
 * boundary. The three constants are numbered 0, 1 and 2 in declaration order by swigNext.
 * swigToEnum turns an integer back into its constant and rejects unknown values.
 */
package com.lorrevel.mediastoresdk;

public final class QueryDirection {
  public final static QueryDirection none = new QueryDirection("none");
  public final static QueryDirection forward = new QueryDirection("forward");
  public final static QueryDirection backwards = new QueryDirection("backwards");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static QueryDirection swigToEnum(int swigValue) {
    // Fast path: when values match positions, the integer is the array index, so 1 returns forward
    // directly; otherwise a scan runs, and 5 ends in the exception.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + QueryDirection.class + " with value " + swigValue);
  }

  private QueryDirection(String swigName) {
    this.swigName = swigName;
    // The constants are built before swigNext's own initializer runs, so counting starts from its
    // default 0.
    this.swigValue = swigNext++;
  }

  private QueryDirection(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Later constants continue numbering from one past this explicit value.
    swigNext = swigValue+1;
  }

  private QueryDirection(String swigName, QueryDirection swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static QueryDirection[] swigValues = { none, forward, backwards };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
