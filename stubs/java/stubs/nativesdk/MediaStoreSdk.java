package stubs.nativesdk;

import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static stubs.nativesdk.Natives.bag;
import static stubs.nativesdk.Natives.put;

/**
 * Stand-in for the media store SDK (libmediastoresdk and libmediastoresdkjni, whose C in
 * stubs/native forwards here through Natives): the natives of MediaStoreSDKJNI that the app reaches,
 * over the archive that the encoder stand-in records (see Archive) under the media root directory.
 */
public final class MediaStoreSdk {

    private static File root(long h) {
        Object root = bag(h).get("MediaRootDirectory");
        return new File(root == null ? "" : (String) root);
    }

    static long new_MediaStore(String n) {
        return put(bag());
    }

    /** A timeline shares its store's properties, so it sees the same root. */
    static long MediaStore_AccessTimeline__SWIG_0(String n, long h, Object self) {
        return put(bag(h));
    }

    static long MediaStore_AccessTimeline__SWIG_1(String n, long h, Object self, boolean readOnly) {
        return put(bag(h));
    }

    static String MediaStore_GetRecordingPath(String n, long h, Object self, String cameraId, String name) {
        File f = new File(root(h), name);
        return f.isFile() ? f.getPath() : "";
    }

    /** The segments of a channel that overlap start..end, in time order; durations in seconds. */
    static boolean MediaStore_GetRecordingFilesInfo(String n, long h, Object self, String cameraId, byte channel, long start, long end, long l, Object list) {
        for (String[] e : Archive.segments(root(h), channel, start, end)) {
            Natives.list(l).add(bag("FileName", e[0], "Duration", (Long.parseLong(e[3]) - Long.parseLong(e[2])) / 1000,
                    "Size", new File(root(h), e[0]).length()));
        }
        return true;
    }

    /** The continuous periods of a channel: segments less than gapSeconds apart join. */
    static boolean Timeline_ListRecordings(String n, long h, Object self, long start, long end, int channel, long l, Object list,
            int maxCount, int gapSeconds, boolean[] more) {
        List<Object> periods = Natives.list(l);
        periods.clear();
        periods.addAll(Archive.periods(root(h), channel, start, end, 1000L * gapSeconds));
        more[0] = maxCount > 0 && periods.size() > maxCount;
        while (more[0] && periods.size() > maxCount) periods.remove(periods.size() - 1);
        return true;
    }

    /** Bookmarks from start to end (0: no end) of a channel (-1: all); false when there are none. */
    static boolean Timeline_ListBookmarks__SWIG_1(String n, long h, Object self, long start, long end, int channel, long l, Object list) {
        List<Object> bookmarks = Natives.list(l);
        for (String[] b : Archive.lines(root(h), Archive.BOOKMARKS)) {
            long time = Long.parseLong(b[2]);
            if ((channel < 0 || Integer.parseInt(b[1]) == channel) && time >= start && (end == 0 || time <= end)) {
                bookmarks.add(bag("BookmarkID", Integer.parseInt(b[0]), "ChannelNumber", Integer.parseInt(b[1]), "Timestamp", time,
                        "Name", b[3], "Description", b[4]));
            }
        }
        return !bookmarks.isEmpty();
    }

    static boolean Timeline_DeleteBookmark(String n, long h, Object self, long b, Object bookmark) {
        List<String[]> lines = Archive.lines(root(h), Archive.BOOKMARKS);
        boolean removed = lines.removeIf(line -> line[0].equals(String.valueOf(bag(b).get("BookmarkID"))));
        Archive.write(root(h), Archive.BOOKMARKS, lines);
        return removed;
    }

    private static boolean unindex(long h, String name) {
        List<String[]> lines = Archive.lines(root(h), Archive.INDEX);
        boolean removed = lines.removeIf(e -> e[0].equals(name));
        Archive.write(root(h), Archive.INDEX, lines);
        return removed;
    }

    static boolean MediaStore_RemoveRecording(String n, long h, Object self, String cameraId, String name) {
        return new File(root(h), name).delete() & unindex(h, name);
    }

    /** Moves a recording into the quarantine directory, out of the store, as name_error (a.csxs becomes a.csxs_error). */
    static boolean MediaStore_QuarantineRecordingFile(String n, long h, Object self, String cameraId, String name, String quarantine) {
        new File(quarantine).mkdirs();
        return new File(root(h), name).renameTo(new File(quarantine, name + "_error")) && unindex(h, name);
    }

    static boolean MediaStore_ResetRecordingsDirectory(String n, long h, Object self, String cameraId, boolean metadataOnly) {
        Archive.rebuild(root(h), null);
        return true;
    }

    /** Writes the plain copy of an encrypted recording beside it (.csxs to .csx); its path, or "" if the password doesn't open it. */
    static String MediaStore_DecryptRecordingFile(String n, long h, Object self, String name, String password, boolean overwrite) {
        File source = new File(root(h), name);
        File plain = new File(root(h), name.replace(".csxs", ".csx"));
        List<Object[]> records = source.length() == 0 || password == null ? new ArrayList<>() : Archive.read(source, password);
        if (records.isEmpty() || plain.exists() && !overwrite) return "";
        try (DataOutputStream out = Archive.create(plain, null)) {
            for (Object[] r : records) Archive.record(out, (char) r[0], (long) r[1], (int) r[2], (int) r[3], (byte[]) r[4]);
        } catch (Exception e) {
            return "";
        }
        return plain.getPath();
    }
}
