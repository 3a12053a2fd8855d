/*
 * A type-safe enum of three server link states, each pairing a name with an int; swigToEnum
 * converts an int to its constant and swigValue converts back.
 */
package com.lorrevel.edgevisencodersdk;

public final class ServerLinkState {
  public final static ServerLinkState SL_Disconnected = new ServerLinkState("SL_Disconnected");
  public final static ServerLinkState SL_Connected = new ServerLinkState("SL_Connected");
  /**
   * Declaration order fixes the values: SL_Disconnected 0, SL_Connected 1, SL_Connecting 2.
   * Reordering these lines renumbers them.
   */
  public final static ServerLinkState SL_Connecting = new ServerLinkState("SL_Connecting");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ServerLinkState swigToEnum(int swigValue) {
    // Any int outside 0 to 2 misses both lookups and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ServerLinkState.class + " with value " + swigValue);
  }

  private ServerLinkState(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ServerLinkState(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // A constant built with an explicit value makes the next sequentially numbered constant
    // continue from that value plus one.
    swigNext = swigValue+1;
  }

  private ServerLinkState(String swigName, ServerLinkState swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static ServerLinkState[] swigValues = { SL_Disconnected, SL_Connected, SL_Connecting };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
