/*
 * Small icon resource for ADBDockService's foreground notification.
 */
package com.lorrevel.adbdock;

public final class NotificationIcons
{
	public static final int notificationSmallIcon = R.drawable.ic_permissions_login;
}
