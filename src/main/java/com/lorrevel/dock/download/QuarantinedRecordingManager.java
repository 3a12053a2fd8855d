/*
 * Lists and resolves recordings held in the "quarantine" folder under the archive, the folder
 * where the recording manager moves files it failed to decrypt. Paths are rebuilt from the current
 * archive location on every call. The listing keeps only names with a quarantine extension and
 * passes them through the base handler's empty-file filter.
 */
package com.lorrevel.dock.download;

import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.dock.download.file.DownloadFile;
import com.lorrevel.dock.download.file.QuarantinedRecordingFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuarantinedRecordingManager extends DockFileHandler
{
	private static final String TAG = "QuarantinedRecordingManager";
	
	public static final String QUARANTINE_DIRECTORY_NAME = "quarantine";
	public static final String QUARANTINED_CSX_FILE_EXTENSION = ".csx_error";
	public static final String QUARANTINED_CSX_FILE_EXTENSION_ENCRYPTED = ".csxs_error";

	private static final QuarantinedRecordingManager instance = new QuarantinedRecordingManager();
	public static QuarantinedRecordingManager getInstance() { return instance; }

	public static boolean isQuarantinedRecordingFile(String fileName)
	{
		// Example: "x.csx_error" and "x.csxs_error" match, while "x.csx" does not.
		return fileName.endsWith(QUARANTINED_CSX_FILE_EXTENSION) || fileName.endsWith(QUARANTINED_CSX_FILE_EXTENSION_ENCRYPTED);
	}
	
	public static String getQuarantineDirectory()
	{
		return AppSettings.getArchiveLocation() + File.separatorChar + QUARANTINE_DIRECTORY_NAME;
	}
	
	@Override
	public String getDownloadPath(String fileName)
	{
		return getQuarantineDirectory() + File.separatorChar + fileName;
	}
	
	/**
	 * List the quarantined recording files in the quarantine directory
	 */
	public List<DownloadFile> listQuarantinedFiles()
	{
		List<DownloadFile> quarantinedFiles = new ArrayList<>();

		try
		{
			File quarantineDirectory = new File(getQuarantineDirectory());
			
			// If the folder is missing or unreadable, listFiles returns null. The exception is
			// caught below and an empty list is passed on.
			for (File child : quarantineDirectory.listFiles())
			{
				String fileName = child.getName();

				if (!isQuarantinedRecordingFile(fileName))
				{
					// extension not found
					continue;
				}

				quarantinedFiles.add(new QuarantinedRecordingFile(fileName, child.length()));
			}
		}
		catch (Exception e)
		{
			// could trap IOException/FileNotFoundException etc here
		}

		Logger.debug(TAG, "Removing empty files from list of " + quarantinedFiles.size() + " files");
		
		// filter out empty files
		List<DownloadFile> acceptedFiles = removeEmptyFiles(quarantinedFiles);
		
		Logger.debug(TAG, "Reporting list of " + acceptedFiles.size() + " files");
		
		return acceptedFiles;
	}
}
