package app.socket;

import android.text.TextUtils;

import app.logging.Logger;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketClient {
    private static final String TAG = "a";

    private String host;  // Host to connect to
    private int port;     // Port to connect to

    /**
     * Bounded at 5000 pending messages.
     */
    private BlockingQueue<String> queue = new ArrayBlockingQueue<>(5000);

    private transient AtomicBoolean stopped = new AtomicBoolean(false);

    /**
     * Client thread for out-going messages
     * connect to remote server and start sender thread
     */
    public void connect(String host, int port) {
        this.host = host;
        this.port = port;
        new SenderThread().start();   // Start client sender thread.
    }

    public void disconnect() {
        stopped.set(true);
    }

    /**
     * offer does not block, so a message is dropped when the queue is full.
     */
    public void send(String data) {
        queue.offer(data);
    }

    /**
     * Consumer thread: Connect to remote server and send messages
     */
    private class SenderThread extends Thread {
        @Override
        public void run() {
            super.run();
            Logger.debug(TAG, "Client Thread start...");
            Socket connection;
            PrintWriter printWriter;

            // A server can disconnect and restart; clients must connect so try/catch on connect
            try {
                // An unresolvable host goes to the outer catch, and the thread ends without
                // retrying.
                InetAddress serverAddr = InetAddress.getByName(host);
                // Cleared only after the host resolves, so a disconnect() called before this point
                // does not stop the thread.
                stopped.set(false);  // Permit socket connections
                while (!stopped.get()) {
                    try {
                        connection = new Socket(serverAddr, port);
                        // Autoflush sends each println immediately, so checkError reflects that
                        // write.
                        printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(connection.getOutputStream())), true);

                        /*
                        Each message taken from the queue is sent to the remote server.
                        On write error this thread loops to initiate new connection.
                        On client stopped, thread exits.
                         */
                        while (!stopped.get() && !printWriter.checkError()) {
                            // poll returns at once; null and empty strings are skipped and never
                            // sent.
                            String data = queue.poll();
                            if(TextUtils.isEmpty(data)) {
                                continue;
                            }
                            printWriter.println(data);
                        }
                        // Reached on stop or on a write error; the outer loop reconnects unless
                        // stopped.
                        connection.close();
                    } catch (Exception e) {
                        // Server not available; try again
                    }
                }
            } catch (Exception e) {  //Outer catch for invalid host; cannot retry
            }
            Logger.debug(TAG, "Client Thread finish...");
        }
    }
}
