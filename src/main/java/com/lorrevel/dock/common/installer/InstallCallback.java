/*
 * Receives the installed package name and the platform's install return code.
 */
package com.lorrevel.dock.common.installer;

public interface InstallCallback
{
	void packageInstalled(String packageName, int status);
}
