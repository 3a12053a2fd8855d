/*
 * Upgrades an app package from a file path by calling the platform PackageManager's hidden
 * installPackage through reflection. upgradeApk builds a session from the application context,
 * registers the caller's callback, then turns the path into a file URI and invokes installPackage
 * with a private observer. When the platform reports completion, the observer passes the package
 * name and return code to the callback.
 */
package com.lorrevel.dock.common.installer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver2;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.core.BaseApplication;
import app.logging.Logger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApkInstaller
{
	private static class ApkInstallSession
	{
		// The platform's hidden observer of this SDK: IPackageInstallObserver2.
		private class InstallObserver extends IPackageInstallObserver2.Stub
		{
			/**
			 * The intent is neither started nor forwarded, so the callback hears nothing at this
			 * point.
			 */
			@Override
			public void onUserActionRequired(Intent intent)
			{
			}

			@Override
			public void onPackageInstalled(String packageName, int returnCode, String msg, Bundle extras)
			{
				// The callback is read only when the platform reports, so setCallback must run
				// before an install for the result to be delivered.
				if (callback != null)
					callback.packageInstalled(packageName, returnCode);
			}
		}

		private InstallCallback callback;
		private InstallObserver observer = new InstallObserver();
		private PackageManager packageManager;
		/**
		 * Replacing an existing package is the only flag ever passed.
		 */
		private final int installFlags = PackageManager.INSTALL_REPLACE_EXISTING;
		private Method installMethod;

		ApkInstallSession(Context context) throws NoSuchMethodException
		{
			packageManager = context.getPackageManager();

			// installPackage is looked up by reflection on the runtime PackageManager.
			Class<?>[] types = new Class<?>[] {
				Uri.class,
				IPackageInstallObserver2.class,
				int.class,
				String.class
			};

			// Throws NoSuchMethodException if the runtime class lacks a public installPackage with
			// exactly these parameter types, so construction fails before any install starts.
			installMethod = packageManager.getClass().getMethod("installPackage", types);
		}

		void installUri(Uri path) throws IllegalAccessException, InvocationTargetException
		{
			// The final String argument is null, and exceptions thrown inside installPackage
			// arrive wrapped in InvocationTargetException.
			installMethod.invoke(packageManager, path, observer, installFlags, null);
		}

		void installFile(File file) throws IllegalAccessException, InvocationTargetException
		{
			// A missing file fails here with a message-less exception, before any reflective call.
			if (!file.exists())
				throw new IllegalArgumentException();

			installUri(Uri.fromFile(file));
		}

		void installFromPath(String path) throws IllegalAccessException, InvocationTargetException
		{
			installFile(new File(path));
		}

		void setCallback(InstallCallback callback)
		{
			this.callback = callback;
		}
	}

	public static void upgradeApk(String path, InstallCallback callback)
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		Logger.debug("DOCKAPKInstaller", "try to upgrade apk: " + path);
		// Each upgrade gets its own session, so a callback is tied to that single install.
		ApkInstallSession session = new ApkInstallSession(BaseApplication.getContext());
		session.setCallback(callback);

		Logger.debug("DOCKAPKInstaller", "Start installation...");
		session.installFromPath(path);
	}
}
