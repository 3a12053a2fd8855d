/*
 * Decides whether the secondary storage volume can be used. It must exist, hold at least
 * MIN_CARD_BYTES in total, be mounted, and let a small file be written, read back unchanged and
 * deleted. Each failed check logs a warning and returns false; only a full pass returns true.
 */
package app.core;

import android.util.Log;

import app.device2.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public class StorageValidator {

    private static final String TAG = "StorageValidator" ;
    /**
     * Compared with the volume's total size, not its free space, so a full card of at least this
     * size still passes.
     */
    private static final long MIN_CARD_BYTES = 1000000000l ; // 1GB

    public static boolean validate() {

        if (!StorageUtils.hasSecondaryStorage()) {
            Log.w(TAG, "No writable external storage");
            return false;
        }

        final long cardBytes = StorageUtils.getSecondaryTotalBytes();
        if (cardBytes < MIN_CARD_BYTES) {
            Log.w(TAG, "SD card too small! (" + cardBytes + ")");
            return false;
        }

        if (!StorageUtils.isSecondaryMounted()) {
            Log.w(TAG, "No writable external storage");
            return false;
        }


        String testFileName = StorageUtils.getSecondaryPath() + File.separatorChar + "StorageTest.txt" ;

        boolean retVal = true ;
        // Check for old test file first:
        File file = new File(testFileName) ;
        // A file left by an earlier failed run is removed first, because opening with "rw" does
        // not truncate, and longer old content would spoil the read-back.
        if (file.exists()) {
            Log.w(TAG, "Old test file found, cleaning it up..." ) ;
            if (!file.delete()) {
                Log.e(TAG, "Failed to remove old test file!!") ;
            }
        }

        RandomAccessFile raFile = null ;
        RandomAccessFile readBackFile = null ;
        FileChannel ch = null ;
        try {
            raFile = new RandomAccessFile(testFileName, "rw") ;

            ch = raFile.getChannel() ;
            // Write some data...
            // NOTE: This may return early, in which case you would need to check the int result for how much actually got written.
            String testStr = "This is a test string." +
                    "The quick brown fox jumped over the lazy dog." +
                    "THE QUICK BROWN FOX JUMPED OVER THE LAZY DOG." +
                    "0123456789" ;
            ByteBuffer buf = ByteBuffer.wrap(testStr.getBytes(StandardCharsets.UTF_8)) ;
            int written = ch.write(buf) ;
            ch.force(false) ;
            // The string is all ASCII, so its 122 characters encode to 122 UTF-8 bytes and the
            // character count can stand in for the byte count.
            if (written != testStr.length()) {
                retVal = false ;
            }

            // Verify integrity of what was written:
            readBackFile = new RandomAccessFile(testFileName, "r") ;
            // The test string has no line terminator, so readLine returns the whole file; readLine
            // maps each byte to one char, which matches the ASCII text.
            String verStr = readBackFile.readLine() ;
            if (!testStr.equals(verStr)) {
                retVal = false ;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace() ;
            retVal = false ;
        } catch (IOException e) {
            e.printStackTrace() ;
            retVal = false ;
        } finally {
            // Both file handles are closed here whatever happened above, before the file is
            // deleted below.
            try {
                if (null != ch) { ch.close(); }
                if (null != raFile) { raFile.close() ; }
                if (null != readBackFile) { readBackFile.close() ; }
            } catch (IOException e) {
                e.printStackTrace() ;
            }
        }

        // On failure the test file is left in place, and the old-file check at the start of the
        // next run removes it.
        if (!retVal) {
            return false ;
        }

        if (!FileUtils.deleteFile(testFileName)) {
            Log.w(TAG, "Test file delete failed!") ;
            return false ;
        }

        // A fresh File checks the disk again after the delete reported success.
        file = new File(testFileName) ;
        if (file.exists()) {
            Log.w(TAG, "Test file delete validation failed!") ;
            return false ;
        }

        return true;
    }
}
