/*
 * Reads a first-run key=value configuration file from external storage for either a viewer or an
 * encoder, chosen by the constructor's type. The constructor locates the file and parses it at
 * once. For a viewer, it produces indexed server entries plus a preferred server and user; for an
 * encoder, a single EncoderSettings. isConfigValid then checks the parsed data for required
 * fields, the getters return the parsed objects, and clearServers and deleteConfig let callers
 * discard them.
 */
package app.core;

import android.os.Environment;
import android.util.SparseArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.logging.Logger;

public class IniConfig {
    final public static int TYPE_VIEWER = 0;
    final public static int TYPE_ENCODER = 1;
    private final static int BUFFER_SIZE = 1024;
    private final static String VIEWER_CONFIG_PATH = "/tvi-viewer/initial-config.ini";
    private final static String ENCODER_CONFIG_PATH = "/tvi-encoder/initial-config.ini";

    /**
     * Defaults to TYPE_VIEWER; the constructor overwrites it only when the given type is not above
     * TYPE_ENCODER.
     */
    private int type = TYPE_VIEWER;

    private File storageDir = null;
    /**
     * Stays null when external storage is neither mounted nor mounted read-only; hasConfigFile and
     * isConfigValid then return false.
     */
    private File configFile = null;

    public static class ServerEntry {
        public String serverAddress = null;
        public String serverName = null;
        public String userName = null;
        public String password = null;
        public boolean encrypt;
    } // ServerEntry

    public static class EncoderSettings {
        public String serverAddress = null;
        public String encoderName = null;
        public String password = null;
        public boolean encrypt;
    } // EncoderSettings

    private final static String KEY_SERVER_ADDRESS = "server_address";
    private final static String KEY_SERVER_NAME = "server_name";
    private final static String KEY_USER_NAME = "user_name";
    private final static String KEY_PASSWORD = "password";
    private final static String KEY_ENCODER_NAME = "encoder_name";
    private final static String KEY_ENCRYPT = "encrypt";
    private final static String KEY_PREFERRED_SERVER = "preferred_server";
    private final static String KEY_PREFERRED_USER = "preferred_user";

    /**
     * Keyed by the numeric suffix of each entry's keys (0 for server_address0 and so on), with
     * keys running from 0 to count-1 without gaps.
     */
    private SparseArray<ServerEntry> servers = null;
    private EncoderSettings encoderSettings = null;
    private String preferredServer = null;
    private String preferredUser = null;

    public IniConfig(int type) {
        if (type <= TYPE_ENCODER) {
            this.type = type;
        }

        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return;
        }

        storageDir = Environment.getExternalStorageDirectory();

        if (this.type == TYPE_VIEWER) {
            configFile = new File(storageDir, VIEWER_CONFIG_PATH);
        } else if (this.type == TYPE_ENCODER) {
            configFile = new File(storageDir, ENCODER_CONFIG_PATH);
        }

        // Parsing happens only if the file exists at construction time; a file created later is
        // never read, leaving servers or encoderSettings null.
        if (configFile.exists()) {
            // we have a config to read in
            if (this.type == TYPE_VIEWER) {
                loadViewerConfig();
            } else if (this.type == TYPE_ENCODER) {
                loadEncoderConfig();
            }
        }
    }

    /**
     * Searches for the value associated with a key
     * @param buffer    The buffer in which to search for the value
     * @param label        The key used to look up the value requested
     * @return            The value associated with the key, or "" if it wasn't found
     */
    private String readValue(String buffer, String label) {
        // b first marks where the label occurs, then the '=' after it; e marks the end of that
        // line. For "server_name0 = Lab\n", readValue(buf, "server_name0") returns "Lab".
        int b, e;
        String v = "";

        b = buffer.indexOf(label);
        if (b == -1) {
            return "";
        }

        // The '=' is searched from the label onward, so spaces between the key and '=' are
        // tolerated; the first '=' after the label's first occurrence wins.
        b = buffer.indexOf("=", b);
        if (b == -1) {
            return "";
        }

        e = buffer.indexOf("\n", b);
        // Without a trailing newline, the value runs to the buffer's end, which can include unused
        // zero bytes from the fixed-size read buffer. trim strips those along with spaces and a
        // carriage return, since it removes every character at or below space.
        if (e == -1) {
            e = buffer.length();
        }

        v = buffer.substring(b + 1, e);
        v = v.trim();
        return (v != null)?v:"";
    }

    private boolean loadEncoderConfig() {
        if (configFile.exists()) {
            FileInputStream fis;
            // A single read fills at most BUFFER_SIZE (1024) bytes from the file's start, and
            // those bytes are decoded with the platform default charset.
            byte[] buffer = new byte[BUFFER_SIZE];

            // Created before reading, so after a read failure it exists with null fields and
            // isConfigValid rejects it.
            encoderSettings = new EncoderSettings();

            try {
                fis = new FileInputStream(configFile);

                fis.read(buffer);
                String bufferStr = new String(buffer);

                encoderSettings.serverAddress = readValue(bufferStr, KEY_SERVER_ADDRESS);
                encoderSettings.encoderName = readValue(bufferStr, KEY_ENCODER_NAME);
                encoderSettings.password = readValue(bufferStr, KEY_PASSWORD);
                // Only the exact lowercase text "true" enables encryption; "TRUE", "yes" or a
                // missing key all give false.
                encoderSettings.encrypt =
                        readValue(bufferStr, KEY_ENCRYPT).equals("true");
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    private boolean loadViewerConfig() {
        if (configFile.exists()) {
            FileInputStream fis;
            byte[] buffer = new byte[BUFFER_SIZE];
            int numServers = 0;

            String bufferStr;

            servers = new SparseArray<ServerEntry>();

            // Parse file
            try {
                fis = new FileInputStream(configFile);

                fis.read(buffer);
                bufferStr = new String(buffer);

                // Count the number of server configured
                do {
                    // Counting stops at the first missing index. With server_address0 and
                    // server_address1 present but server_address2 absent, numServers ends at 2,
                    // and any server_address3 is ignored.
                    String serverCheck = readValue(bufferStr, KEY_SERVER_ADDRESS + numServers);

                    if (serverCheck == "") {
                        break;
                    }
                    numServers++;
                } while (true);

                // Now parse the server entries
                for (int i = 0; i < numServers; i++) {
                    ServerEntry se = new ServerEntry();
                    se.serverAddress = readValue(bufferStr, KEY_SERVER_ADDRESS + i);
                    se.serverName = readValue(bufferStr, KEY_SERVER_NAME + i);
                    se.userName = readValue(bufferStr, KEY_USER_NAME + i);
                    se.password = readValue(bufferStr, KEY_PASSWORD + i);
                    se.encrypt = (readValue(bufferStr, KEY_ENCRYPT + i)).equals("true");

                    servers.put(i, se);
                }

                // Absent preferred keys yield "" rather than null, which isConfigValid treats as
                // having no preference.
                preferredServer = readValue(bufferStr, KEY_PREFERRED_SERVER);
                preferredUser = readValue(bufferStr, KEY_PREFERRED_USER);

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean hasConfigFile() {
        if (configFile == null) {
            return false;
        }

        if (!configFile.exists()) {
            return false;
        }

        return true;
    }

    /**
     * For a viewer, every entry needs a non-empty address and user name, and a non-empty preferred
     * server must match one entry on both address and preferred user. For an encoder, the server
     * address, encoder name and password must all be non-empty. Any other type gives false.
     */
    public boolean isConfigValid() {
        if (configFile == null) {
            return false;
        }

        if (!configFile.exists()) {
            return false;
        }

        if (type == TYPE_VIEWER) {

            boolean foundPref = false;

            // Nothing was read from the file, or the servers were cleared
            if (servers == null || preferredServer == null) {
                return false;
            }

            // Each server entry needs a non-empty address and user name
            for (int i = 0; i < servers.size(); i++) {
                int key = servers.keyAt(i);
                ServerEntry se = servers.get(key);

                if (se == null) {
                    return false;
                }

                if (se.serverAddress == null || se.serverAddress.length() <= 0) {
                    return false;
                }

                if (se.userName == null || se.userName.length() <= 0) {
                    return false;
                }
            }

            if (!preferredServer.contentEquals("")) {
                // Try to see if it matches
                for (int i = 0; i < servers.size(); i++) {
                    int key = servers.keyAt(i);
                    ServerEntry se = servers.get(key);

                    if (se == null) {
                        break;
                    }

                    // preferredUser is non-null here because loadViewerConfig sets it right after
                    // preferredServer, and readValue never returns null.
                    if (preferredServer.contentEquals(se.serverAddress) &&
                            preferredUser.contentEquals(se.userName)) {
                        foundPref = true;
                        break;
                    }
                }

                if (!foundPref) {
                    return false;
                }
            }

            return true;
        } else if (type == TYPE_ENCODER) {
            // Nothing was read when the file was created after construction
            if (encoderSettings == null) {
                return false;
            }

            if (encoderSettings.serverAddress == null || encoderSettings.serverAddress.length() <= 0) {
                return false;
            }

            if (encoderSettings.encoderName == null || encoderSettings.encoderName.length() <= 0) {
                return false;
            }

            if (encoderSettings.password == null || encoderSettings.password.length() <= 0) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Returns true only when the file existed, was writable and was deleted; a read-only file is
     * logged and left in place.
     */
    public boolean deleteConfig() {
        if (configFile.exists()) {
            if (configFile.canWrite()) {
                return configFile.delete();
            } else {
                Logger.warning("INI", "Initial Config INI file is read only");
            }
        }

        return false;
    }

    public EncoderSettings getEncoderSettings() {
        return encoderSettings;
    }

    public SparseArray<ServerEntry> getServers() {
        return servers;
    }

    public String getPreferredServer() {
        return preferredServer;
    }

    public String getPreferredUser() {
        return preferredUser;
    }

    /**
     * Afterwards, getServers returns null and isConfigValid returns false for a viewer.
     */
    public void clearServers() {
        servers = null;
    }
}
