package stubs.nativesdk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the native SDK stand-in (see Natives): the archive that the encoder records into and the
 * media store reads. A recording directory holds segment files, ch<input>_<start>.csx (.csxs when
 * encrypted with a password: AES, keyed by the password's SHA-256), each a run of records
 * (kind 'V': time, width, height, YV12 data; kind 'A': time, sample rate, channels, PCM data; times
 * in ms since 1970), an index recordings.idx (a line per segment: name, input, start, end) and
 * bookmarks.idx (a line per bookmark: id, channel, time, name, description).
 */
final class Archive {

    static final String INDEX = "recordings.idx";
    static final String BOOKMARKS = "bookmarks.idx";

    static List<String[]> lines(File dir, String file) {
        List<String[]> lines = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(dir, file).toPath())) {
                if (!line.isEmpty()) lines.add(line.split("\t", -1));
            }
        } catch (IOException e) {
            // no file yet: no lines
        }
        return lines;
    }

    static synchronized void write(File dir, String file, List<String[]> lines) {
        StringBuilder text = new StringBuilder();
        for (String[] line : lines) text.append(String.join("\t", line)).append('\n');
        try {
            Files.write(new File(dir, file).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the index keeps its last state
        }
    }

    /** The index entries of one input (or of all for input -1) that overlap from..to (to 0: no end), by start time. */
    static List<String[]> segments(File dir, int input, long from, long to) {
        List<String[]> found = new ArrayList<>();
        for (String[] e : lines(dir, INDEX)) {
            if ((input < 0 || Integer.parseInt(e[1]) == input) && Long.parseLong(e[3]) >= from
                    && (to == 0 || Long.parseLong(e[2]) <= to)) found.add(e);
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(a[2]), Long.parseLong(b[2])));
        return found;
    }

    /** The recorded periods of an input from..to as {first, second} maps: segments less than gapMs apart join. */
    static List<Object> periods(File dir, int input, long from, long to, long gapMs) {
        List<Object> periods = new ArrayList<>();
        Map<String, Object> last = null;
        for (String[] e : segments(dir, input, from, to)) {
            if (last != null && Long.parseLong(e[2]) - (long) last.get("second") < gapMs) {
                last.put("second", Math.max((long) last.get("second"), Long.parseLong(e[3])));
            } else {
                periods.add(last = Natives.bag("first", Long.parseLong(e[2]), "second", Long.parseLong(e[3])));
            }
        }
        return periods;
    }

    /** Rebuilds the index from the segment files themselves; one it can't read keeps its entry. */
    static void rebuild(File dir, String password) {
        List<String[]> index = new ArrayList<>();
        List<String[]> old = lines(dir, INDEX);
        File[] files = dir.listFiles((d, name) -> name.matches("ch\\d+_\\d+\\.csxs?"));
        for (File f : files == null ? new File[0] : files) {
            List<Object[]> records = read(f, password);
            if (records.isEmpty()) {
                old.stream().filter(e -> e[0].equals(f.getName())).forEach(index::add);
                continue;
            }
            index.add(new String[] {f.getName(), f.getName().replaceAll("ch(\\d+)_.*", "$1"),
                    records.get(0)[1].toString(), records.get(records.size() - 1)[1].toString()});
        }
        write(dir, INDEX, index);
    }

    private static Cipher cipher(int mode, String password) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    static DataOutputStream create(File f, String password) throws Exception {
        OutputStream out = new FileOutputStream(f);
        if (f.getName().endsWith(".csxs")) out = new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, password));
        return new DataOutputStream(new BufferedOutputStream(out));
    }

    static void record(DataOutputStream out, char kind, long time, int a, int b, byte[] data) throws IOException {
        out.writeByte(kind);
        out.writeLong(time);
        out.writeInt(a);
        out.writeInt(b);
        out.writeInt(data.length);
        out.write(data);
    }

    /** The records of a segment as {kind, time, a, b, data}; empty if it can't be read. */
    static List<Object[]> read(File f, String password) {
        List<Object[]> records = new ArrayList<>();
        try (InputStream raw = new FileInputStream(f)) {
            InputStream in = f.getName().endsWith(".csxs") ? new CipherInputStream(raw, cipher(Cipher.DECRYPT_MODE, password)) : raw;
            DataInputStream data = new DataInputStream(new BufferedInputStream(in));
            while (true) {
                int kind;
                try {
                    kind = data.readByte();
                } catch (EOFException e) {
                    return records;
                }
                Object[] r = {(char) kind, data.readLong(), data.readInt(), data.readInt(), null};
                int length = data.readInt();
                // a wrong password reads as noise: no record kind, or a length past any frame
                if (kind != 'V' && kind != 'A' || length < 0 || length > 1 << 26) return new ArrayList<>();
                r[4] = new byte[length];
                data.readFully((byte[]) r[4]);
                records.add(r);
            }
        } catch (Exception e) {
            // a segment cut short keeps the records read so far
            return records;
        }
    }
}
