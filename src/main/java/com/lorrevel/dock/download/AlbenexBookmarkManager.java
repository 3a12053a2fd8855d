package com.lorrevel.dock.download;

import android.text.TextUtils;

import app.core.NativeLoader;
import app.device2.FileUtils;
import app.logging.Logger;
import app.settings.AppSettings;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.lorrevel.dock.download.file.BookmarkFile;
import com.lorrevel.dock.download.file.RecordingPeriod;
import com.lorrevel.mediastoresdk.Bookmark;
import com.lorrevel.mediastoresdk.BookmarkList;
import com.lorrevel.mediastoresdk.MediaStore;
import com.lorrevel.mediastoresdk.RecordingFileInfoList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps MediaStore bookmarks in step with JSON files named by position in the archive directory,
 * so bookmarks can be sent as files and deleted again by file name.
 */
public class AlbenexBookmarkManager extends DockFileHandler
{
	public static class AlbenexBookmarkItem
	{
		public String file;
		public String name;
		public String description;
		
		/**
		 * The JSON key is "timestamp", but the value is in C# ticks (1/10000 ms), not nanoseconds,
		 * as the conversions below assume.
		 */
		@SerializedName("timestamp")
		public long nanosSinceZero;
		
		public AlbenexBookmarkItem(String file, String name, String description, long nanosSinceZero)
		{
			this.file = file;
			this.name = name;
			this.description = description;
			this.nanosSinceZero = nanosSinceZero;
		}
	}
	
	public static class AlbenexBookmarkList
	{
		public final List<AlbenexBookmarkItem> bookmarks = new ArrayList<>();
		
		public void clear()
		{
			bookmarks.clear();
		}
	}

	private static final String TAG = "AlbenexBookmarkManager";

	private static final String BOOKMARKS_FILE_PREFIX = "bookmarks";
	private static final String BOOKMARKS_FILE_EXTENSION = "csxbookmarks";

	private final MediaStore mMediaStore;
	/**
	 * Equals 62135596800 seconds times 1000. A tick value of 621355968000000000 converts to 0 ms
	 * since 1970.
	 */
	private static final long MILLIS_UNTIL_1970 = 62135596800000L;

	private final static AlbenexBookmarkManager instance = new AlbenexBookmarkManager();
	public static AlbenexBookmarkManager getInstance() { return instance; }

	private AlbenexBookmarkManager()
	{
		// The native library must be loaded before the MediaStore object is created.
		NativeLoader.loadLibrary(NativeLoader.Library.MEDIA_STORE_SDK);

		mMediaStore = new MediaStore();
		mMediaStore.SetMediaRootDirectory(AppSettings.getArchiveLocation());
	}

	/**
	 * Returns at most one MediaStore bookmark per file entry, the first with the same millisecond,
	 * name and description. A missing file, empty text or null parse result gives an empty list.
	 */
	private synchronized List<Bookmark> convertFromAlbenexBookmarkFile(String bookmarkFileName)
	{
		List<Bookmark> duplicates = new ArrayList<>();

		String fullBookmarkFileName = getDownloadPath(bookmarkFileName);
		File bookmarkFile = new File(fullBookmarkFileName);

		if (!bookmarkFile.exists()) {
			return duplicates;
		}

		String jsonStr = FileUtils.readFile(bookmarkFile);

		if (TextUtils.isEmpty(jsonStr)) {
			return duplicates;
		}

		AlbenexBookmarkList bookmarkList = new Gson().fromJson(jsonStr, AlbenexBookmarkList.class);

		if (bookmarkList == null) {
			return duplicates;
		}

		for (AlbenexBookmarkItem albenexBookmark : bookmarkList.bookmarks)
		{
			long nanosSinceZero = albenexBookmark.nanosSinceZero;
			// c# ticks (returned from json) need to be divided by 10000 to give millis
			// since 0001-01-01 00:00:00, subtract milliseconds until 1970 to get milliseconds since 1970
			long bookmarkTime = (nanosSinceZero / 10000L) - MILLIS_UNTIL_1970;

			// find matches for the albenex time, see if they actually match a MediaStore bookmark
			BookmarkList matchingBookmarks = new BookmarkList();

			// Start and end are equal, so only bookmarks at exactly this millisecond are returned.
			// Ticks below one millisecond are dropped by the integer division above.
			mMediaStore.AccessTimeline().ListBookmarks(bookmarkTime, bookmarkTime, -1, matchingBookmarks);

			if (matchingBookmarks.size() < 1) {
				Logger.debug(TAG, "convertFromAlbenexBookmarkFile() - no matching bookmarks found in DB for time " + bookmarkTime);
				continue;
			}

			Logger.debug(TAG, "convertFromAlbenexBookmarkFile() - found " + matchingBookmarks.size() + " matching bookmarks in DB for time " + bookmarkTime);

			for (Bookmark bookmark : matchingBookmarks)
			{
				if (bookmark.Name().equals(albenexBookmark.name) && bookmark.Description().equals(albenexBookmark.description))
				{
					duplicates.add(bookmark);
					Logger.debug(TAG, "convertFromAlbenexBookmarkFile() - found the required bookmark in the DB");
					break;
				}
			}
		}

		return duplicates;
	}

	/**
	 * Overwrites the file for this position only when there is at least one bookmark. An empty
	 * list leaves any older file untouched.
	 */
	private synchronized void convertToAlbenexBookmarkFile(int position, List<Bookmark> bookmarks)
	{
		AlbenexBookmarkList bookmarkList = new AlbenexBookmarkList();

		if (bookmarks.size() > 0)
		{
			for (Bookmark bookmark : bookmarks)
			{
				// Inverse of the read conversion. For example, Timestamp 1000 gives (1000 +
				// 62135596800000) * 10000 = 621355968010000000 ticks.
				long nanosSinceZero = (bookmark.Timestamp() + MILLIS_UNTIL_1970)  * 10000L;

				// Is null when no recording is found up to this time; Gson then omits the field.
				String albenexCSXName = findCSXNameForTimestamp(bookmark.Timestamp());

				AlbenexBookmarkItem albenexBookmark = new AlbenexBookmarkItem(albenexCSXName,
						                                                   bookmark.Name(), bookmark.Description(), nanosSinceZero);

				bookmarkList.bookmarks.add(albenexBookmark);
			}

			String json = new Gson().toJson(bookmarkList);

			Logger.debug(TAG, "convertToAlbenexBookmarkFile() - saving Albenex bookmark file " + position + ":");

			// we need to work out our own filenames for the data store
			File bookmarkFile = new File(AppSettings.getArchiveLocation() + File.separatorChar + getBookmarksFileName(position));

			FileUtils.writeFile(bookmarkFile, json);
		}
		else
		{
			Logger.debug(TAG, "convertToAlbenexBookmarkFile() - no bookmarks to persist");
		}
	}

	/**
	 * Takes the last recording listed from 0 up to the timestamp and gives it the .csx extension,
	 * the name under which recordings are offered.
	 */
	private String findCSXNameForTimestamp(long timestamp)
	{
		Logger.debug(TAG, "findCSXNameForTimestamp: " + timestamp);

		RecordingFileInfoList albenexRecordings = new RecordingFileInfoList();

		mMediaStore.GetRecordingFilesInfo("", (byte) 0, 0L, timestamp, albenexRecordings);

		// return the last file found in the list
		String fileName = albenexRecordings.size() > 0 ? albenexRecordings.get(albenexRecordings.size() - 1).GetFileName().replace(".csxs", ".csx") : null;

		Logger.debug(TAG, "File name found? " + fileName);

		return fileName;
	}

	/**
	 * Try to delete any known bookmarks in the date period passed in
	 */
	private void removeBookmarksInRange(long startTime, long endTime)
	{
		BookmarkList bookmarks = new BookmarkList();

		// Nothing is deleted when the listing call returns false. A failed delete is only logged
		// and the loop goes on.
		if (mMediaStore.AccessTimeline().ListBookmarks(startTime, endTime, -1, bookmarks))
		{
			Logger.debug(TAG, "removeBookmarksInRange - found " + bookmarks.size() + " bookmarks");

			for (Bookmark bookmark : bookmarks)
			{
				Logger.debug(TAG, "removeBookmarksInRange - deleting " + bookmark.Name() + ", channel = " + bookmark.ChannelNumber() + ", time = " + bookmark.Timestamp());

				if (!mMediaStore.AccessTimeline(false).DeleteBookmark(bookmark))
				{
					Logger.debug(TAG, "removeBookmarksInRange - FAILED to delete " + bookmark.Name());
				}
			}
		}
	}

	/**
	 * Rewrites the bookmark file on every call. Returns null when the range holds no bookmarks or
	 * the written file is missing or empty.
	 */
	public synchronized BookmarkFile getBookmarkFile(int position, RecordingPeriod recordingPeriod)
	{
		Logger.debug(TAG, "getBookmarkFile()");
		// Bookmark files are written to the current archive (getDownloadPath), so the bookmarks are read from it too.
		mMediaStore.SetMediaRootDirectory(AppSettings.getArchiveLocation());

		long startTime = recordingPeriod.getStartTime();
		long endTime = recordingPeriod.getEndTime();

		// check for bookmarks in the time range of this recording period
		BookmarkList bookmarks = new BookmarkList();

		boolean bookmarksFound = mMediaStore.AccessTimeline().ListBookmarks(startTime, endTime, -1, bookmarks);

		if (!bookmarksFound)
		{
			Logger.debug(TAG, "getBookmarkFile() - no bookmarks found");
			return null;
		}

		// create/update (overwrite) an Albenex bookmark file containing details about the above just discovered bookmarks
		convertToAlbenexBookmarkFile(position, bookmarks);

		// now read in the file size, and create a BookmarkFile
		File bookmarkFile = new File(getDownloadPath(getInstance().getBookmarksFileName(position)));

		if (!bookmarkFile.exists() || bookmarkFile.length() == 0)
		{
			return null;
		}

		// The size is read from the file just written above.
		return new BookmarkFile(getInstance().getBookmarksFileName(position),
				                recordingPeriod.getUuid(),
				                bookmarkFile.length());
	}

	/**
	 * Matches any name ending in the extension, with or without a dot before it.
	 */
	public boolean isBookmarkFile(String fileName)
	{
		return fileName.endsWith(BOOKMARKS_FILE_EXTENSION);
	}

	@Override
	public String getDownloadPath(String fileName)
	{
		return AppSettings.getArchiveLocation() + File.separatorChar + fileName;
	}

	@Override
	public boolean removeFile(String fileName)
	{
		Logger.debug(TAG, "removeFile - bookmarks " + fileName);
		
		// The file is read before super.removeFile deletes it, because it is the only record of
		// which DB bookmarks belong to it.
		List<Bookmark> bookmarks = convertFromAlbenexBookmarkFile(fileName);
		Logger.debug(TAG, "removeFile - file contains " + bookmarks.size() + " bookmarks");
		
		for (Bookmark bm : bookmarks)
		{
			// A failed delete is only logged and does not change the returned result.
			if (!mMediaStore.AccessTimeline(false).DeleteBookmark(bm))
			{
				Logger.debug(TAG, "removeFile - failed to remove bookmark " + bm.Name() + ", channel = " + bm.ChannelNumber() + ", time = " + bm.Timestamp() + " from the DB");
			}
		}

		return super.removeFile(fileName);
	}

	/**
	 * Given a list of RecordingPeriods, in order, remove orphaned bookmarks lying outside the periods.
	 *
	 * NOTE: Ensure the list of RecordingPeriod items is ordered before calling this method.
	 */
	public void sanitizeBookmarks(List<RecordingPeriod> recordingPeriods)
	{
		// start time '0' means all entries before the first end time will be checked
		long previousPeriodEndTime = 0;
		// Clears each gap from the previous end to the next start. With an unordered list these
		// gaps would cover recorded time and delete bookmarks that are still valid.
		for (RecordingPeriod recordingPeriod : recordingPeriods)
		{
			long currentPeriodStartTime = recordingPeriod.getStartTime();
			long currentPeriodEndTime = recordingPeriod.getEndTime();
			// remove in the range discovered earlier
			removeBookmarksInRange(previousPeriodEndTime, currentPeriodStartTime);
			previousPeriodEndTime = currentPeriodEndTime;
		}

		// remove any orphaned bookmarks (that appeared _after_ the last recording period end time)
		removeBookmarksInRange(previousPeriodEndTime, 0);
	}

	/**
	 * For example, position 2 gives "bookmarks2.csxbookmarks".
	 */
	public String getBookmarksFileName(int position)
	{
		return BOOKMARKS_FILE_PREFIX + position + "." + BOOKMARKS_FILE_EXTENSION;
	}
}
