/*
 * File helpers that swallow I/O errors instead of throwing them.
 */
package app.device2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {

    /**
     * Delete a file at the given path
     * @param path absolute path of the file
     * @return true is successful, false otherwise
     */
    public static boolean deleteFile(String path) {

        File file = new File(path);

        // Missing files return false, like failed deletes.
        if ( file.exists() ) {
            return file.delete();
        }

        return false;
    }

    public static String readFile(final File f) {
        final StringBuilder sb = new StringBuilder();
        // A missing file yields an empty string, the same as an empty file.
        if(!f.exists()) return sb.toString();
        try {
            final BufferedReader r = new BufferedReader(new FileReader(f));
            String line;
            while ((line = r.readLine()) != null) {
                // readLine drops line terminators, so '\n' is re-added; CRLF becomes LF and a
                // non-empty last line always ends with one.
                sb.append(line).append('\n');
            }
            r.close();
        } catch (IOException e) {
        }
        return sb.toString();
    }

    public static void writeFile(final File f, final String text) {
        try {
            final FileOutputStream out = new FileOutputStream(f);
            // Existing content is overwritten, and the bytes use the platform default charset.
            out.write(text.getBytes());
            out.close();
        } catch (Exception e) {
        }
    }
}
