/*
 * Reads and writes a data roaming flag kept under five Settings.Global keys: four fixed names plus
 * Settings.Global.DATA_ROAMING. A key counts as present only when reading it with a default of -1
 * gives some other value. Both public methods skip absent keys and combine the per-key results
 * with the non-short-circuit `|`, so every present key is still read or written after an earlier
 * one returns true. Writing also needs the WRITE_SECURE_SETTINGS permission.
 */
package app.network;

import android.Manifest;
import android.provider.Settings;

import app.core.BaseApplication;
import app.core.PermissionUtils;

public class DataRoamingSettings {
    private static final String ROAMING_KEY_DASH2 = "data_roaming-2";
    private static final String ROAMING_KEY_DASH3 = "data_roaming-3";
    private static final String ROAMING_KEY_1 = "data_roaming1";
    private static final String ROAMING_KEY_2 = "data_roaming2";

    private static boolean hasSetting(final String key) {
        // The -1 default marks a missing key, so a key that actually holds -1 is treated as
        // absent.
        final int value = Settings.Global.getInt(BaseApplication.getContext().getContentResolver(), key, -1);
        return value != -1;
    }

    /**
     * Returns true if any of the known data roaming settings is enabled.
     */
    public static boolean isDataRoamingEnabled() {
        // Starts false, so the result stays false when none of the five keys exists.
        boolean result = false;
        if (hasSetting(ROAMING_KEY_DASH2)) {
            result = result | isSettingEnabled(ROAMING_KEY_DASH2);
        }
        if (hasSetting(ROAMING_KEY_DASH3)) {
            result = result | isSettingEnabled(ROAMING_KEY_DASH3);
        }
        if (hasSetting(ROAMING_KEY_1)) {
            result = result | isSettingEnabled(ROAMING_KEY_1);
        }
        if (hasSetting(ROAMING_KEY_2)) {
            result = result | isSettingEnabled(ROAMING_KEY_2);
        }
        if (hasSetting(Settings.Global.DATA_ROAMING)) {
            result = result | isSettingEnabled(Settings.Global.DATA_ROAMING);
        }
        return result;
    }

    /**
     * Writes every known data roaming setting; returns true if any write succeeded.
     */
    public static boolean setDataRoamingEnabled(final boolean enable) {
        // Returns false when no key exists or when every write is refused, and true if at least
        // one putInt succeeds, even if others fail.
        boolean result = false;
        if (hasSetting(ROAMING_KEY_DASH2)) {
            result = result | writeSetting(ROAMING_KEY_DASH2, enable);
        }
        if (hasSetting(ROAMING_KEY_DASH3)) {
            result = result | writeSetting(ROAMING_KEY_DASH3, enable);
        }
        if (hasSetting(ROAMING_KEY_1)) {
            result = result | writeSetting(ROAMING_KEY_1, enable);
        }
        if (hasSetting(ROAMING_KEY_2)) {
            result = result | writeSetting(ROAMING_KEY_2, enable);
        }
        if (hasSetting(Settings.Global.DATA_ROAMING)) {
            result = result | writeSetting(Settings.Global.DATA_ROAMING, enable);
        }
        return result;
    }

    private static boolean isSettingEnabled(final String key) {
        if (!hasSetting(key)) {
            return false;
        }
        // The key was just checked as present, so the 0 default is not expected to apply here.
        final int value = Settings.Global.getInt(BaseApplication.getContext().getContentResolver(), key, 0);
        // Only exactly 1 counts as enabled; 0, 2 or any other stored value reads as disabled.
        return value == 1;
    }

    private static boolean writeSetting(final String key, boolean value) {
        // Without the permission, nothing is written and the key reports failure.
        if (!PermissionUtils.hasPermission(BaseApplication.getContext(), Manifest.permission.WRITE_SECURE_SETTINGS)) {
            return false;
        }

        if (!hasSetting(key)) {
            return false;
        }

        // The boolean is stored as 1 or 0, which matches the value == 1 test in isSettingEnabled.
        return Settings.Global.putInt(BaseApplication.getContext().getContentResolver(), key, value ? 1 : 0);
    }
}
