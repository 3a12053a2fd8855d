/*
 * Stores per-key button action lists in a private SharedPreferences file and resolves them to
 * concrete actions for the current device. configureActions writes each ButtonAction's action
 * string under a key built from its key code. getActions reads that string back through
 * recoverButtonAction, which splits it on commas and parses each token as an Action. It then
 * replaces every DEFAULT entry with the device-specific default from getDefaultAction. A key with
 * no stored value, or with no token that parses, comes back as a single DEFAULT and so resolves to
 * that device default.
 */
package com.lorrevel.libdevices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import app.logging.Logger;

import com.lorrevel.configuration.vipro.ButtonAction;

import java.util.ArrayList;

public abstract class ButtonsHelper {

    /**
     * Appended to the package name to form the preferences file name, so configureActions and
     * recoverButtonAction must both build the name the same way.
     */
    public static final String PREF_FILE_BUTTONS = ".buttons";

    private static final String TAG = "ButtonsHelper";

    /**
     * For key code 22 the preference key becomes SETTINGS_BUTTON_22_ACTION.
     */
    private static final String SETTINGS_BUTTON_ACTION_TEMPLATE = "SETTINGS_BUTTON_%d_ACTION";

    /**
     * Keys that are not in the list keep their stored values, since the editor is never cleared.
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    @SuppressLint("DefaultLocale")
    public static void configureActions(Context context, ArrayList<ButtonAction> buttonActions) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + PREF_FILE_BUTTONS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (ButtonAction buttonAction : buttonActions) {
            editor.putString(String.format(SETTINGS_BUTTON_ACTION_TEMPLATE, buttonAction.keyCode), buttonAction.action);
        }
        editor.apply();
    }

    /**
     * Example on a BW600 with stored value "BOOKMARK,FOO,DEFAULT" and key code 22: FOO is dropped
     * with a warning and DEFAULT becomes SOS, giving [BOOKMARK, SOS]. The array is freshly built
     * by recoverButtonAction, so replacing entries in place changes no stored state.
     */
    public static ButtonAction.Action[] getActions(Context context, int keyCode) {
        ButtonAction.Action[] actions = recoverButtonAction(context, keyCode);
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] == ButtonAction.Action.DEFAULT) {
                actions[i] = getDefaultAction(keyCode);
            }
        }
        return actions;
    }

    /**
     * Picks the device family first, by model name, and then the key. Any key that is not listed
     * for the matched family, or for the fallback branch, yields DISABLED. The BW600 branch uses
     * the receiver's own key codes rather than KeyEvent codes.
     */
    private static ButtonAction.Action getDefaultAction(int keyCode) {
        ButtonAction.Action buttonAction = ButtonAction.Action.DISABLED;
        if (DeviceHelper.isViProBW500()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    buttonAction = ButtonAction.Action.IR_LED;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    buttonAction = ButtonAction.Action.SILENT_MODE;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    buttonAction = ButtonAction.Action.RECORDING_START_STOP;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    buttonAction = ButtonAction.Action.SOS_START;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    buttonAction = ButtonAction.Action.BOOKMARK;
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_F1:
                    buttonAction = ButtonAction.Action.FACE_RECOGNITION;
                    break;
            }
        } else if (DeviceHelper.isViProBW510()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    buttonAction = ButtonAction.Action.SOS_START;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    buttonAction = ButtonAction.Action.IR_LED;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    buttonAction = ButtonAction.Action.RECORDING_START_STOP;
                    break;
                case KeyEvent.KEYCODE_CTRL_LEFT:
                    buttonAction = ButtonAction.Action.SILENT_MODE;
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_F1:
                    buttonAction = ButtonAction.Action.FACE_RECOGNITION;
                    break;
            }
        } else if (DeviceHelper.isViProBW600()) {
            switch (keyCode) {
                case BW600ButtonReceiver.KEY_CODE_CAMERA_PRESSED:
                    buttonAction = ButtonAction.Action.RECORDING_START_STOP;
                    break;
                case BW600ButtonReceiver.KEY_CODE_SOS_PRESSED:
                    buttonAction = ButtonAction.Action.SOS;
                    break;
                case BW600ButtonReceiver.KEY_CODE_CUSTOM_PRESSED:
                    buttonAction = ButtonAction.Action.BOOKMARK;
                    break;
            }
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    buttonAction = ButtonAction.Action.FACE_RECOGNITION;
                    break;
            }
        }
        return buttonAction;
    }

    @SuppressLint("DefaultLocale")
    private static ButtonAction.Action[] recoverButtonAction(Context context, int keyCode) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + PREF_FILE_BUTTONS, Context.MODE_PRIVATE);
        String stringValue = sp.getString(String.format(SETTINGS_BUTTON_ACTION_TEMPLATE, keyCode), ButtonAction.Action.DEFAULT.name());

        // Tokens are matched by Enum.valueOf, which is case-sensitive and does not trim. In
        // "BOOKMARK, SOS" the second token is lost to its leading space.
        String[] actionTokens = stringValue.split(",");
        ArrayList<ButtonAction.Action> buttonActions = new ArrayList<>();
        ButtonAction.Action action;
        for (int i = 0; i < actionTokens.length; i++) {
            try {
                action = ButtonAction.Action.valueOf(actionTokens[i]);
            } catch (IllegalArgumentException exception) {
                action = null;
                Logger.warning(TAG, "Failed to determine value for button action " + actionTokens[i]);
            }
            if (action != null) {
                buttonActions.add(action);
            }
        }

        ButtonAction.Action[] buttonActionsResult;
        if (buttonActions.size() > 0) {
            buttonActionsResult = new ButtonAction.Action[buttonActions.size()];
            buttonActions.toArray(buttonActionsResult);
        } else {
            // DEFAULT is resolved to the device's default action by getActions
            Logger.warning(TAG, "No button action assigned - falling back to default action for key " + keyCode);
            buttonActionsResult = new ButtonAction.Action[]{ButtonAction.Action.DEFAULT};
        }

        return buttonActionsResult;
    }
}
