package com.lorrevel.edgevisencodersdk;

/**
 * Lists the profile presets as constants numbered 0 to 4 in declaration order, with swigToEnum
 * turning such a number back into its constant.
 */
public final class ProfilePreset {
  public final static ProfilePreset LOW = new ProfilePreset("LOW");
  public final static ProfilePreset NORMAL_1 = new ProfilePreset("NORMAL_1");
  public final static ProfilePreset NORMAL_2 = new ProfilePreset("NORMAL_2");
  public final static ProfilePreset HIGH = new ProfilePreset("HIGH");
  public final static ProfilePreset CUSTOM_PROFILE = new ProfilePreset("CUSTOM_PROFILE");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ProfilePreset swigToEnum(int swigValue) {
    // For example, swigToEnum(3) finds HIGH by index, while 5 or -1 falls through the scan to the
    // exception.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ProfilePreset.class + " with value " + swigValue);
  }

  private ProfilePreset(String swigName) {
    this.swigName = swigName;
    // Static initializers run in textual order, so this reads swigNext before its own initializer
    // runs: LOW takes 0 and each later constant one more, ending with CUSTOM_PROFILE at 4.
    this.swigValue = swigNext++;
  }

  private ProfilePreset(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Continues numbering from an explicit value: the next one-argument constant takes
    // swigValue+1.
    swigNext = swigValue+1;
  }

  private ProfilePreset(String swigName, ProfilePreset swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static ProfilePreset[] swigValues = { LOW, NORMAL_1, NORMAL_2, HIGH, CUSTOM_PROFILE };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
