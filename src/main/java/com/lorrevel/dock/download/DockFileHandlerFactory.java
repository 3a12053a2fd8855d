/*
 * Chooses the DockFileHandler for a file name by asking each handler type, in a fixed order,
 * whether it recognises the name. The first match wins, so the order decides the result whenever
 * two checks accept the same name. Most branches return a shared instance. Location files instead
 * get a new LocationLogger built on the archive location current at that call.
 */
package com.lorrevel.dock.download;

import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.dock.logging.AppLogger;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.dock.logging.DeviceLogger;
import com.lorrevel.dock.logging.LocationLogger;

/**
 * {@code DockFileHandlerFactory.getFileHandler} returns a {@code DockFileHandler} for a given file name.
 */
public class DockFileHandlerFactory
{
	public static DockFileHandler getFileHandler(String fileName)
	{
		if (AlbenexRecordingManager.isRecordingFile(fileName))
			return AlbenexRecordingManager.instance;
		else if (AlbenexStillImageManager.getInstance().isStillImageFile(fileName))
			return AlbenexStillImageManager.getInstance();
		else if (LocationLogger.isLocationFile(fileName))
			return new LocationLogger(AppSettings.getArchiveLocation());
		else if (AuditLogger.getInstance().isAuditFile(fileName))
			return AuditLogger.getInstance();
		else if (AppLogger.getInstance().isAppLogFile(fileName))
			return AppLogger.getInstance();
		else if (DeviceLogger.getInstance().isDeviceFile(fileName))
			return DeviceLogger.getInstance();
		else if (AlbenexBookmarkManager.getInstance().isBookmarkFile(fileName))
			return AlbenexBookmarkManager.getInstance();
		else if (QuarantinedRecordingManager.isQuarantinedRecordingFile(fileName))
			return QuarantinedRecordingManager.getInstance();
		else
		{
			// An unmatched name still gets a handler, never null.
			Logger.error("DockFileHandlerFactory", "Unknown handler for file " + fileName);
			// Return an empty handler.
			return new DockFileHandler()
			{
				@Override
				public String getDownloadPath(String fileName)
				{
					// A null path makes the inherited getDownloadFileInputStream return null
					// through its TextUtils.isEmpty check.
					return null;
				}

				@Override
				public boolean removeFile(String fileName)
				{
					return false;
				}
			};
		}
	}

}
