/*
 * Moves length-prefixed frames over an opened USB accessory using two background threads. write()
 * prefixes each payload with a 4-byte big-endian length and queues it, and the write loop drains
 * that queue to the accessory output stream. The read loop reads raw bytes into readBuffer, and
 * read() takes one whole frame back out, waiting briefly when none is complete. Streams are
 * swapped only under outputLock and inputLock, and each loop ends when it finds its stream null,
 * which is how stop() and a lost device shut them down. Unrecoverable loop errors go out as a
 * local broadcast that AccessoryConnectionManager turns into a disconnect.
 */
package com.lorrevel.dock.usb.accessory;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.BaseApplication;
import app.device2.DeviceUtils;
import app.logging.Logger;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UsbTransferManager
{
    private static UsbTransferManager instance;

    private WriteHandler writeHandler;
    private ReadHandler readHandler;
    /**
     * Frames queued by write() and not yet taken by the write loop; its own monitor guards it and
     * carries the wait and notify between them.
     */
    private List<byte[]> writeQueue = new ArrayList<byte[]>();
    /**
     * Raw bytes from the read loop; its monitor guards every access here and wakes read() when
     * data arrives.
     */
    private ByteQueue readBuffer = new ByteQueue();
    /**
     * These guard outputStream and inputStream, so stop() cannot null a stream in the middle of a
     * loop iteration that is using it.
     */
    private Object outputLock = new Object();
    private Object inputLock = new Object();

    private FileInputStream inputStream;
    private FileOutputStream outputStream;
    private ParcelFileDescriptor fileDescriptor;
    private UsbManager usbManager;
    private UsbAccessory accessory;
    private HandlerThread writeThread;
    private HandlerThread readThread;

    /**
     * Guarded by errorLock; lastError and duplicateCount let reportError collapse repeated errors.
     */
    private Exception lastError = null;
    private int duplicateCount = 0;
    private Object errorLock = new Object();

    /**
     * Returns the payload length when a whole frame (header plus payload) is buffered, otherwise
     * -1. Nothing is removed from the buffer either way.
     */
    private int readHeader(ByteQueue readBuffer) {
        int AAIPayloadHeaderLength = 4;
        //read headers and check if we have a full segment
        byte[] header = new byte[AAIPayloadHeaderLength];
        // Peeks at the 4-byte header; fewer than 4 buffered bytes means no frame yet.
        if (!readBuffer.copyIfAvailable(header)) {
            return -1;
        }
        ByteBuffer headerReader = ByteBuffer.wrap(header, 0, AAIPayloadHeaderLength);
        headerReader.order(ByteOrder.BIG_ENDIAN);
        // Example: header bytes 00 00 01 00 give 256, so 260 bytes must be buffered for the whole
        // frame.
        int payloadLength = headerReader.getInt();

        // A negative value comes from a header whose top bit is set and cannot be a frame size;
        // the exception propagates out of read() to its caller.
        if (payloadLength < 0) {
            Logger.error("DOCKAAITransferManager", "read invalid payload length: " + payloadLength);
            throw new IllegalStateException();
        }

        synchronized (readBuffer) {
            // The long cast keeps the sum from overflowing when payloadLength is near
            // Integer.MAX_VALUE.
            if ((long) payloadLength + AAIPayloadHeaderLength > readBuffer.size) {
                return -1;
            }
        }

        // A second peek over the whole frame; the copied bytes are not used, and it returns false
        // only if fewer bytes are buffered.
        if (!readBuffer.copyIfAvailable(new byte[payloadLength + AAIPayloadHeaderLength])) {
            return -1;
        }

        return payloadLength;
    }

    /**
     * Lazily creates the one shared instance on the first call and returns the same one
     * afterwards.
     */
    public static UsbTransferManager getInstance()
    {
        if(null == instance)
            instance = new UsbTransferManager();
        return instance;
    }

    /**
     * Logs an error only when its text differs from the previous one, counting identical repeats
     * in between. Example: A, A, A, B logs A, then the count of 2 duplicates, then B.
     */
    private void reportError(Exception ex, String in) {
        synchronized (errorLock) {
            if (lastError != null && ex.toString().equals(lastError.toString())) {
                duplicateCount++;
            } else {
                if (duplicateCount > 0) {
                    Logger.error("DOCKAAITransferManager", in+"+ "+duplicateCount+" duplicates");
                }
                duplicateCount = 0;
                lastError = ex;
                Logger.error("DOCKAAITransferManager", in+lastError.toString());
            }
        }
    }


    /**
     * Owns the read loop on readThread; running stays true while the loop runs, so start() does
     * not post it twice.
     */
    private class ReadHandler extends Handler {

        private AtomicBoolean running = new AtomicBoolean(false);

        public ReadHandler(Looper looper) {
            super(looper);
        }

        public void start() {
            Logger.logMethod("DOCKAAITransferManager", ReadHandler.class);
            if(running.get())
                return;
            post(readLoop);
        }

        /**
         * removeCallbacksAndMessages drops only a posted loop that has not begun; a loop already
         * running ends on its own exit conditions.
         */
        public void stop() {
            Logger.logMethod("DOCKAAITransferManager", ReadHandler.class);

            removeCallbacksAndMessages(null);

            //quit read thread
            boolean result = DeviceUtils.quitThread(readThread);
            Logger.debug("DOCKAAITransferManager", "Read Thread: compat quite result: " + result);

            running.set(false);
        }

        private Runnable readLoop = new Runnable() {
            public void run() {
            running.set(true);
            Logger.debug("DOCKAAITransferManager", "start LOOP read thread");
            // 16 KiB per read; only the bytes that read reports are appended.
            byte[] readBuf = new byte[16384];
            boolean shouldContinue = true;
            boolean shouldStop = false;
            while( shouldContinue && !shouldStop) {

                int readSize = 0;
                //lock
                synchronized (inputLock) {

                    // A null stream means stop() or an earlier lost device; the loop then exits
                    // without broadcasting an error.
                    shouldContinue = inputStream != null;

                    if (shouldContinue) {
                        try {
                            readSize =  inputStream.read(readBuf);
                            // -1 is end of stream, which ends the loop and is treated as
                            // unrecoverable below.
                            if (readSize < 0) {
                                shouldStop = true;
                            }
                        } catch (IOException ex) {
                            String in = "read exception: " + ex.toString();
                            // A vanished device nulls the shared input stream, so the next check
                            // sees it gone.
                            if (ex.toString().contains("ENODEV (No such device)")) {
                                inputStream = null;
                                Logger.debug("DOCKAAITransferManager", "READ LOOP - LOST USB DEVICE");
                            } else {
                                Logger.error("DOCKAAITransferManager", in);
                            }
                            shouldStop = true;
                        } catch (Exception ex) {
                            reportError(ex, "read_thread error: ");
                            shouldStop = true;
                        }

                        if (shouldStop) {
                            Logger.debug("DOCKAAITransferManager", "IRRETRIEVABLE READ ERROR");
                            // Picked up by AccessoryConnectionManager's errorReceiver, which
                            // reports onDisconnected.
                            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(ConnectionErrorHandler.getErrorIntent());
                        }
                    }
                }
                //unlock
                if (readSize > 0) {
                    // Appending after inputLock is released means inputLock and readBuffer's
                    // monitor are never held together here; notifyAll wakes a read() waiting for a
                    // frame.
                    synchronized (readBuffer) {
                        readBuffer.append(readBuf, readSize);
                        readBuffer.notifyAll();
                    }
                }
            }
            synchronized (readBuffer) {
                // Bytes of an unfinished frame are dropped when the loop ends.
                readBuffer.clear();
                // wake any waiting reader so it notices that reading has stopped
                readBuffer.notifyAll();
            }
            running.set(false);
            Logger.debug("DOCKAAITransferManager", "finish LOOP read thread");
        }};
    }


    /**
     * Owns the write loop on writeThread. pendingWrites is touched only by that loop, which moves
     * frames out of writeQueue quickly so that write() callers are not held up during USB output.
     */
    private class WriteHandler extends Handler {
        private List<byte[]> pendingWrites = new ArrayList<>();
        private AtomicBoolean running = new AtomicBoolean(false);

        public WriteHandler(Looper looper) {
            super(looper);
        }

        public void start() {
            Logger.logMethod("DOCKAAITransferManager", WriteHandler.class);
            if(running.get())
                return;
            post(writeLoop);
        }

        /**
         * As in ReadHandler.stop, pending posts are removed and writeThread is asked to quit,
         * while a running loop ends when it sees outputStream null.
         */
        public void stop() {
            Logger.logMethod("DOCKAAITransferManager", WriteHandler.class);

            removeCallbacksAndMessages(null);
            //quit write thread
            boolean result = DeviceUtils.quitThread(writeThread);
            Logger.debug("DOCKAAITransferManager", "Write Thread: compat quite result: " + result);
            running.set(false);
        }

        private Runnable writeLoop = new Runnable() {
            public void run() {
                Logger.debug("DOCKAAITransferManager", "start LOOP write thread");
                boolean shouldContinue = true;
                boolean shouldStop = false;
                while (shouldContinue && !shouldStop) {
                    synchronized (writeQueue) {
                        if (writeQueue.size() == 0) {
                            try {
                                // The 100 ms timeout makes an idle loop still recheck outputStream
                                // regularly, so it notices stop() within about that time.
                                writeQueue.wait(100);
                            } catch (InterruptedException ex) {
                                Logger.error("DOCKAAITransferManager", "write exception: " + ex);
                                if (!shouldContinue) break;
                            }
                        }
                        // Everything queued is moved while the queue lock is held, then written
                        // after that lock is released.
                        while (writeQueue.size() > 0)
                            pendingWrites.add(writeQueue.remove(0));
                    }

                    //lock
                    synchronized (outputLock) {
                        try {
                            // Checked under outputLock on every pass, so nulling outputStream ends
                            // the loop; frames already moved into pendingWrites are then left
                            // unsent.
                            shouldContinue =  outputStream != null;

                            if(shouldContinue) {
                                while (pendingWrites.size() > 0) {
                                    byte[] thisWrite = pendingWrites.remove(0);
                                    int len = thisWrite.length;

                                    if (len > 0) {
                                        outputStream.write(thisWrite);

                                        // send a zero-length packet after a write that is a multiple of 512 bytes
                                        if ((len % 512) == 0) {
                                            // Example: a 508-byte payload gives a 512-byte frame,
                                            // so an empty write follows. 512 is the USB high-speed
                                            // bulk packet size, and a transfer that ends on a full
                                            // packet has no short packet to mark its end.
                                            outputStream.write(new byte[0]);
                                        }

                                        outputStream.flush();
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            // As in the read loop, a vanished device nulls the shared stream, and
                            // any IOException ends the loop.
                            if (ex.toString().contains("ENODEV (No such device)")) {
                                outputStream = null;
                                Logger.debug("DOCKAAITransferManager", "WRITE LOOP - LOST USB DEVICE");
                            } else {
                                Logger.error("DOCKAAITransferManager", "write exception: " + ex);
                            }
                            shouldStop = true;
                        } catch (Exception ex) {
                            Logger.error("DOCKAAITransferManager", "write exception: " + ex);
                            reportError(ex, "write_thread error: ");
                            shouldStop = true;
                        }

                        if (shouldStop) {
                            Logger.debug("DOCKAAITransferManager", "IRRETRIEVABLE WRITE ERROR");
                            // Triggers the same disconnect path as a read failure.
                            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(ConnectionErrorHandler.getErrorIntent());
                        }
                    }
                    //unlock
                }
                running.set(false);
                Logger.debug("DOCKAAITransferManager", "finish LOOP write thread");
            }
        };
    }

    /**
     * Returns the payload of the next complete frame, waiting at most once for 100 ms if none is
     * buffered; wait releases readBuffer's monitor so the read loop can append and notify. An
     * empty array means no frame, an interruption, or a frame with a zero-length payload, and
     * callers cannot tell these apart.
     */
    public byte[] read()
    {
        synchronized (readBuffer)
        {
            int len = readHeader(readBuffer);
            if (len < 0) {
                try {
                    readBuffer.wait(100);
                    len = readHeader(readBuffer);
                } catch (InterruptedException ex) {
                    Logger.error("DOCKAAITransferManager", "read exception: " + ex);
                    return new byte[0];
                }
            }
            if(len < 0)
                return new byte[0];
            // readHeader has just confirmed the whole frame under the same lock, so the 4 header
            // bytes and then exactly len payload bytes are removed.
            if( 4 != readBuffer.skip(4)) {
                Logger.error("DOCKAAITransferManager", "read no message header!!");
                throw new IllegalStateException();
            }

            byte bytes[] = new byte[len];
            if( len != readBuffer.read(bytes)) {
                Logger.error("DOCKAAITransferManager", "read didn't read payload length!!");
                throw new IllegalStateException();
            }
            return bytes;
        }
    }

    /**
     * Only queues the frame and wakes the write loop; delivery and its errors happen later on
     * writeThread. Example: a 3-byte payload becomes the 7-byte frame 00 00 00 03 followed by the
     * payload, and 3 is returned.
     */
    public int write(byte[] buffer)
    {
        synchronized (writeQueue)
        {
            ByteBuffer writeBuffer = ByteBuffer.wrap(new byte[buffer.length + 4]);
            writeBuffer.order(ByteOrder.BIG_ENDIAN);
            writeBuffer.putInt(buffer.length);
            writeBuffer.put(buffer);

            writeQueue.add(writeBuffer.array());
            writeQueue.notifyAll();

            return buffer.length;
        }
    }

    /**
     * Needs a non-null manager and accessory; otherwise it logs and returns. If openAccessory
     * gives no descriptor, nothing is started and no error is reported. Both buffers are cleared
     * before the streams are created, so no bytes from an earlier session are read or sent, and
     * both streams share one descriptor.
     */
    public void start(UsbManager usbManager, UsbAccessory accessory)
    {
        Logger.debug("DOCKAAITransferManager", "start() >");

        if (usbManager == null || accessory == null) {
            Logger.error("DOCKAAITransferManager", "usbManager==null? " + (usbManager==null) + " accessory==null? " + (accessory==null));
            return;
        }

        this.accessory = accessory;
        this.usbManager = usbManager;

        fileDescriptor = usbManager.openAccessory(accessory);

        if (fileDescriptor != null) {
            Logger.debug("DOCKAAITransferManager", "m_file_descriptor != null");

            writeQueue.clear();
            readBuffer.clear();

            FileDescriptor descr = fileDescriptor.getFileDescriptor();

            synchronized (outputLock)
            {
                outputStream = new FileOutputStream(descr);
            }

            synchronized (inputLock)
            {
                inputStream = new FileInputStream(descr);
            }

            startThreads();
        }

        Logger.debug("DOCKAAITransferManager", "start() <");
    }

    /**
     * Closes the descriptor first, then nulls both streams under their locks; the read loop holds
     * inputLock during a blocking read, so that lock can be taken only once such a read returns.
     * With the streams null, both loops exit at their next check, and both buffers are cleared
     * last so a later start() begins empty.
     */
    public void stop()
    {
        Logger.debug("DOCKAAITransferManager", "stop() >");

        try {
            Logger.info("DOCKAAITransferManager", "m_file_descriptor != null ? " + (fileDescriptor != null));

            if (fileDescriptor != null) fileDescriptor.close();
        } catch (IOException ex) {
            // a failed close is ignored, the streams are released below
        } finally {
            Logger.info("DOCKAAITransferManager", "set m_output_stream to null");
            synchronized (outputLock) {
                outputStream = null;
            }
            Logger.info("DOCKAAITransferManager", "set m_input_stream to null");
            synchronized (inputLock) {
                inputStream = null;
            }

            fileDescriptor = null;

            stopThreads();

            synchronized (readBuffer) {
                readBuffer.clear();
            }

            synchronized (writeQueue) {
                writeQueue.clear();
            }
        }

        Logger.debug("DOCKAAITransferManager", "stop() <");
    }

    /**
     * HandlerThread.getLooper waits until its thread has prepared a looper, so each thread is
     * started before its handler is built; both threads run at background priority.
     */
    private void startThreads()
    {
        Logger.logMethod("DOCKAAITransferManager", UsbTransferManager.class);

        writeThread = new HandlerThread("EVDockWrite", Process.THREAD_PRIORITY_BACKGROUND);
        readThread = new HandlerThread("EVDockRead", Process.THREAD_PRIORITY_BACKGROUND);

        writeThread.start();
        readThread.start();

        writeHandler = new WriteHandler(writeThread.getLooper());
        readHandler = new ReadHandler(readThread.getLooper());

        writeHandler.start();
        readHandler.start();
    }

    /**
     * The null checks cover stop() being called before any start() has created the handlers.
     */
    private void stopThreads()
    {
        Logger.logMethod("DOCKAAITransferManager", UsbTransferManager.class);

        if(null != writeHandler)
            writeHandler.stop();
        if(null != readHandler)
            readHandler.stop();
    }
}
