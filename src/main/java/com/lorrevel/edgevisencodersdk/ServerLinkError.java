/*
 * A type-safe enum of server link error codes, written as a final class so that each constant
 * pairs a name with an int value. swigValue gives the int for a constant, and swigToEnum maps an
 * int back to its constant.
 */
package com.lorrevel.edgevisencodersdk;

public final class ServerLinkError {
  public final static ServerLinkError SE_None = new ServerLinkError("SE_None");
  public final static ServerLinkError SE_Unlicensed = new ServerLinkError("SE_Unlicensed");
  public final static ServerLinkError SE_EncryptionFail = new ServerLinkError("SE_EncryptionFail");
  public final static ServerLinkError SE_DNSFail = new ServerLinkError("SE_DNSFail");
  public final static ServerLinkError SE_ConnectionFail = new ServerLinkError("SE_ConnectionFail");
  public final static ServerLinkError SE_AuthenticationFail = new ServerLinkError("SE_AuthenticationFail");
  public final static ServerLinkError SE_NameInUse = new ServerLinkError("SE_NameInUse");
  public final static ServerLinkError SE_IncompatibleVersion = new ServerLinkError("SE_IncompatibleVersion");
  public final static ServerLinkError SE_LicenceRequestFailed = new ServerLinkError("SE_LicenceRequestFailed");
  public final static ServerLinkError SE_RequestingLicence = new ServerLinkError("SE_RequestingLicence");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The fast path indexes the array directly when a value equals its position, so 3 gives
   * SE_DNSFail. Otherwise a linear scan runs, and a value such as -1 or 10 matches nothing and
   * ends in IllegalArgumentException.
   */
  public static ServerLinkError swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ServerLinkError.class + " with value " + swigValue);
  }

  private ServerLinkError(String swigName) {
    this.swigName = swigName;
    // Constants take consecutive values from 0 in declaration order, so SE_None is 0 and
    // SE_RequestingLicence is 9.
    this.swigValue = swigNext++;
  }

  private ServerLinkError(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ServerLinkError(String swigName, ServerLinkError swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static ServerLinkError[] swigValues = { SE_None, SE_Unlicensed, SE_EncryptionFail, SE_DNSFail, SE_ConnectionFail, SE_AuthenticationFail, SE_NameInUse, SE_IncompatibleVersion, SE_LicenceRequestFailed, SE_RequestingLicence };
  /**
   * The constants above are built while this field still holds its default 0, before this
   * initializer runs, which is why numbering starts at 0; the initializer then resets it to 0.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
