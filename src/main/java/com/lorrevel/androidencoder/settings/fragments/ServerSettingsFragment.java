/*
 * Shows a form for server address, encoder name, password and an optional secure-connection
 * toggle, filled from the service's credentials. register only sends requests, and the values
 * arrive later in onCredentials, which records them as currentConfig. Each edit then runs
 * checkForChanges off the main thread and reports through the host activity's
 * ServerSettingsCallbacks whether saving should be allowed. saveSettings sends the trimmed values
 * to the service and requests the credentials again. Unsaved edits kept in the saved-state Bundle
 * are reapplied once, after the next onCredentials.
 */
package com.lorrevel.androidencoder.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.lorrevel.androidencoder.BooleanConstants;
import com.lorrevel.androidencoder.R;
import com.lorrevel.androidstudiocommon.ui.rows.EditTextItem;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;
import com.lorrevel.androidstudiocommon.ui.rows.ToggleItem;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;

import app.stream.config.ServerConfig;
import app.settings.AppSettings;

import java.util.ArrayList;

public class ServerSettingsFragment extends SettingsFragment {
    private EditTextItem addressField;
    private EditTextItem encoderNameField;
    private EditTextItem passwordField;
    private ToggleItem secureField;
    /**
     * Stays null until the first onCredentials. Until then, text and toggle events are ignored and
     * saveSettings does nothing.
     */
    private ServerConfig currentConfig = null;

    private boolean loaded = false;
    /**
     * The toggle's state as loaded from the service. The toggle is compared against this, not
     * against currentConfig.
     */
    private boolean secureAtLoad = false;
    private ServerSettingsCallbacks callbacks;
    /**
     * Values typed before the fragment was recreated or saved. They wait here until credentials
     * arrive, because onCredentials would otherwise overwrite them.
     */
    private Bundle pendingState = null;

    public static String TAG = "ServerSettingsFragment";

    public static ServerSettingsFragment newInstance() {
        ServerSettingsFragment fragment = new ServerSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void notifySaveEnabled(boolean valid) {
        callbacks.setSaveEnabled(valid);
    }

    /**
     * Runs the comparison in an AsyncTask and reports the result on the main thread.
     */
    private void checkForChanges() {
        new AsyncTask<Object, Object, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                boolean result = false;
                String address = addressField.getText().trim();
                String name = encoderNameField.getText().trim();
                String password = passwordField.getText().trim();

                // All three trimmed fields must be non-empty for saving, and at least one of the
                // four values must differ from what was loaded. Example: an address typed as "
                // host " trims to "host" and counts as unchanged if the stored address is "host".
                boolean validAddress = address.length() > 0;
                boolean validEncoderName = name.length() > 0;
                boolean validPassword = password.length() > 0;

                boolean addressChanged = !address.equals(currentConfig.getServerAddress());
                boolean nameChanged = !name.equals(currentConfig.getEncoderName());
                boolean passwordChanged = !password.equals(currentConfig.getEncoderPassword());

                boolean dataChanged = (secureField.isChecked() != secureAtLoad)
                        || addressChanged
                        || nameChanged
                        || passwordChanged;

                if (dataChanged
                        && validAddress
                        && validEncoderName
                        && validPassword) {
                    result = true;
                }

                return result;
            }

            @Override
            protected void onPostExecute(Boolean isValid) {
                // callbacks is null after onDetach, so the result is dropped once the fragment is
                // no longer added.
                if (isAdded()) {
                    notifySaveEnabled(isValid);
                }
            }
        }.execute();
    }

    @Override
    public void onCredentials(ServerConfig config) {
        // Fills the rows from the service, then records the toggle state before pending values are
        // reapplied. A restored toggle that differs from the loaded one therefore still counts as
        // a change.
        currentConfig = config;
        addressField.setValue(config.getServerAddress(), true);
        encoderNameField.setValue(config.getEncoderName(), true);
        passwordField.setValue(config.getEncoderPassword(), true);
        secureField.setChecked(config.isEncryptionEnabled(), true);

        loaded = true;
        secureAtLoad = secureField.isChecked();

        if (pendingState != null) {
            addressField.setValue(pendingState.getString("ARG_PENDING_ADDRESS"), true);
            encoderNameField.setValue(pendingState.getString("ARG_PENDING_ENC_NAME"), true);
            passwordField.setValue(pendingState.getString("ARG_PENDING_ENC_PASS"), true);
            secureField.setChecked(pendingState.getBoolean("ARG_PENDING_SECURE"), true);
            // Cleared so the saved values are reapplied only once.
            pendingState = null;
        }
    }

    @Override
    protected ItemAdapter createAdapter() {
        return new ServerSettingsListener();
    }

    @Override
    protected ArrayList<ListItem> buildItems() {
        ArrayList<ListItem> listItems = new ArrayList<>();

        // All fields are created before updateEnabledStates, which dereferences each of them.
        addressField = new EditTextItem(0, "", getString(R.string.hint_server_address), InputType.TYPE_TEXT_VARIATION_URI, EditorInfo.IME_ACTION_NEXT);
        encoderNameField = new EditTextItem(0, "", getString(R.string.hint_encoder_name), InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT);
        passwordField = new EditTextItem(0, "", getString(R.string.hint_password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, EditorInfo.IME_ACTION_DONE);
        secureField = new ToggleItem(ToggleItem.ToggleType.SMALL, true, false, 0, R.string.hint_secure_connection);

        updateEnabledStates();

        listItems.add(addressField);
        listItems.add(encoderNameField);
        listItems.add(passwordField);

        // secureField is always created and enabled or disabled, but it is shown only when RTMPS
        // support is on.
        if (BooleanConstants.SUPPORT_RTMPS) {
            listItems.add(secureField);
        }

        return listItems;
    }

    @Override
    public void updateEnabledStates() {
        // Every field is disabled while AppSettings reports the app as locked.
        boolean enabled = !AppSettings.isLocked();

        addressField.setEnabled(enabled, true);
        encoderNameField.setEnabled(enabled, true);
        passwordField.setEnabled(enabled, true);
        secureField.setEnabled(enabled, true);
    }

    @Override
    public void register() {
        // The replies arrive later through callbacks such as onCredentials.
        EncoderServiceHelper.getCredentials();
        EncoderServiceHelper.getEncoderState();
        EncoderServiceHelper.getStreamingState();
        EncoderServiceHelper.requestSettingsRefresh();
    }

    @Override
    public void registerLocal() {

    }

    public void saveSettings() {
        // Nothing is sent before credentials have loaded.
        if (currentConfig == null) return;

        EncoderServiceHelper.setCredentials(new ServerConfig(
                addressField.getText().trim(),
                encoderNameField.getText().trim(),
                passwordField.getText().trim(),
                secureField.isChecked()));
        // Re-reading the credentials makes onCredentials reset currentConfig and secureAtLoad to
        // the saved values, so checkForChanges then reports no change.
        EncoderServiceHelper.getCredentials();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The Bundle is kept rather than applied now, since the fields are filled only when
        // onCredentials runs.
        if (savedInstanceState != null) {
            pendingState = savedInstanceState;
        }
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ServerSettingsCallbacks; otherwise this cast throws
        // ClassCastException. Both onAttach overloads set the same field.
        callbacks = (ServerSettingsCallbacks) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (ServerSettingsCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("ARG_PENDING_ADDRESS", addressField.getText());
        outState.putString("ARG_PENDING_ENC_NAME", encoderNameField.getText());
        outState.putString("ARG_PENDING_ENC_PASS", passwordField.getText());
        outState.putBoolean("ARG_PENDING_SECURE", secureField.isChecked());

        // Kept so the next onCredentials can reapply these unsaved values.
        pendingState = outState;
    }

    public interface ServerSettingsCallbacks {
        void setSaveEnabled(boolean enabled);
    }

    public class ServerSettingsListener extends ItemAdapter {
        @Override
        public void onTextChanged(EditTextItem editText, CharSequence s, int start, int count) {
            // Changes cannot be judged before a loaded configuration exists to compare against.
            if (currentConfig == null) {
                return;
            }
            checkForChanges();
        }

        @Override
        public void onToggle(ToggleItem toggleItem) {
            // Only the secure toggle triggers a check; other toggles are ignored.
            if (currentConfig != null && secureField.equals(toggleItem)) {
                checkForChanges();
            }
        }
    }
}
