/*
 * Shared base for the parcelable settings holders, providing Bundle reads that return null for
 * absent keys, a null-skipping write into a PrefsMap, and the sentinel integer that setters treat
 * as no value.
 */
package app.stream.config;

import android.os.Bundle;
import android.os.Parcelable;

import app.core.PrefsMap;

public abstract class BaseConfig implements Parcelable {

    public static final int UNSET_VALUE = -200;

    protected Boolean getBooleanOrNull(Bundle bundle, String key) {
        return bundle.containsKey(key) ? bundle.getBoolean(key) : null;
    }

    protected Integer getIntOrNull(Bundle bundle, String key) {
        return bundle.containsKey(key) ? bundle.getInt(key) : null;
    }

    /**
     * Skips the write when the writer, key or value is null.
     */
    protected void putIfNotNull(PrefsMap writer, String key, Object value) {
        if (writer != null && key != null && value != null) {
            writer.put(key, value);
        }
    }

    public abstract void writeParams(PrefsMap flushCallback);
}
