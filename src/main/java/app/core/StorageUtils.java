/*
 * Reports the path, free space and total space of the app's external files directories. The
 * primary volume is index 0 of getExternalFilesDirs and the secondary is index 1, both reached
 * through BaseApplication's context. The secondary queries return 0 or null when
 * hasSecondaryStorage finds no usable entry.
 */
package app.core;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static long getSecondaryFreeBytes() {
        if (!hasSecondaryStorage()) {
            return 0 ;
        }

        return BaseApplication.getContext().getExternalFilesDirs(null)[1].getFreeSpace() ;
    }

    public static long getSecondaryTotalBytes() {
        if (!hasSecondaryStorage()) {
            return 0 ;
        }

        return BaseApplication.getContext().getExternalFilesDirs(null)[1].getTotalSpace() ;
    }

    public static String getSecondaryPath() {
        if (!hasSecondaryStorage()) {
            return null ;
        }

        File file = BaseApplication.getContext().getExternalFilesDirs(null)[1] ;

        return (null == file) ? null : file.getPath() ;
    }

    public static long getPrimaryFreeBytes() {
        return BaseApplication.getContext().getExternalFilesDirs(null)[0].getFreeSpace() ;
    }

    public static long getPrimaryTotalBytes() {
        return BaseApplication.getContext().getExternalFilesDirs(null)[0].getTotalSpace() ;
    }

    public static String getPrimaryPath() {
        File file = BaseApplication.getContext().getExternalFilesDirs(null)[0] ;
        return (null == file) ? null : file.getPath() ;
    }

    public static boolean hasSecondaryStorage() {
        int count = 0 ;

        // getExternalFilesDirs can contain null entries for volumes that aren't available, so only
        // non-null entries after the first are counted; a one-element array gives false.
        File files[] = BaseApplication.getContext().getExternalFilesDirs(null) ;
        for (int idx = 1, num = files.length; idx < num; idx++) {
            if (null != files[idx]) {
                count++ ;
            }
        }
        return (count > 0) ;
    }

    public static boolean isSecondaryMounted() {
        // Compares the storage state reported for the secondary path with MEDIA_MOUNTED.
        return hasSecondaryStorage() && Environment.getExternalStorageState(new File(getSecondaryPath())).equals(Environment.MEDIA_MOUNTED) ;
    }
}
