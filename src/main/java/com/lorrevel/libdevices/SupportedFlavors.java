/*
 * Holds three public string constants naming flavor architectures: none, basic and complete.
 */
package com.lorrevel.libdevices;

public class SupportedFlavors {

    public static final String FLAVOR_ARCH_NONE = "none";

    public static final String FLAVOR_ARCH_BASIC = "basic";

    public static final String FLAVOR_ARCH_COMPLETE = "complete";
}
