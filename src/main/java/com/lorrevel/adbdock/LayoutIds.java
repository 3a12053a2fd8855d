/*
 * Layout resource ids used by ADBDockActivity and ADBEnablerActivity.
 */
package com.lorrevel.adbdock;

public final class LayoutIds
{
	public static final int dockLayout = R.layout.activity_dock;

    public static final int enablerLayout = R.layout.activity_adb_enabler;
}
