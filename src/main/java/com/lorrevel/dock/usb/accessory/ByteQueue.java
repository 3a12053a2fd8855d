/*
 * A FIFO byte buffer kept as a list of chunk arrays plus a running total size. append fills it,
 * read and skip drain it, and copyIfAvailable peeks at the front without removing anything. Each
 * of these methods locks the queue itself, and UsbTransferManager uses that same monitor for wait
 * and notify.
 */
package com.lorrevel.dock.usb.accessory;

import java.util.ArrayList;
import java.util.Arrays;

public class ByteQueue {
    //Note: this class is Thread safe due to locking in its public method

    ArrayList<byte[]> chunks = new ArrayList<>();
    /**
     * Total bytes across all chunks; every method that adds or removes bytes keeps it in step.
     */
    int size;

    /**
     * Takes whole chunks from the front and puts the unused tail of a split chunk back at the
     * front. Example: chunks of 5 and 3 bytes with len 6: the 5-byte chunk is used whole, 1 byte
     * is taken from the next, and its last 2 bytes go back, leaving size 2. Returns fewer than len
     * when the queue runs out; a null out simply discards the bytes.
     */
    private int removeBytes(byte[] out, int len) {
        if(out != null && len > out.length)
            throw new IndexOutOfBoundsException();

        int progress = 0;
        while ((progress < len) && (!chunks.isEmpty())) {
            byte[] chunk = chunks.remove(0);
            int bytesUsed = Math.min(len - progress, chunk.length);
            if(out !=null)
                System.arraycopy(chunk, 0 , out, progress, bytesUsed);


            if (bytesUsed < chunk.length) {
                chunks.add(0, Arrays.copyOfRange(chunk, bytesUsed, chunk.length));
            }
            progress += bytesUsed;
        }

        size -= progress;
        return progress;
    }

    public synchronized void clear() {
        chunks = new ArrayList<>();
        size = 0;
    }

    // drops len bytes from the front without copying them anywhere
    synchronized int skip(int len) {
        return removeBytes(null, len);
    }

    /**
     * Copies the first out.length bytes without removing them, or returns false when fewer are
     * queued; once out is full, Math.min yields 0, so later chunks add nothing.
     */
    boolean copyIfAvailable(byte[] out) {
        synchronized (this) {
            if (size < out.length) {
                return false;
            }

            int progress = 0;
            for (int i = 0; i < chunks.size(); i++) {
                byte[] chunk = chunks.get(i);
                int bytesUsed = Math.min(out.length - progress, chunk.length);
                System.arraycopy(chunk, 0, out, progress, bytesUsed);
                progress += bytesUsed;
            }
            return true;
        }
    }

    public synchronized int read(byte []out)
    {
        return removeBytes(out, out.length);
    }

    /**
     * When len equals the array length, the queue keeps the caller's array itself rather than a
     * copy; otherwise only its first len bytes are copied. Returns the number of bytes added.
     */
    public synchronized int append(byte []b_array, int len)
    {
        int buffSize = 0;
        if(len == b_array.length) {
            chunks.add(b_array);
            buffSize = b_array.length;
        }
        else {
            chunks.add(Arrays.copyOf(b_array, len));
            buffSize = len;
        }
        size += buffSize;
        return buffSize;
    }

}
