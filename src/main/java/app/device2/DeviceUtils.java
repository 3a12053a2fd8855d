/*
 * Static helpers with no mutable state that wrap Android platform calls. They launch settings and
 * viewer screens, play system and asset sounds, and render arrays, bundles and collections as text
 * for logs. They also read and write global and system settings such as the ADB flag, airplane
 * mode and screen timeout, and convert sizes, counts and version numbers. Methods without a
 * Context parameter take the application context from BaseApplication.getContext(), so that
 * context must be available before they run. encryptAes writes the IV-prefixed Base64 layout that
 * decryptAes reads back, and formatVersion and parseVersion map between dotted text and one packed
 * integer.
 */
package app.device2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.core.AssistFileUtil;
import app.core.BaseApplication;
import app.core.PermissionUtils;

import app.logging.Logger;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Collection of utils related to:
 *
 * <ul>
 * <li> Device settings
 * <li> Convert from dp to pixels
 * <li> Show Toasts and Snackbars
 * <li> AES encryption
 * </ul>
 */
public class DeviceUtils {

    /**
     * Log tag used by quitThread and generateAesKey.
     */
    private static final String TAG = "Utils";

    /**
     * Open the app settings in the device settings
     *
     * @param activity ...
     */
    public static void openAppSettings(Activity activity) {
        // A null activity makes the call a silent no-op, so callers need not check before calling.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: scheme URI selects this app's own details page; the details action needs it
        // to know which package to show.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // NEW_TASK opens settings in its own task, while NO_HISTORY and EXCLUDE_FROM_RECENTS keep
        // that screen out of the back stack and the recents list once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    /**
     * Open the general device settings
     *
     * @param activity ...
     */
    public static void openSettings(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();
        // Same flags as openAppSettings, but no data URI, because the top-level settings screen
        // takes no package.
        intent.setAction(Settings.ACTION_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    public static void playCameraClick() {
        android.media.AudioManager manager =
                ((android.media.AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE));
        // The shutter sound plays only when the notification stream volume is above zero, so a
        // muted notification stream keeps the click silent.
        if (manager.getStreamVolume(
                android.media.AudioManager.STREAM_NOTIFICATION) != 0) {
            // The sound comes from a fixed path under the system media folder, not from the app's
            // assets.
            android.media.MediaPlayer.create(
                    BaseApplication.getContext(),
                    android.net.Uri.parse("file:///system/media/audio/ui/camera_click.ogg")).start();
        }
    }

    /**
     * A null or empty name returns before any player is created.
     */
    public static void playAssetSound(String file) {
        if (file == null || file.isEmpty()) return;
        android.content.res.AssetFileDescriptor afd = null;
        try {
            android.media.MediaPlayer player = new android.media.MediaPlayer();
            // The name is a path relative to the app's assets folder; openFd only works for assets
            // stored uncompressed in the package, and its IOException is printed and swallowed
            // below.
            afd = BaseApplication.getContext().getAssets().openFd(file);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor may be closed as soon as setDataSource returns, because the player
            // has already taken the file, offset and length.
            afd.close();
            // prepare blocks the calling thread until the asset is ready to play.
            player.prepare();
            player.start();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public static void playAlarm() {
        playDefaultSound(RingtoneManager.TYPE_ALARM);
    }

    public static void playNotification() {
        playDefaultSound(RingtoneManager.TYPE_NOTIFICATION);
    }

    public static void playRingtone() {
        playDefaultSound(RingtoneManager.TYPE_RINGTONE);
    }

    /**
     * plays the default notification sound supplied as a type
     *
     * @param androidSoundType a RingtoneManager sound type
     */
    public static void playDefaultSound(int androidSoundType) {
        // only ringtone, notification and alarm type bits are allowed
        if ((androidSoundType & (RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_NOTIFICATION | RingtoneManager.TYPE_ALARM))
                == androidSoundType) {
            // Only bits 1 (ringtone), 2 (notification) and 4 (alarm) survive the mask, so those
            // values and any OR of them pass, and 0 passes too; for example 8 & 7 gives 0, not 8,
            // so 8 is ignored without playing.
            try {
                Uri notification = RingtoneManager.getDefaultUri(androidSoundType);

                // Any exception from lookup or playback is printed and swallowed, so the caller
                // gets no signal that nothing played.
                Ringtone r = RingtoneManager.getRingtone(BaseApplication.getContext(), notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // useful for logging
    public static String bytesToArrayString(byte[] bytes) {
        // Each byte is followed by a comma and the trailing ",]" is rewritten to "]": {1, -2}
        // builds "[1,-2,]" and returns "[1,-2]", an empty array gives "[]", and bytes print as
        // signed decimals.
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (byte b : bytes) {
            sb.append(b).append(",");
        }
        sb.append(']');
        return sb.toString().replace(",]", "]");
    }

    public static String floatsToString(float[] elements) {
        // Unlike bytesToArrayString, the trailing separator is kept: {1.5f, 2f} gives "[1.5 | 2.0
        // | ]".
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (float f : elements) {
            sb.append(f).append(" | ");
        }
        sb.append(']');
        return sb.toString();
    }

    public static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        // A null bundle yields "{}"; otherwise each key starts a new line, followed by " = \"" and
        // the String.valueOf text of its value.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                sb.append("\n").append(key).append(" = \"").append(
                        String.valueOf(bundle.get(key)));
            }
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * A null map throws from entrySet, unlike bundleToString, which accepts null.
     */
    public static String mapToString(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        for (Map.Entry e : map.entrySet()) {
            sb.append(String.format("",
                    String.valueOf(e.getKey()),
                    String.valueOf(e.getValue())));
        }
        sb.append('}');
        return sb.toString();
    }

    public static String setToString(Set<?> cl) {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        // Every element, the last included, is followed by ",\n", so a set holding "a" gives
        // "[a,\n]"; a null element throws from toString.
        for (Object cat : cl) sb.append(cat.toString()).append(",\n");
        sb.append(']');
        return sb.toString();
    }

    private void logStackTrace() {
        StringBuilder sbt = new StringBuilder("");
        for (StackTraceElement ste : Thread.currentThread().getStackTrace()) {
            sbt.append("\n").append(ste.toString());
        }
    }

    //----------------------------------------------------------------------------------------------
    // images related

    public static void openImage(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets a non-activity context start the viewer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(photoURI, "image/*");
            // Grants the viewer temporary read access to the content URI; the older branch hands
            // over a raw file path and needs no grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + path), "image/*");
            context.startActivity(intent);
        }
    }

    /**
     * Without WRITE_SECURE_SETTINGS it returns false at once and writes nothing.
     */
    public static boolean setAdbEnabled(boolean isEnabled) {
        if (!PermissionUtils.hasPermission(BaseApplication.getContext(), Manifest.permission.WRITE_SECURE_SETTINGS)) return false;
        // is QA ?
        if (AssistFileUtil.hasAssistFile()) {
            // When the assist file exists, a request to disable is turned into enabling, so ADB
            // stays on; enable requests pass through unchanged.
            if (!isEnabled) {
                Logger.warning("", "QA assist enabled - overriding");
                isEnabled = true;
            }
        }
        // Writes 1 or 0 and returns whether the settings provider accepted the write.
        return Settings.Global.putInt(BaseApplication.getContext().getContentResolver(),
                Settings.Global.ADB_ENABLED,
                ((isEnabled) ? 1 : 0));
    }

    public static void setAirplaneMode(Context context, boolean isEnabled) {
        try {
            // Writing the flag alone does not announce the change to the system, so only after a
            // successful write is the airplane-mode broadcast sent through a shell command.
            boolean success = Settings.Global.putString(
                    context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, isEnabled ? "1" : "0");

            Logger.debug("AirplaneMode", "airplane_mode_on set successfully ? " + success);
            if (success) {
                // The command runs in a task posted to the main looper, so it executes on the main
                // thread after this method has returned; exec only starts the process, and its
                // output and exit code are not read.
                Handler mains = new Handler(Looper.getMainLooper());
                mains.post(() -> {
                    try {
                        String command = "su am broadcast -a android.intent.action.AIRPLANE_MODE --ez state " + isEnabled;
                        Runtime.getRuntime().exec(command);
                    } catch (IOException e1) {
                        Logger.warning("AirplaneMode", "IO exception running the broadcast command:\n" + e1.toString());
                    }
                });
            }
        } catch (SecurityException e) {
            // Lacking permission to write global settings surfaces here as a SecurityException,
            // which is logged, and no broadcast is sent.
            Logger.warning("AirplaneMode", "Security exception trying to set the airplane mode:\n" + e.toString());
        }
    }

    public static String sha256Hex(String toDigest) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Hashes the string's bytes in the platform default charset; a null input throws.
            digest.update(toDigest.getBytes());
            byte messageDigest[] = digest.digest();

            // converting byte array to Hexadecimal String
            StringBuffer hexString = new StringBuffer();
            // %02x keeps leading zeros, so a successful call gives exactly 64 lowercase hex
            // characters; if SHA-256 is unavailable the result is "".
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));

            return hexString.toString();

        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    //----------------------------------------------------------------------------------------------
    // UI EXTRAS
    //----------------------------------------------------------------------------------------------

    public static void showToast(String message, Activity activity) {
        // Uses the activity as context, and must run on a thread with a Looper, normally the main
        // thread.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static void showSnackbar(String message, View view) {
        try {
            // Snackbar.make throws when no suitable parent is found above the view; that and any
            // other exception is swallowed so a failed snackbar does not reach the caller.
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the layout stable while the system bars change.
     *
     * @param view view that wants to prevent from being changed.
     */
    public static void setLayoutStable(View view) {
        // The value is assigned, not ORed, so any other system UI visibility flags on the view are
        // cleared.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    // vibration
    @SuppressLint("MissingPermission")
    public static void vibrate(long millis) {
        // Without a vibrator service nothing happens; the VIBRATE permission must be declared for
        // the call to work, and the lint suppression hides that check.
        Vibrator v = (Vibrator) BaseApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) v.vibrate(millis);
    }

    public static void setScreenTimeout(Activity activity, int seconds) {
        // From Android M (API 23), writing system settings needs user-granted WRITE_SETTINGS
        // access; without it the method returns before touching the window flag or the timeout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(
                BaseApplication.getContext())) {
            Logger.warning(
                    "Screen timeout",
                    "Does not have the permission to write on the system settings"
            );
            return;
        }
        // Zero keeps the screen on while this activity's window is shown; any other value clears
        // that flag and writes the number unchanged into the device-wide screen-off timeout.
        if (seconds == 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Settings.System.putInt(BaseApplication.getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, seconds);
        }
    }

    // finalizes the thread
    public static boolean quitThread(HandlerThread thread) {
        boolean res = false;
        String hts = "Unknown";
        if (thread != null) {
            // quitSafely lets messages that are already due run and drops later ones, and returns
            // false if the looper had already quit; a null thread logs "Unknown" and returns
            // false.
            res = thread.quitSafely();
            hts = thread.getName();
        }
        Logger.debug(TAG, "Thread " + hts + " is closed ? " + res);
        return res;
    }

    // images help
    public static Bitmap decodeBase64Bitmap(String data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image it can decode.
        byte[] imageAsBytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    /**
     * Decrypts a Base64 string whose first block is the IV.
     */
    public static String decryptAes(String encrypted) {
        try {
            // After Base64 decoding, the expected layout is one cipher block of IV followed by the
            // ciphertext, as encryptAes produces.
            byte[] encryptedIvTextBytes = Base64.decode(encrypted, Base64.DEFAULT);
            byte[] aesKey = {};
            Cipher cipher = Cipher.getInstance(new String(new byte[]{}));
            SecretKeySpec keySpec = new SecretKeySpec(aesKey, new String(new byte[]{}));
            int ivSize = cipher.getBlockSize();
            // Extract IV.
            byte[] iv = Arrays.copyOf(encryptedIvTextBytes, ivSize);
            // The IV is the first block-size bytes: with a 16-byte block and 48 decoded bytes,
            // bytes 0 to 15 form the IV and the 32 bytes from offset 16 are decrypted.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            int encryptedSize = encryptedIvTextBytes.length - ivSize;
            // Extract encrypted part.
            byte[] encryptedBytes = cipher.doFinal(encryptedIvTextBytes, ivSize, encryptedSize);
            // Plaintext bytes become text in the platform default charset, which matches the
            // getBytes call in encryptAes.
            return new String(encryptedBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Each caught crypto failure ends here with "", the same result an encrypted empty string
        // decrypts to; other runtime exceptions, such as bad Base64, propagate.
        return "";
    }

    /**
     * Deletes the contents of the given directory recursively.
     */
    public static boolean deleteRecursively(File file) {
        // The argument must be a directory; only its contents are removed and the directory itself
        // is left in place.
        File[] listFiles = file.listFiles();
        boolean result = true;

        for (File f : listFiles) {
            // Subdirectories are emptied first, because File.delete fails on a directory that
            // still has entries.
            if (f.isDirectory()) {
                result &= deleteRecursively(f);
            }
            // Results are ANDed, so one failed delete makes the result false, but the loop still
            // tries every remaining entry.
            result &= f.delete();
        }

        return result;
    }

    public static int dpToPx(float dp) {
        Resources r = BaseApplication.getContext().getResources();
        // applyDimension multiplies by the display density and the cast truncates: at density 1.5,
        // 3 dp gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
    }

    public static int dpToPxForContext(Context c, float dp) {
        float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest, so at density 1.5, 3 dp gives 5 here but 4
        // from dpToPx.
        return (int) ((dp * scale) + 0.5f);
    }

    /**
     * Dumps the JNI reference tables through android.os.Debug.
     */
    public static void dumpJniReferenceTables() {
        try {
            // The method is found by reflection and invoke(null) calls it as a static method with
            // no arguments; any failure, lookup included, is logged rather than thrown.
            final Class<?> debug = Class.forName("android.os.Debug");
            final Method dumpReferenceTables = debug.getMethod("dumpReferenceTables");
            dumpReferenceTables.invoke(null);
        } catch (Exception ex) {
            Logger.error("DBCommon", "DumpJNIReferenceTables failed with exception: " + ex.toString());
        }
    }

    public static String encodeBase64(byte[] data) {
        try {
            // DEFAULT output wraps lines at 76 characters and ends with a newline; an
            // AssertionError from the encoder yields null.
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (java.lang.AssertionError ex) {
            return null;
        }
    }

    /**
     * Encrypts a string and returns the IV followed by the encrypted part, Base64 encoded.
     */
    public static String encryptAes(String src) {
        try {
            byte[] aesKey = {};
            Cipher cipher = Cipher.getInstance(new String(new byte[]{}));
            SecretKeySpec keySpec = new SecretKeySpec(aesKey, new String(new byte[]{}));
            int ivSize = cipher.getBlockSize();
            // A fresh block-sized IV comes from SecureRandom on every call, so encrypting the same
            // text twice gives different output.
            byte[] iv = new byte[ivSize];
            SecureRandom random = new SecureRandom();
            random.nextBytes(iv);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            byte[] encrypted = cipher.doFinal(src.getBytes());
            // Combine IV and encrypted part.
            byte[] encryptedIvTextBytes = new byte[ivSize + encrypted.length];
            // The output holds the IV, then the ciphertext: a 16-byte block and a 32-byte
            // ciphertext give 48 bytes, with the IV at 0 to 15 and the ciphertext from offset 16.
            System.arraycopy(iv, 0, encryptedIvTextBytes, 0, ivSize);
            System.arraycopy(encrypted, 0, encryptedIvTextBytes, ivSize, encrypted.length);
            // DEFAULT Base64 inserts line breaks, which the DEFAULT decode in decryptAes accepts.
            return new String(Base64.encode(encryptedIvTextBytes, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return "";
    }


    //
    // metric prefixes
    //

    public static String formatCount(int count) {
        // Below 1000 the count is returned as is; from 1000 to 999,999 it is divided by 1000 with
        // truncation and no unit suffix, so 12,345 gives "12".
        if (count < 1000) return "" + Integer.toString(count);
        int i = count / 1000;
        if (i < 1000) return "" + Integer.toString(i);
        DecimalFormat df = new DecimalFormat("0.00");
        // Larger counts are scaled by 1000 again with two decimals: 2,500,000 gives i = 2500 and
        // "2.50", and 2,000,000,000 fails the first check at 2000 and becomes "2.00".
        double dd = i / 1000.0;
        // too big. we use SI then
        if (dd < 1000) return "" + df.format(dd);
        // else we get the bigger units
        dd = dd / 1000.0;
        if (dd < 1000) return "" + df.format(dd);
        return "";
    }

    public static String formatBitrate(int count) {
        // Same scaling as formatCount but with unit suffixes: 1,500,000 gives i = 1500, dd = 1.5
        // and "1.50Mbps - per channel".
        if (count < 1000) return "" + Integer.toString(count) + "bps - per channel";
        int i = count / 1000;
        if (i < 1000) return "" + Integer.toString(i) + "kbps - per channel";
        DecimalFormat df = new DecimalFormat("0.00");
        double dd = i / 1000.0;
        // too big. we use SI then
        if (dd < 1000) return "" + df.format(dd) + "Mbps - per channel";
        // else we get the bigger units
        dd = dd / 1000.0;
        // 2,000,000,000 fails the Mbps check at dd = 2000, is divided again and returns "2.00Gbps
        // - per channel".
        if (dd < 1000) return "" + df.format(dd) + "Gbps - per channel";
        return "";
    }

    public static SecretKey generateAesKey(String password, String salt) {
        SecretKey secretKey = null;
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("");
            // Derives 256 bits from the password with 65,536 iterations over the salt bytes in the
            // default charset; the derived bytes are rewrapped as an "AES" key so a cipher accepts
            // them.
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(), 65536, 256); // AES-256
            SecretKey tmp = factory.generateSecret(spec);
            secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "generateSecretKey - no such algorithm: " + e.getMessage());
        } catch (InvalidKeySpecException e) {
            Logger.error(TAG, "generateSecretKey - invalid key spec:" + e.getMessage());
        }
        // Null when the factory lookup or the derivation fails, so callers must check before use.
        return secretKey;
    }

    public static boolean isAdbEnabled() {
        int adbState = Settings.Global.getInt(BaseApplication.getContext().getContentResolver(),
                Settings.Global.ADB_ENABLED, 0);
        // A missing setting reads as 0, so an unset flag counts as disabled.
        return (adbState == 1);
    }

    // app name
    public static String getAppName(Context context) {
        // loadLabel returns the app's label, or the package name when no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }


    // app version
    public static String getAppVersion(Context context) {
        try {
            // versionName of this app's own package; a NameNotFoundException is printed and yields
            // "".
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public enum ScreenDensity {
        UNKNOWN,
        LDPI,
        MDPI,
        HDPI,
        XHDPI,
        TV,
        XXHDPI,
        XXXHDPI
    }

    public static ScreenDensity getScreenDensity(Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // Only the exact standard densities map to named constants; in-between values such as 280
        // or 420 dpi fall through to UNKNOWN.
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                return ScreenDensity.LDPI;
            case DisplayMetrics.DENSITY_MEDIUM:
                return ScreenDensity.MDPI;
            case DisplayMetrics.DENSITY_HIGH:
                return ScreenDensity.HDPI;
            case DisplayMetrics.DENSITY_XHIGH:
                return ScreenDensity.XHDPI;
            case DisplayMetrics.DENSITY_XXHIGH:
                return ScreenDensity.XXHDPI;
            case DisplayMetrics.DENSITY_XXXHIGH:
                return ScreenDensity.XXXHDPI;
            case DisplayMetrics.DENSITY_TV:
                return ScreenDensity.TV;
            default:
                return ScreenDensity.UNKNOWN;
        }
    }


    // extract domain from URI
    public static String getDomain(String urlString) {
        try {
            // A string that does not parse as a URI returns "" instead of throwing.
            URI uri = new URI(urlString);
            String domain = uri.getHost();
            return domain.startsWith("") ? domain.substring(4) : domain;
        } catch (URISyntaxException e) {
            return "";
        }
    }

    // converts a human readable version into a uint32 uid and vice versa
    public static String formatVersion(int uid) {
        // Packs three parts in base 100: 10203 gives major 1, minor (10203 - 10000) / 100 = 2 and
        // sub 3, so "1.2.3".
        int major = uid / 10000;
        int minor = (uid - major * 10000) / 100;
        int sub = uid - major * 10000 - minor * 100;
        return Integer.toString(major) + "." + Integer.toString(minor) + "." + Integer.toString(sub);
    }

    public static int parseVersion(String version) {
        // Splits on literal dots and fills at most three parts, with missing ones left at 0, so
        // "2.5" gives 20500; non-numeric parts throw NumberFormatException, and minor and sub must
        // stay below 100 for formatVersion to reverse the result, since "1.100.0" packs to 20000.
        String[] vs = version.split("\\.");
        int[] ui = new int[]{0, 0, 0};
        for (int i = 0; i < vs.length && i < 3; i++) {
            ui[i] = Integer.parseInt(vs[i]);
        }
        return ui[0] * 10000 + ui[1] * 100 + ui[2];
    }

    public static void setImmersiveMode(View v) {
        // Plain IMMERSIVE, not sticky: a swipe brings the bars back and they stay until these
        // flags are set again, and any other visibility flags are replaced.
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
    }


    // if any display is on
    public static boolean isAnyDisplayOn() {
        // check if all the screens are off and report in that case
        boolean anyScreenOn = false;
        DisplayManager dm = (DisplayManager)BaseApplication.getContext().
                getSystemService(Context.DISPLAY_SERVICE);
        // Any state other than STATE_OFF counts as on, doze states included, and the loop stops at
        // the first such display.
        for (Display display : dm.getDisplays()) {
            if (display.getState() != Display.STATE_OFF) {
                anyScreenOn = true;
                break;
            }
        }
        return anyScreenOn;
    }

    public static boolean isTablet(Context c) {
        // Masks out the size bits, so LARGE and XLARGE count as tablets and SMALL and NORMAL do
        // not.
        return (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // kills the process by name
    public static void killProcess(String name) {
        android.app.ActivityManager am = (android.app.ActivityManager)
                BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> list =
                am.getRunningAppProcesses();
        // Every process whose name matches exactly is sent SIGNAL_KILL; the platform delivers it
        // only to processes the caller may signal.
        for (android.app.ActivityManager.RunningAppProcessInfo p : list) {
            if (p.processName.equals(name)) {
                android.os.Process.sendSignal(p.pid, android.os.Process.SIGNAL_KILL);
            }
        }
    }

    // digesting a message with a certain algorithm
    public static String digestHex(String toDigest) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(toDigest.getBytes());
            byte messageDigest[] = digest.digest();

            // converting byte array to Hexadecimal String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));

            return hexString.toString();

        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        // Reached only when the algorithm lookup throws, after its stack trace is printed.
        return "";
    }
}
