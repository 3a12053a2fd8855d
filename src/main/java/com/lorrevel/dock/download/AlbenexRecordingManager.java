/*
 * Manages video recordings in the media store archive: it splits each input's recorded time into
 * periods, lists the files in a period, and resolves, opens and deletes those files. Callers
 * always see the plain ".csx" name, while the store may hold the recording encrypted as ".csxs".
 * getDownloadPath and getDownloadFileInputStream map a ".csx" name back to the stored file; an
 * encrypted file is decrypted with the archive password or moved to quarantine. A single eager
 * instance owns one MediaStore. Its root is set from the archive location at construction and set
 * again on every listRecordingPeriods call.
 */
package com.lorrevel.dock.download;

import android.text.TextUtils;

import app.core.DeviceIds;
import app.core.NativeLoader;
import app.device2.DeviceUtils;
import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.dock.download.file.DownloadFile;
import com.lorrevel.dock.download.file.RecordingFile;
import com.lorrevel.dock.download.file.RecordingPeriod;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.mediastoresdk.MediaStore;
import com.lorrevel.mediastoresdk.RecordingFileInfo;
import com.lorrevel.mediastoresdk.RecordingFileInfoList;
import com.lorrevel.mediastoresdk.RecordingsList;
import com.lorrevel.mediastoresdk.RecordingsListPair;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AlbenexRecordingManager extends DockFileHandler
{
	private static final String TAG = "AlbenexRecordingManager";
	
	public static final String CSX_FILE_EXTENSION = ".csx";
	public static final String CSX_FILE_EXTENSION_ENCRYPTED = ".csxs";
	
	private static final int NEW_RECORDING_GAP_IN_SECONDS = 10; // a gap of this many seconds in the recordings starts a new recording period
	
	private final MediaStore mMediaStore;

	/**
	 * The eager singleton runs the constructor once, at class load. The native media store library
	 * is loaded before the MediaStore object is created.
	 */
	public final static AlbenexRecordingManager instance = new AlbenexRecordingManager();
	private AlbenexRecordingManager()
	{
		NativeLoader.loadLibrary(NativeLoader.Library.MEDIA_STORE_SDK);

		mMediaStore = new MediaStore();
		mMediaStore.SetMediaRootDirectory(AppSettings.getArchiveLocation());
	}
	
	public static boolean isRecordingFile(String fileName)
	{
		// Example: "a.csx" and "a.csxs" both match, but a quarantined "a.csxs_error" does not,
		// because it ends in "_error".
		return fileName.endsWith(CSX_FILE_EXTENSION) || fileName.endsWith(CSX_FILE_EXTENSION_ENCRYPTED);
	}

	@Override
	public FileInputStream getDownloadFileInputStream(String fileName)
	{
		Logger.debug(TAG, "getDownloadFileInputStream: " + fileName);
		
		try
		{
			FileInputStream fis;

			String originalFilename = fileName;
			// The caller passes the ".csx" name. A non-empty store path for the ".csxs" name means
			// the recording is held encrypted and must be decrypted before it is streamed.
			String encryptedFilename = fileName.replace(CSX_FILE_EXTENSION, CSX_FILE_EXTENSION_ENCRYPTED);
			String filePath = mMediaStore.GetRecordingPath("", encryptedFilename);

			if (!TextUtils.isEmpty(filePath))
			{
				Logger.error(TAG, "decrypting....");

				// The stored archive password is itself encrypted and is decrypted first. An
				// exception here or during file decryption makes the method return null.
				String encryptedPassword = AppSettings.getArchiveEncryptionPassword();

				try
				{
					String password = DeviceUtils.decryptAes(encryptedPassword);

					// decrypt the file
					filePath = mMediaStore.DecryptRecordingFile(encryptedFilename, password, true);

					Logger.error(TAG, "decryption done!");

					// An empty path back from DecryptRecordingFile means decryption failed. The
					// encrypted file is moved to the quarantine directory, and the move is
					// audit-logged only if it succeeds. Null is returned either way.
					if (TextUtils.isEmpty(filePath))
					{
						Logger.error(TAG, "decryption error");

						// failed to decrypt it, so quarantine it
						if (!mMediaStore.QuarantineRecordingFile("", encryptedFilename, QuarantinedRecordingManager.getQuarantineDirectory()))
						{
							Logger.error(TAG, "Failed to quarantine file " + encryptedFilename);
						}
						else
						{
							AuditLogger.getInstance().log(AuditLogger.LogAction.RECORDING_FILE_QUARANTINED, encryptedFilename);
						}

						return null;
					}
				}
				catch (Exception e)
				{
					Logger.error(TAG, "Error while Decrypting encryption password: " + e.toString());

					return null;
				}
			}
			else
			{
				// With no encrypted copy in the store, the plain recording path is resolved by the
				// fallback logic in getDownloadPath.
				filePath = getDownloadPath(originalFilename);
			}

			File recordingFile = new File(filePath);

			if (!recordingFile.exists())
			{
				Logger.error(TAG, "file does not exist: " + filePath);
				return null;
			}

			// The caller receives an open stream and is responsible for closing it.
			fis = new FileInputStream(filePath);

			return fis;
		}
		catch(Exception e)
		{
			Logger.warning(TAG, "error");
			return null;
		}
	}

	/**
	 * Get the full path to the file specified.
	 * If no recording is found under that name, the path of the encrypted recording is looked up
	 * and yielded with the unencrypted extension.
	 */
	@Override
	public String getDownloadPath(String fileName)
	{
		String fileNameToUse = fileName;
		// The name is first looked up as given. Example: if "rec1.csx" is unknown to the store,
		// "rec1.csxs" is looked up and its path is returned with ".csxs" changed to ".csx".
		String filePath = mMediaStore.GetRecordingPath("", fileNameToUse);
		
		if (TextUtils.isEmpty(filePath))
		{
			// fall back to the encrypted recording's path
			fileNameToUse = fileName.replace(CSX_FILE_EXTENSION, CSX_FILE_EXTENSION_ENCRYPTED);
			filePath = mMediaStore.GetRecordingPath("", fileNameToUse).replace(CSX_FILE_EXTENSION_ENCRYPTED, CSX_FILE_EXTENSION);
		}

		return filePath;
	}

	/**
	 * List all the recording files within a particular RecordingPeriod
	 */
	public List<DownloadFile> listCSXFiles(RecordingPeriod recordingPeriod)
	{
		List<DownloadFile> recordingFiles = new ArrayList<>();
		
		RecordingFileInfoList recordingFileInfoList = new RecordingFileInfoList();

		long startTime = recordingPeriod.getStartTime();
		long endTime = recordingPeriod.getEndTime();
		byte channel = recordingPeriod.getInput();

		Logger.debug(TAG, "listCSXFiles: listing for time period " + startTime + " - " + endTime + " for input " + channel);
		
		// The store is queried for this period's input and time range. The boolean result is only
		// logged, and whatever the list holds is returned.
		boolean fileInfoListResult = mMediaStore.GetRecordingFilesInfo("", channel, startTime, endTime, recordingFileInfoList);

		Logger.debug(TAG, "listCSXFiles: GetRecordingFilesInfo returns " + fileInfoListResult + " with " + recordingFileInfoList.size() + " elements");

		Logger.debug(TAG, "listCSXFiles: MediaStore listed " + recordingFileInfoList.size() + " recordings");

		int idx = 0;
		
		for (RecordingFileInfo recordingFileInfo : recordingFileInfoList)
		{
			String fileName = recordingFileInfo.GetFileName();

			Logger.debug(TAG, "listCSXFiles:    " + recordingFileInfo.GetFileName() + " duration = " + recordingFileInfo.GetDuration());
			
			double duration = Long.valueOf(recordingFileInfo.GetDuration()).doubleValue();
			
			Logger.debug(TAG, "listCSXFiles:    " + recordingFileInfo.GetFileName() + " duration = " + duration);

			// idx is the file's position within the period, in the order the store returned it.
			// Names are reported with ".csx" even when the file is stored encrypted.
			recordingFiles.add(new RecordingFile(fileName.replace(CSX_FILE_EXTENSION_ENCRYPTED, CSX_FILE_EXTENSION), idx, recordingPeriod.getUuid(), duration, recordingFileInfo.GetSize()));

			idx++;
		}

		Logger.debug(TAG, "listCSXFiles: listed " + recordingFiles.size() + " recordings");
		
		return recordingFiles;
	}

	/**
	 * Quickly look up a list of recording periods for attached inputs.  A recording period being a continuous
	 * slice of time where video was recorded, and there were no interruptions.
	 */
	public List<RecordingPeriod> listRecordingPeriods()
	{
		List<RecordingPeriod> recordingPeriods = new ArrayList<>();
		// Each offload lists the archive where recordings are made now, as the other handlers do.
		mMediaStore.SetMediaRootDirectory(AppSettings.getArchiveLocation());

		RecordingsList recordings = new RecordingsList();
		// This one-element array is an out-parameter for the native call, and its value is not
		// read afterwards.
		boolean[] thereAreMore = {false};

		// ask for recording information for each input
		for (byte i = 0; i < 3; i++)
		{
			Logger.debug(TAG, "listRecordingPeriods: listing input " + i + "...");

			// Inputs 0, 1 and 2 are queried in turn. Each returned pair is the start and end of
			// one period, split wherever the gap exceeds NEW_RECORDING_GAP_IN_SECONDS.
			if (mMediaStore.AccessTimeline().ListRecordings(0L, 0L, i, recordings, 0, NEW_RECORDING_GAP_IN_SECONDS, thereAreMore))
			{
				Logger.debug(TAG, "listRecordingPeriods: found " + recordings.size() + " periods");

				for (RecordingsListPair recording : recordings)
				{
					long startTime = recording.getFirst();
					long endTime = recording.getSecond();
					// each recording period is identified with a UUID
					UUID uuid = UUID.nameUUIDFromBytes((DeviceIds.getAndroidId() + Math.random() + System.currentTimeMillis()).getBytes());

					// The UUID is new on every call, built from the Android id, a random number
					// and the current time. It ties files, bookmarks and images to this period
					// only for the current listing.
					RecordingPeriod recordingPeriod = new RecordingPeriod(startTime, endTime, uuid, i);

					Logger.debug(TAG, "listRecordingPeriods: adding period start " + startTime + ", end " + endTime + ", UUID " + uuid);

					recordingPeriods.add(recordingPeriod);
				}
			}
		}

		return recordingPeriods;
	}

	/* (non-Javadoc)
	 * @see com.lorrevel.dock.download.DockFileHandler#removeFile(java.lang.String)
	 */
	@Override
	public boolean removeFile(String fileName)
	{
		Logger.debug(TAG, "removeFile: " + fileName);
		
		// The returned value comes from the last step that ran. It is true if neither file exists.
		boolean result = true;
		
		String albenexFileName = fileName.replace(CSX_FILE_EXTENSION, CSX_FILE_EXTENSION_ENCRYPTED);
		
		// Both paths go through getDownloadPath, so each resolves through the store, with its
		// encrypted fallback.
		File dockFile = new File(getDownloadPath(fileName));
		File albenexFile = new File(getDownloadPath(albenexFileName));

		// delete the unwrapped, unencrypted file if the wrapped, encrypted file also exists
		if (dockFile.exists() && albenexFile.exists())
		{
			Logger.debug(TAG, "removeFile: deleting unwrapped file " + fileName);

			// When both variants exist, the plain file is deleted from disk through the base
			// handler first. The store entries are then removed below.
			result = super.removeFile(fileName);
			if (!result)
			{
				Logger.error(TAG, "removeFile: FAILED to delete unwrapped file " + fileName);
			}
		}

		// delete the unencrypted file in the database
		if (dockFile.exists())
		{
			Logger.debug(TAG, "removeFile: deleting unencrypted recording entry and file " + fileName);
			
			result = mMediaStore.RemoveRecording("", fileName);
			if (!result)
			{
				Logger.error(TAG, "removeFile: FAILED to delete unencrypted recording entry and file " + fileName);
			}
		}
		
		// delete the encrypted file in the database
		if (albenexFile.exists())
		{
			Logger.debug(TAG, "removeFile: deleting encrypted recording entry and file " + albenexFileName);

			result = mMediaStore.RemoveRecording("", albenexFileName);
			if (!result)
			{
				Logger.error(TAG, "removeFile: FAILED to delete encrypted recording entry and file " + albenexFileName);
			}
		}

		Logger.debug(TAG, "File removed? " + result);
		
		return result;
	}
	
	public boolean resetRecordingsDirectory()
	{
		Logger.debug(TAG, "resetRecordingsDirectory");

		return mMediaStore.ResetRecordingsDirectory("", false);
	}
}
