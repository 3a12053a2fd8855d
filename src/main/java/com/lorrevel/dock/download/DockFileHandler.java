package com.lorrevel.dock.download;

import android.text.TextUtils;

import app.logging.Logger;

import com.lorrevel.dock.download.file.DownloadFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Defines operations needed to process DownloadFiles.
 * <br>
 * The factory {@code DockFileHandlerFactory} can be queried to return the correct DockFileHandler for a given file name.
 */
public abstract class DockFileHandler
{
	private static final String TAG = "DockFileHandler";

	/**
	 * Returns null if the handler gives no path, or the file is absent or cannot be opened. The
	 * caller must close a returned stream.
	 */
	public FileInputStream getDownloadFileInputStream(String fileName)
	{
		String filePath = getDownloadPath(fileName);
		FileInputStream fileInputStream = null;
		// Also covers the null path returned by the factory's fallback handler.
		if (TextUtils.isEmpty(filePath)) return null;

		File file = new File(filePath);
		if (!file.exists()) return null;
		try
		{
			fileInputStream = new FileInputStream(filePath);
		} catch (FileNotFoundException e)
		{
			Logger.error(TAG, "Failed to find file " + filePath);
		}
		return fileInputStream;
	}

	/**
	 * Returns the non-empty {@code DownloadFile}s from the provided list, deleting the empty ones from local storage.
	 */
	public List<DownloadFile> removeEmptyFiles(List<DownloadFile> files)
	{
		List<DownloadFile> emptyFiles = new ArrayList<>();
		List<DownloadFile> downloadFiles = new ArrayList<>();

		for (DownloadFile downloadFile : files)
		{
			// Emptiness is decided by the recorded size; the file on disk is checked again before
			// it is deleted.
			if (downloadFile.getFileSize() == 0)
				emptyFiles.add(downloadFile);
			else
				downloadFiles.add(downloadFile);
		}

		for (DownloadFile emptyLogDownloadFile : emptyFiles)
		{
			Logger.debug(TAG, "removeEmptyFiles() - removing empty log file " + emptyLogDownloadFile.getFileName());
			String logFilePath = getDownloadPath(emptyLogDownloadFile.getFileName());
			File logFile = new File(logFilePath);
			// A file that is not empty on disk is kept, yet it is still left out of the returned
			// list.
			if (logFile.exists() && logFile.length()==0)
			{
				if (!logFile.delete())
					Logger.error(TAG, "removeEmptyFiles() - FAILED to delete empty log file " + emptyLogDownloadFile.getFileName());
			}
			else
				Logger.error(TAG, "removeEmptyFiles() - FAILED file doesn't exist or is not empty");
		}

		return downloadFiles;
	}

	/**
	 * Returns the path on local storage for the specified file
	 * @param fileName the name of the file, without any path information
	 * @return local path
	 */
	public abstract String getDownloadPath(String fileName);

	/**
	 * Remove the specified file.
	 * @param fileName the name of the file, without any path information
	 * @return true if the file was successfully removed
	 */
	public boolean removeFile(String fileName)
	{
		File downloadFile = new File(getDownloadPath(fileName));
		// False covers both an absent file and a failed delete.
		if (!downloadFile.exists()) return false;

		return downloadFile.delete();
	}
}
