/*
 * Saves and lists JPEG snapshots kept in an "Images" folder under the archive location. The eager
 * singleton's constructor fixes the folder path once and creates the folder if needed.
 * storeStillImage writes a new file named after the camera and the UTC capture time, then writes
 * the EXIF time, time zone offset and, optionally, GPS data. getImageFiles reads each EXIF
 * timestamp back to find the recording period that holds the image.
 */
package com.lorrevel.dock.download;

import android.text.TextUtils;

import app.device2.ExifUtils;
import app.device2.TimeUtils;
import app.logging.Logger;
import app.settings.AppSettings;

import com.lorrevel.dock.download.file.DownloadFile;
import com.lorrevel.dock.download.file.RecordingPeriod;
import com.lorrevel.dock.download.file.StillImageFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class AlbenexStillImageManager extends DockFileHandler
{
	public static final String STILL_IMAGE_JPG_FILE_EXTENSION = ".jpg";
	public static final String STILL_IMAGE_DIRECTORY = "Images";
	
	private final static String TAG = "AlbenexStillImageManager";

	/**
	 * This static path is assigned only in the constructor, so it reflects the archive location at
	 * the time of first use.
	 */
	private static String directoryPath;
	private final static AlbenexStillImageManager instance = new AlbenexStillImageManager();
	
	private AlbenexStillImageManager()
	{
		directoryPath = AppSettings.getArchiveLocation();
		directoryPath = directoryPath + File.separatorChar + STILL_IMAGE_DIRECTORY;
		// create images directory if it doesn't exist
		File imagesDir = new File(directoryPath);
		
		if (!imagesDir.exists())
		{
			imagesDir.mkdir();
		}
	}

	/**
	 * Create a filename unique to the cameraId and time the still image was taken
	 */
	private String generateSnapshotFilename(int cameraId, long timestamp)
	{
		Date snapshotDate = new Date(timestamp);
		// UTC keeps names independent of the device time zone. Example: camera 2 at timestamp 0
		// gives "CH2_1970_01_01__00_00_00_000.jpg".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss_SSS");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		return directoryPath + File.separatorChar + "CH" + cameraId + "_" + sdf.format(snapshotDate) + ".jpg";
	}
	
	public static AlbenexStillImageManager getInstance()
	{
		return instance;
	}
	
	@Override
	public String getDownloadPath(String fileName)
	{
		// An empty directory path yields null rather than a relative path.
		if (TextUtils.isEmpty(directoryPath))
		{
			return null;
		}
		
		return directoryPath + File.separatorChar + fileName;
	}
	
	public List<DownloadFile> getImageFiles(List<RecordingPeriod> recordingPeriods)
	{
		if (TextUtils.isEmpty(directoryPath))
		{
			return new ArrayList<>(0);
		}
		
		int idx = 0;
		
		List<DownloadFile> imageFiles = new ArrayList<>();
		
		try
		{
			File imageDirectory = new File(directoryPath);

			// listFiles returns null if the directory cannot be read. The resulting exception is
			// caught below, so an empty or partial list is returned.
			for (File child : imageDirectory.listFiles())
			{
				String fileName = child.getName();

				if (!isStillImageFile(fileName))
				{
					// we only want *.jpg files
					continue;
				}

				long imageTimestamp = ExifUtils.getTimestamp(child.getPath());

				// get the UUID for the recording period that this image belongs to
				UUID uuid = null;

				for (RecordingPeriod recordingPeriod : recordingPeriods)
				{
					// Both bounds are inclusive, and the first matching period wins. An image
					// outside every period keeps a null UUID but is still listed.
					if (imageTimestamp >= recordingPeriod.getStartTime() && imageTimestamp <= recordingPeriod.getEndTime())
					{
						uuid = recordingPeriod.getUuid();
						break;
					}
				}

				// idx counts only the ".jpg" files that were accepted.
				imageFiles.add(new StillImageFile(fileName, idx++, uuid, child.length(), imageTimestamp));
			}
		}
		catch (Exception e)
		{
			// could trap IOException/FileNotFoundException etc here
		}
		
		return imageFiles;
	}

	public boolean isStillImageFile(String fileName)
	{
		return fileName.endsWith(STILL_IMAGE_JPG_FILE_EXTENSION);
	}
	
	public boolean storeStillImage(byte[] image, String format, int cameraId, double latitude, double longitude)
	{
		// The format must equal ".jpg" exactly, including the dot. Any other value returns false
		// without writing.
		if (format.contentEquals(STILL_IMAGE_JPG_FILE_EXTENSION))
		{
			// The same timestamp goes into the file name and the EXIF data, so the two agree.
			long timestamp = System.currentTimeMillis();
			String jpegFilename = generateSnapshotFilename(cameraId, timestamp);
			Logger.info(TAG, "SAVING JPEG WITH NAME " + jpegFilename);
			try
			{
				File snapshotFile = new File(jpegFilename);
				// A name clash returns false instead of overwriting. Example: two shots from the
				// same camera in the same millisecond.
				if (snapshotFile.exists())
				{
					return false;
				}
				snapshotFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(snapshotFile);
				fos.write(image);  
				fos.close();
				// EXIF failures are only logged. Once the image bytes are written, the method
				// returns true.
				if (!ExifUtils.setTimestamp(jpegFilename, timestamp))
				{
					Logger.info(TAG, "Failed to apply EXIF timestamp data to JPEG");
				}
				String timeZoneId = TimeUtils.getTimeZone().getID();
				if (!ExifUtils.setTimeZoneOffset(jpegFilename, timeZoneId, timestamp))
				{
					Logger.info(TAG, "Failed to apply EXIF timestamp offset data to JPEG");
				}
				// A coordinate of exactly 0.0 counts as no location, so GPS data is written only
				// when both values are non-zero.
				if (latitude != 0.0 && longitude != 0.0)
				{
					boolean writeLocationOk = ExifUtils.setGpsLocation(jpegFilename, latitude, longitude);
					if (!writeLocationOk)
					{
						Logger.info(TAG, "Failed to apply EXIF location data to JPEG");
					}
				}
				return true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		// at the moment we only support JPEG
		return false;
	}
}
