/*
 * Loads each native library pair at most once per process: a base library, then a companion whose
 * name is the base name plus "jni". A flag indexed by enum ordinal records success, and
 * synchronization keeps concurrent callers from loading a pair twice.
 */
package app.core;

import app.logging.Logger;

/**
 * Helper for loading native SDK's only once
 */
public final class NativeLoader {

    private static final String TAG = "SDKLoader";

    /**
     * One slot per Library constant, indexed by ordinal; adding a constant needs another slot
     * here, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static boolean[] loadedFlags = { false, false, false };

    public enum Library {
        DECODER_SDK("edgevisdecodersdk"),
        ENCODER_SDK("edgevisencodersdk"),
        MEDIA_STORE_SDK("mediastoresdk");
        private String libraryName;
        private String jniLibraryName;
        Library(String libraryName) {
            this.libraryName = libraryName;
            this.jniLibraryName = libraryName + "jni";
        }
    }

    public static synchronized boolean loadLibrary(Library lib) {

        Logger.info(TAG, "try to load library " + lib.libraryName);

        if (loadedFlags[lib.ordinal()]) {
            Logger.info(TAG, "already loaded");
            return true;
        }

        try {
            // The flag is set only after both libraries have loaded, so a failed attempt can be
            // retried.
            System.loadLibrary(lib.libraryName);
            System.loadLibrary(lib.jniLibraryName);
            loadedFlags[lib.ordinal()] = true;

            return true;

        } catch (Exception e) {
            Logger.warning(TAG, "Exception: " + e.getMessage());
            return false;
        } catch (Error e) {
            Logger.warning(TAG, "Error: " + e.getMessage());
            return false;
        }
    }

}
