/*
 * Holds one static socket connection that sends log lines to a host and port read from a
 * comma-separated config file. connect opens it once, guarded by a shared flag; send forwards
 * lines whenever a client exists; disconnect closes it and clears the flag so the next connect
 * rereads the config.
 */
package app.logging;

import android.text.TextUtils;

import app.core.BaseApplication;
import app.socket.SocketClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

final class RemoteLogSession{

    private static SocketClient client;
    private static AtomicBoolean remoteConnected;

    static{
        remoteConnected = new AtomicBoolean(false);
    }

    public static void disconnect(){

        if(client != null){
            client.disconnect();
        }
        remoteConnected.set(false);
    }

    public static boolean connect(){

        // Repeated calls reuse the open client instead of connecting again.
        if(remoteConnected.get()){
            return true;
        }

        try{
            // Read from the app's own folder, which other apps cannot write.
            File configFile = new File(BaseApplication.getContext().getExternalFilesDir(null),
                "remote_log_config.txt");

            // For "localhost,5000" the host is localhost and the port is 5000; a missing comma or
            // a non-numeric port throws, and connect returns false.
            String[] params = readConfigFile(configFile).split(",");
            String host = params[0];
            int port = Integer.valueOf(params[1]);

            if(TextUtils.isEmpty(host)){
                return false;
            }

            client = new SocketClient();
            client.connect(host, port);

            remoteConnected.set(true);
            return true;

        }catch(Exception e){
            remoteConnected.set(false);
            return false;
        }
    }

    public static void send(String line){

        if(client != null){
            client.send(line);
        }
    }

    private static String readConfigFile(File file){

        StringBuilder text = new StringBuilder();
        BufferedReader br;

        try{
            br = new BufferedReader(new FileReader(file));
            String line;

            while((line = br.readLine()) != null){
                text.append(line);
            }
            br.close();

        }catch(IOException e){
        }
        // Empty when the file is missing or unreadable, since the IOException is swallowed.
        return text.toString();
    }
}
