/*
 * Names the three aspect ratios as constants with int codes for native calls, assigned in
 * declaration order: Aspect_Ratio_Unknown is 0, Aspect_Ratio_4by3 is 1 and Aspect_Ratio_16by9 is
 * 2.
 */
package com.lorrevel.edgevisencodersdk;

public final class AspectRatio {
  public final static AspectRatio Aspect_Ratio_Unknown = new AspectRatio("Aspect_Ratio_Unknown");
  public final static AspectRatio Aspect_Ratio_4by3 = new AspectRatio("Aspect_Ratio_4by3");
  public final static AspectRatio Aspect_Ratio_16by9 = new AspectRatio("Aspect_Ratio_16by9");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    // Returns the constant's own name, such as Aspect_Ratio_4by3, not the ratio itself.
    return swigName;
  }

  /**
   * Checks the array slot equal to the code first, then scans, and throws IllegalArgumentException
   * for a code that no constant holds. For example, 2 returns Aspect_Ratio_16by9 from the fast
   * path, and 7 throws.
   */
  public static AspectRatio swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AspectRatio.class + " with value " + swigValue);
  }

  private AspectRatio(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AspectRatio(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AspectRatio(String swigName, AspectRatio swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static AspectRatio[] swigValues = { Aspect_Ratio_Unknown, Aspect_Ratio_4by3, Aspect_Ratio_16by9 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
