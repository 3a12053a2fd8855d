/*
 * Builds a settings list for archive recording and the recording profile, and keeps it in step
 * with the encoder service. buildItems creates the rows and keeps them in fields. The inner
 * SettingsControlListener turns each user edit into an EncoderServiceHelper setter call, while
 * register asks the service for current values, which come back through the on... callbacks that
 * move the rows to match. Both directions share the row fields, the last RecordingSettings
 * received, the licensed and recording flags and any open progress dialog. Rows must exist before
 * a callback or updateEnabledStates touches them, and profile edits need onRecordingSettings to
 * have run first.
 */
package com.lorrevel.androidencoder.settings.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.StorageUtils;
import app.encoder.Encoder.OverflowPolicy;
import app.encoder.EncoderControl;
import app.camera2.MessageListener;
import app.settings.AppSettings;

import com.lorrevel.androidencoder.BooleanConstants;
import com.lorrevel.androidencoder.R;
import com.lorrevel.androidencoder.settings.dialogs.ConfirmPasswordDialog;
import com.lorrevel.androidencoder.settings.dialogs.InfoDialog;
import com.lorrevel.androidencoder.settings.dialogs.ProgressDialogs;
import com.lorrevel.androidencoder.settings.dialogs.SetPasswordDialog;
import com.lorrevel.androidstudiocommon.ui.rows.ChoiceItem;
import com.lorrevel.androidstudiocommon.ui.rows.EmptyItem;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;
import com.lorrevel.androidstudiocommon.ui.rows.NumberItem;
import com.lorrevel.androidstudiocommon.ui.rows.SeekItem;
import com.lorrevel.androidstudiocommon.ui.rows.TextResItem;
import com.lorrevel.androidstudiocommon.ui.rows.TitleResItem;
import com.lorrevel.androidstudiocommon.ui.rows.ToggleItem;
import com.lorrevel.androidstudiocommon.ui.rows.ToggleItem.ToggleType;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;
import com.lorrevel.encoderlogic.service.RecordingSettings;
import com.lorrevel.encoderlogic.service.RecordingTrigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecordingSettingsFragment extends SettingsFragment implements EncoderControl, MessageListener
{
    public static String TAG = "RecordingSettingsFragment";

    /**
     * Row fields are assigned in buildItems and read by both the listener and the service
     * callbacks, so each is null until buildItems has run.
     */
    private ToggleItem archiveEnableSwitch;
    private ChoiceItem archiveLocationSpinner;
    private ChoiceItem archiveQuotaSpinner;
    private ChoiceItem archiveModeSpinner;
    /**
     * Not part of the list buildItems returns; updateArchiveControls inserts it above
     * archiveEnableSwitch or removes it as recordingOn changes.
     */
    private TextResItem archiveNotLicensedNotice;
    private ToggleItem encryptionSwitch;
    /**
     * Null except between a confirmed encryption change and the next onArchiveEncryptionEnabled
     * reply, which dismisses the dialog and clears the field.
     */
    private AlertDialog passwordDialog;

    private SeekItem preBufferSlider;
    private SeekItem postBufferSlider;
    private SeekItem diskFullThresholdSlider;

    private NumberItem bitrateField;
    private NumberItem iFrameIntervalField;
    private ChoiceItem framerateSpinner;

    /**
     * Stays null until onRecordingSettings runs, so the bit rate, I-frame interval and frame rate
     * handlers depend on that callback having arrived first.
     */
    private RecordingSettings encoderSettings;

    /**
     * Inputs to updateArchiveControls: archiveLicensed comes from onRecordingState and recordingOn
     * from onWifiCameraDiscovered, and onCreate starts them at false and true.
     */
    private boolean archiveLicensed;
    private boolean recordingOn;

    /**
     * Maps each frame rate label to the value passed to setFrameStep. Each label spans 25/n to
     * 30/n fps for its value n, so 8 gives 3.125 to 3.75 fps. LinkedHashMap keeps insertion order,
     * so the spinner lists the fastest rate first. Values must stay unique because onRecordingSettings looks
     * a label up by its value.
     */
    private static final Map<String,Integer> FRAME_RATE_OPTIONS;
    static {
        Map<String,Integer> frMap = new LinkedHashMap<>();
        frMap.put( "25.0 - 30.0 fps", 1);
        frMap.put( "12.5 - 15.0 fps", 2);
        frMap.put( "8.33 - 10.0 fps", 3);
        frMap.put( "6.25 - 7.5 fps", 4);
        frMap.put( "5.0 - 6.0 fps", 5);
        frMap.put( "4.17 - 5.0 fps", 6);
        frMap.put( "3.12 - 3.75 fps", 8);
        frMap.put( "2.5 - 3.0 fps", 10);
        frMap.put( "1.0 - 1.2 fps", 25);
        frMap.put( "0.5 - 0.6 fps", 50);
        frMap.put( "0.25 - 0.33 fps", 100);
        // The wrapper makes put or remove calls throw, so the label order and values stay fixed
        // once the class is initialized.
        FRAME_RATE_OPTIONS = Collections.unmodifiableMap(frMap);
    }

    public RecordingSettingsFragment()
    {
        // Required empty public constructor
    }

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads it.
     */
    public static RecordingSettingsFragment newInstance()
    {
        RecordingSettingsFragment fragment = new RecordingSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends one request per archive value. Any return values are ignored, and the rows are updated
     * from the matching on... callbacks instead.
     */
    private void requestServiceState()
    {
        EncoderServiceHelper.isArchiveRecordingLicenced();
        EncoderServiceHelper.getRecordingState();
        EncoderServiceHelper.getArchiveLocation();
        EncoderServiceHelper.getArchiveDiskQuota();
        EncoderServiceHelper.getArchivePreRecordingDuration();
        EncoderServiceHelper.getArchivePostRecordingDuration();
        EncoderServiceHelper.getArchiveMode();
        EncoderServiceHelper.getArchiveDiskFullThreshold();
        EncoderServiceHelper.getArchiveEncryptionEnabled();
        EncoderServiceHelper.getArchiveProfile();
    }

    /**
     * Supplies the inner listener as the row adapter, so row edits reach the handlers below.
     */
    @Override
    protected ItemAdapter createAdapter() {
        return new SettingsControlListener();
    }

    /**
     * Inner, non-static class, so its handlers can read the fragment's row fields and call
     * getString. Each handler finds the row by equals against those fields and ignores rows it
     * does not match.
     */
    public class SettingsControlListener extends ItemAdapter
    {
        @Override
        public void onValueChanged(SeekItem seek)
        {
            // Slider steps are 10 seconds, so value 2 gives 20 s and sends 20000 ms. Value 0
            // labels the buffer as disabled and sends 0, and onArchivePreRecordingDuration divides
            // by 1000 again.
            if (preBufferSlider.equals(seek)) {
                int seconds = seek.getSeekValue() * 10;

                if (seconds == 0) {
                    preBufferSlider.setLabel(getString(R.string.hint_pre_recording_disabled), false );
                } else {
                    preBufferSlider.setLabel(seconds + " " + getString(R.string.hint_pre_recording_buffer_progress), false);
                }

                EncoderServiceHelper.setArchivePreRecordingDuration(seconds * 1000);
            } else if (postBufferSlider.equals(seek)) {
                int seconds = 0;
                // Slider index to seconds: 0, 10, 30, 60, 120. Any other index is treated as 0.
                // onArchivePostRecordingDuration holds the reverse mapping, so change both together.
                switch (seek.getSeekValue()) {
                    case (0): // fall-through
                    default:
                        seconds = 0;
                        break;
                    case (1):
                        seconds = 10;
                        break;
                    case (2):
                        seconds = 30;
                        break;
                    case (3):
                        seconds = 60;
                        break;
                    case (4):
                        seconds = 120;
                        break;
                }

                if (seconds == 0) {
                    postBufferSlider.setLabel(getString(R.string.hint_post_recording_disabled), false );
                } else {
                    postBufferSlider.setLabel(seconds + " " + getString(R.string.hint_post_recording_buffer_progress), false);
                }

                EncoderServiceHelper.setArchivePostRecordingDuration(seconds * 1000);
            } else if (diskFullThresholdSlider.equals(seek)) {
                // Multiplying before dividing keeps the integer result useful: if getMaxValue() is
                // 20, value 17 gives 1700 / 20 = 85, whereas 17 / 20 * 100 would give 0.
                int percentage = seek.getSeekValue() * 100 / seek.getMaxValue();
                diskFullThresholdSlider.setLabel(percentage + "%", false);
                EncoderServiceHelper.setArchiveDiskFullThreshold(percentage);
            }
        }

        @Override
        public void onValueChanged(NumberItem number)
        {
            if (bitrateField.equals(number)) {
                // The field is in kbit/s and the service takes bit/s, so 2500 becomes 2500000.
                // onRecordingSettings divides by 1000 on the way back.
                int rate = number.getNumber() * 1000; // in bits/sec
                // encoderSettings is the object last received in onRecordingSettings. Only the edited field
                // changes, and the whole object is sent back, so the other fields keep the
                // service's values.
                encoderSettings.setBitRate(rate);
                EncoderServiceHelper.setArchiveProfile(encoderSettings);
            } else if (iFrameIntervalField.equals(number)) {
                // The interval goes into the shared profile unchanged, with no unit conversion.
                int value = number.getNumber();
                encoderSettings.setIFrameInterval(value);
                EncoderServiceHelper.setArchiveProfile(encoderSettings);
            }
        }

        @Override
        public void onToggle(final ToggleItem toggleSetting)
        {
            if (archiveEnableSwitch.equals(toggleSetting)) {
                // The switch's new checked state is sent as it stands, tagged with the OPERATOR
                // trigger.
                boolean logEventOn = toggleSetting.isChecked();
                EncoderServiceHelper.setArchiveRecordingEnabled(logEventOn, RecordingTrigger.OPERATOR);
            } else if (encryptionSwitch.equals(toggleSetting)) {
                // The switch has already flipped. Each cancel path asks the service for the
                // encryption state again, and the reply restores the switch through onArchiveEncryptionEnabled.
                final boolean enable = toggleSetting.isChecked();
                // The chain runs from this info dialog to a set-password dialog when enabling or a
                // confirm dialog when disabling, and then to a progress dialog while the service
                // applies the change. Title, message and button text all follow the direction the
                // switch moved to.
                InfoDialog.showInfoDialog(getActivity(),
                        enable ? R.string.archive_encryption_title_enable     : R.string.archive_encryption_title_disable,
                        enable ? R.string.archive_encryption_message_enable   : R.string.archive_encryption_message_disable,
                        enable ? R.string.archive_encryption_set_password     : R.string.archive_encryption_enter_password,
                        new InfoDialog.EncryptionDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                EncoderServiceHelper.getArchiveEncryptionEnabled();
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(AlertDialog dialog) {
                                // Dismissed before the next dialog opens, so the two are not on
                                // screen together.
                                dialog.dismiss();
                                if (enable) {
                                    SetPasswordDialog.showSetPasswordDialog(getActivity(),
                                            R.string.archive_encryption_title_enable,
                                            R.string.archive_encryption_set_password_message,
                                            new SetPasswordDialog.PasswordDialogListener() {
                                                @Override
                                                public void onCancel(AlertDialog dialog) {
                                                    EncoderServiceHelper.getArchiveEncryptionEnabled();
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onConfirm(AlertDialog dialog, String password) {
                                                    dialog.dismiss();
                                                    // Stored so that onArchiveEncryptionEnabled can dismiss the
                                                    // progress dialog when the service reports the new
                                                    // encryption state.
                                                    passwordDialog = ProgressDialogs.showProgressDialog(getActivity());
                                                    // The password from the dialog goes straight to the
                                                    // service and is not stored in this class.
                                                    EncoderServiceHelper.setArchiveEncryptionEnabled(true, password);
                                                }
                                            });
                                } else {
                                    ConfirmPasswordDialog.showConfirmPasswordDialog(getActivity(),
                                            R.string.archive_encryption_title_disable,
                                            R.string.archive_encryption_message_disable_confirmation,
                                            new ConfirmPasswordDialog.ConfirmDialogListener() {
                                                @Override
                                                public void onCancel(AlertDialog dialog) {
                                                    EncoderServiceHelper.getArchiveEncryptionEnabled();
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onConfirm(AlertDialog dialog) {
                                                    dialog.dismiss();
                                                    passwordDialog = ProgressDialogs.showProgressDialog(getActivity());
                                                    // Disabling passes no password from the dialog,
                                                    // because the confirm listener receives none.
                                                    EncoderServiceHelper.setArchiveEncryptionEnabled(false, "");
                                                }
                                            });
                                }
                            }
                        });
            }
        }

        /**
         * Each branch maps the selection to one service setter. The quota and mode branches go by
         * index, and the location and frame rate branches go by label text.
         */
        @Override
        public void onOptionSelected(ChoiceItem choiceSetting)
        {
            if (archiveLocationSpinner.equals(choiceSetting)) {
                // Matches by the localized label text, so a selection equal to neither label sends
                // nothing.
                String selection = choiceSetting.getSelectedText();

                if (selection.equals(getString(R.string.archive_internal))) {
                    // Configure the service to use primary storage
                    EncoderServiceHelper.setArchiveLocation(StorageUtils.getPrimaryPath());
                } else if (selection.equals(getString(R.string.archive_external))) {
                    // Configure the service to use external storage
                    EncoderServiceHelper.setArchiveLocation(StorageUtils.getSecondaryPath());
                }
            } else if (archiveQuotaSpinner.equals(choiceSetting)) {
                int selectedIndex = archiveQuotaSpinner.getSelectedIndex();

                int sizeGB;
                // Index to gigabytes: 0 (no limit), 1, 2, 4, 8, 16, 32, 64. This must match the
                // positions used in archiveQuotaLabels and the reverse mapping in onArchiveDiskQuota.
                switch (selectedIndex) {
                    case (0): // fall-through
                    default:
                        sizeGB = 0;
                        break;
                    case (1):
                        sizeGB = 1;
                        break;
                    case (2):
                        sizeGB = 2;
                        break;
                    case (3):
                        sizeGB = 4;
                        break;
                    case (4):
                        sizeGB = 8;
                        break;
                    case (5):
                        sizeGB = 16;
                        break;
                    case (6):
                        sizeGB = 32;
                        break;
                    case (7):
                        sizeGB = 64;
                        break;
                }

                // Configure the service with the archive disk quota
                EncoderServiceHelper.setArchiveDiskQuota(sizeGB);
            } else if (archiveModeSpinner.equals(choiceSetting)) {
                int selectedIndex = choiceSetting.getSelectedIndex();
                // Index 0 is OVERWRITE_OLDEST and index 1 is STOP_ON_FULL, matching
                // archiveModeLabels and onArchiveMode. Any other index sends nothing.
                switch ( selectedIndex ) {
                    case (1):
                        EncoderServiceHelper.setArchiveMode(OverflowPolicy.STOP_ON_FULL);
                        break;
                    case (0):
                        EncoderServiceHelper.setArchiveMode(OverflowPolicy.OVERWRITE_OLDEST);
                        break;
                }
            } else if (framerateSpinner.equals(choiceSetting)) {
                // The key is the selected label, which framerateLabels took from
                // FRAME_RATE_OPTIONS, so the lookup finds an entry; "6.25 - 7.5 fps" sends a frame
                // step of 4.
                String key = choiceSetting.getSelectedText();
                encoderSettings.setFrameStep(FRAME_RATE_OPTIONS.get(key));
                EncoderServiceHelper.setArchiveProfile(encoderSettings);
            }
        }
    }

    @Override
    protected ArrayList<ListItem> buildItems()
    {
        // The list order below is the on-screen order, and rows the list leaves out are still
        // created so that the callbacks and updateEnabledStates can use them.
        ArrayList<ListItem> itemList = new ArrayList<>();

        archiveNotLicensedNotice = new TextResItem(R.string.archive_not_licenced);

        ToggleType small = ToggleType.SMALL;
        archiveEnableSwitch = new ToggleItem(  small, true, false,0, R.string.hint_enable_archive);

        ArrayList<String> archiveLocOptions = archiveLocationLabels();
        // Starts at index 0, which is the external label when secondary storage exists and the
        // internal one otherwise.
        archiveLocationSpinner = new ChoiceItem(   R.string.hint_archive_location, archiveLocOptions,0,false);

        // Must come after archiveLocationSpinner is built, because archiveQuotaLabels reads its
        // selected text to choose which storage to size.
        ArrayList<String> quotaOptions = archiveQuotaLabels();
        archiveQuotaSpinner = new ChoiceItem( R.string.hint_archive_disk_quota_size, quotaOptions,0,false);

        ArrayList<String> archiveModeOptions = archiveModeLabels();
        archiveModeSpinner = new ChoiceItem( R.string.hint_archive_mode, archiveModeOptions,0,false);
        String secondsLabel = getString(R.string.hint_pre_recording_buffer_progress);
        preBufferSlider = new SeekItem(  0,3,0, R.string.hint_pre_recording_buffer,secondsLabel);
        secondsLabel = getString(R.string.hint_post_recording_buffer_progress);
        postBufferSlider = new SeekItem( 0,4,0, R.string.hint_post_recording_buffer, secondsLabel);
        diskFullThresholdSlider = new SeekItem( 15, 20, 0, R.string.hint_archive_disk_full_threshold, "%");
        encryptionSwitch = new ToggleItem(  small, true, false,0, R.string.hint_enable_encryption);

        bitrateField = new NumberItem( R.string.bitrate, 10000, 100, 10000, "kbit/sec");

        ArrayList<String> framerateOptions = framerateLabels();
        framerateSpinner = new ChoiceItem( R.string.framerate, framerateOptions, 0, false);

        iFrameIntervalField = new NumberItem( R.string.i_frame_interval, 150, 30, 60, "");

        // Called only after every row field is assigned, since it dereferences all of them,
        // including the notice that is not in the list.
        updateEnabledStates();

        itemList.add( new TitleResItem(  R.string.hint_archive_section_title));
        itemList.add( archiveEnableSwitch);
        itemList.add( archiveLocationSpinner);
        itemList.add( archiveQuotaSpinner);
        itemList.add( diskFullThresholdSlider);
        itemList.add( archiveModeSpinner);
        // The encryption row is still created and updated when the constant is false; it just
        // never appears in the list.
        if (BooleanConstants.ENCRYPTED_ARCHIVE_ENABLED) {
            itemList.add(encryptionSwitch);
        }

        itemList.add( new EmptyItem());

        itemList.add( preBufferSlider);
        itemList.add( postBufferSlider);

        itemList.add( new EmptyItem());
        itemList.add( new TitleResItem(  R.string.hint_recording_profile_section_title));
        itemList.add( bitrateField);
        itemList.add( framerateSpinner);
        itemList.add( iFrameIntervalField);

        return itemList;
    }

    @Override
    public void updateEnabledStates()
    {
        // Enables every row when settings are unlocked and disables every row when locked.
        // updateArchiveControls sets most of the same rows from other flags, so whichever of the
        // two runs last decides their state.
        boolean locked = AppSettings.isLocked();

        archiveEnableSwitch.setEnabled(!locked, true);
        archiveLocationSpinner.setEnabled(!locked, true);
        archiveQuotaSpinner.setEnabled(!locked, true);
        diskFullThresholdSlider.setEnabled(!locked, true);
        archiveModeSpinner.setEnabled(!locked, true);
        preBufferSlider.setEnabled(!locked, true);
        postBufferSlider.setEnabled(!locked, true);
        archiveNotLicensedNotice.setEnabled(!locked, true);
        encryptionSwitch.setEnabled(!locked, true);
        bitrateField.setEnabled(!locked, true);
        framerateSpinner.setEnabled(!locked, true);
        iFrameIntervalField.setEnabled(!locked, true);
    }


    private void updateArchiveControls()
    {
        // The archive switch is enabled whenever recordingOn is true but shows checked only when
        // the archive is also licensed. The other archive rows need both flags, and the buffer
        // sliders need only recordingOn. For example, recordingOn true and archiveLicensed false
        // gives an enabled, unchecked switch and disabled encryption, location, quota, threshold
        // and mode rows.
        archiveEnableSwitch.setEnabled(recordingOn, true);
        archiveEnableSwitch.setChecked(recordingOn && archiveLicensed, true);
        encryptionSwitch.setEnabled(recordingOn && archiveLicensed, true);
        archiveLocationSpinner.setEnabled(recordingOn && archiveLicensed, true);
        archiveQuotaSpinner.setEnabled(recordingOn && archiveLicensed, true);
        diskFullThresholdSlider.setEnabled(recordingOn && archiveLicensed, true);
        archiveModeSpinner.setEnabled(recordingOn && archiveLicensed, true);
        preBufferSlider.setEnabled(recordingOn, true);
        postBufferSlider.setEnabled(recordingOn, true);

        // Show the "not licensed" notice above the archive switch only while recording is off
        if (recordingOn && items.contains(archiveNotLicensedNotice)) {
            // The index is read before removal so that notifyItemRemoved reports the position the
            // row held.
            int index = items.indexOf(archiveNotLicensedNotice);
            items.remove(archiveNotLicensedNotice);
            adapter.notifyItemRemoved(index);
        } else if (!recordingOn && !items.contains(archiveNotLicensedNotice)){
            // Inserting at the switch's index pushes the switch down one place, so the notice
            // lands directly above it, and the adapter is told that same position.
            int index = items.indexOf(archiveEnableSwitch);
            items.add( index, archiveNotLicensedNotice);
            adapter.notifyItemInserted(index);
        }
    }

    @Override
    public void register()
    {
        // Requests each archive value and then a settings refresh; the rows change only when the
        // replies reach the callbacks below.
        requestServiceState();

        EncoderServiceHelper.requestSettingsRefresh();
    }

    @Override
    public void registerLocal()
    {
    }

    @Override
    public void onExternalCameraLicenced(boolean licensed)
    {
    }

    /**
     * Only archiveLicenced is used, and the other flags are ignored here. The recording flag this
     * class keeps comes from onWifiCameraDiscovered instead.
     */
    @Override
    public void onRecordingState(boolean recording, boolean isAdmin, boolean toggleAndRecordingSetting, boolean recordFlag,
                                      boolean active, OverflowPolicy overflowPolicy,
                                      boolean archiveLicenced, boolean postRecordingFlag) {
        archiveLicensed = archiveLicenced;

        updateArchiveControls();
    }

    /**
     * The connected flag becomes recordingOn, which shows or hides the not-licensed notice and
     * enables the recording rows.
     */
    @Override
    public void onWifiCameraDiscovered(boolean connected)
    {
        recordingOn = connected;

        updateArchiveControls();
    }

    @Override
    public void onArchiveDiskFullThreshold(int percentage)
    {
        // This is the inverse of the conversion in onValueChanged, and it rounds down. With a max
        // of 20, 87% gives 17, while the label still reads 87%.
        int value = diskFullThresholdSlider.getMaxValue() * percentage / 100;
        diskFullThresholdSlider.setValue(value, false);
        diskFullThresholdSlider.setLabel(percentage + "%", true);
    }

    @Override
    public void onArchiveDiskQuota(int highestStreamId)
    {
        int option;

        // Rounds the reported size down to the largest listed option not above it: 3 gives index 2
        // (2 GB), 40 gives index 6 (32 GB) and 100 gives index 7 (64 GB). 0 maps to no limit, and
        // a negative value fails every test and lands on index 1.
        switch ( highestStreamId ) {
            case (0):
                option = 0;
                break;
            case (1):
                option = 1;
                break;
            default:
                if ( highestStreamId >= 64 ) {
                    option = 7;
                } else if ( highestStreamId >= 32 ) {
                    option = 6;
                } else if ( highestStreamId >= 16 ) {
                    option = 5;
                } else if ( highestStreamId >= 8 ) {
                    option = 4;
                } else if ( highestStreamId >= 4 ) {
                    option = 3;
                } else if ( highestStreamId >= 2 ) {
                    option = 2;
                } else {
                    option = 1;
                }
                break;
        }

        // Indices follow archiveQuotaLabels, which lists only sizes up to the total storage, so
        // for a 5 GB volume that list ends at index 3.
        archiveQuotaSpinner.setSelectedIndex(option, true);
    }

    @Override
    public void onArchiveLocation(String message)
    {
        // Any path other than the primary path, including one this class does not know, selects
        // the external label.
        if (message.equals(StorageUtils.getPrimaryPath())) {
            archiveLocationSpinner.setSelectedValue(getString(R.string.archive_internal),true);
        } else {
            archiveLocationSpinner.setSelectedValue(getString(R.string.archive_external),true);
        }
    }

    @Override
    public void onArchiveEncryptionEnabled(boolean encryptionEnabled)
    {
        // Closes the progress dialog left by a confirmed change. After a cancel path's refresh no
        // progress dialog was opened, so the field is null and this step is skipped.
        if (passwordDialog != null) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }

        encryptionSwitch.setChecked(encryptionEnabled, true);
    }

    @Override
    public void onArchiveMode(OverflowPolicy policy)
    {
        // A policy other than these two leaves the spinner unchanged; positions match
        // archiveModeLabels.
        switch ( policy ) {
            case OVERWRITE_OLDEST:
                archiveModeSpinner.setSelectedIndex(0, true);
                break;

            case STOP_ON_FULL:
                archiveModeSpinner.setSelectedIndex(1, true);
                break;
        }
    }

    @Override
    public void onArchivePostRecordingDuration(int duration)
    {
        // Only exact matches of 10, 30, 60 and 120 seconds have a slider position, so any other
        // duration, such as 45000 ms, shows position 0 with the disabled label. Milliseconds are
        // truncated first, so 10999 still counts as 10 s.
        int durationSeconds = duration / 1000;
        if (durationSeconds == 10) {
            postBufferSlider.setValue(1, false);
            postBufferSlider.setLabel(durationSeconds + " " + getString(R.string.hint_post_recording_buffer_progress), true );
        } else if (durationSeconds == 30) {
            postBufferSlider.setValue(2, false);
            postBufferSlider.setLabel(durationSeconds + " " + getString(R.string.hint_post_recording_buffer_progress), true );
        } else if (durationSeconds == 60) {
            postBufferSlider.setValue(3, false);
            postBufferSlider.setLabel(durationSeconds + " " + getString(R.string.hint_post_recording_buffer_progress), true );
        } else if (durationSeconds == 120) {
            postBufferSlider.setValue(4, false);
            postBufferSlider.setLabel(durationSeconds + " " + getString(R.string.hint_post_recording_buffer_progress), true );
        } else {
            postBufferSlider.setValue(0, false);
            postBufferSlider.setLabel(getString(R.string.hint_post_recording_disabled), true );
        }
    }

    @Override
    public void onArchivePreRecordingDuration(int duration)
    {
        // Truncates twice: 25000 ms gives 25 s and slider position 2, while the label still reads
        // 25 seconds. A 0 ms duration shows the disabled label.
        int seconds = duration/1000;
        preBufferSlider.setValue(seconds/10, false); // ie need values 0 .. 3

        if (seconds == 0) {
            preBufferSlider.setLabel(getString(R.string.hint_pre_recording_disabled), true );
        } else {
            preBufferSlider.setLabel(seconds + " " + getString(R.string.hint_pre_recording_buffer_progress), true);
        }
    }

    @Override
    public void onRecordingSettings(RecordingSettings settings)
    {
        // Keeps a reference to the object rather than copying its fields, so later edits change
        // and resend this same instance.
        encoderSettings = settings;

        // Converting bit/s to kbit/s truncates, so 2500500 becomes 2500.
        bitrateField.setValue(settings.getBitRate()/1000, true);
        iFrameIntervalField.setValue(settings.getIFrameInterval(), true);
        // Searches linearly by frame step because the map is keyed by label. A step with no entry,
        // such as 7, leaves the spinner's current selection.
        for (Map.Entry<String,Integer> optionMapping : FRAME_RATE_OPTIONS.entrySet()) {
            if (optionMapping.getValue()== settings.getFrameStep()) {
                framerateSpinner.setSelectedValue(optionMapping.getKey(), true);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Start values before any service reply: not licensed, recording on. They take effect only
        // once a callback runs updateArchiveControls.
        archiveLicensed = false;
        recordingOn = true;
    }

    /**
     * Positions 0 and 1 must match the OverflowPolicy indices used in onOptionSelected and
     * onArchiveMode.
     */
    public ArrayList<String> archiveModeLabels()
    {
        ArrayList<String> options = new ArrayList<>();
        options.add(0, getString(R.string.archive_mode_overwrite_oldest));
        options.add(1, getString(R.string.archive_mode_stop_full));

        return options;
    }

    /**
     * External comes first when present, so it is the default at index 0; without secondary
     * storage the list holds only the internal label.
     */
    public ArrayList<String> archiveLocationLabels()
    {
        ArrayList<String> options = new ArrayList<>();

        if (StorageUtils.hasSecondaryStorage()) {
            options.add(getString(R.string.archive_external));
        }

        options.add(getString(R.string.archive_internal));

        return options;
    }

    /**
     * Sizes use decimal gigabytes, so 31,900,000,000 bytes gives 31 and the labels stop at 16 GB.
     * The thresholds only grow, so each add lands at the end of the list and every label's
     * position equals the index that onOptionSelected maps to gigabytes.
     */
    public ArrayList<String> archiveQuotaLabels()
    {
        long maxSizeGB;

        if (archiveLocationSpinner.getSelectedText().equals(getString(R.string.archive_external))) {
            long maxBytes = StorageUtils.getSecondaryTotalBytes();
            maxSizeGB = maxBytes / 1000000000L;
        } else {
            long maxBytes = StorageUtils.getPrimaryTotalBytes();
            maxSizeGB = maxBytes / 1000000000L;
        }

        ArrayList<String> options = new ArrayList<>();
        options.add(0, getString(R.string.archive_disk_quota_no_limit));
        if (maxSizeGB >= 1) { options.add(1, getString(R.string.archive_disk_quota_1GB));}
        if (maxSizeGB >= 2) { options.add(2, getString(R.string.archive_disk_quota_2GB));}
        if (maxSizeGB >= 4) { options.add(3, getString(R.string.archive_disk_quota_4GB));}
        if (maxSizeGB >= 8) { options.add(4, getString(R.string.archive_disk_quota_8GB));}
        if (maxSizeGB >= 16) { options.add(5, getString(R.string.archive_disk_quota_16GB));}
        if (maxSizeGB >= 32) { options.add(6, getString(R.string.archive_disk_quota_32GB));}
        if (maxSizeGB >= 64) { options.add(7, getString(R.string.archive_disk_quota_64GB));}

        return options;
    }

    /**
     * Returns the map keys in insertion order, fastest rate first, as a new list on each call.
     */
    public ArrayList<String> framerateLabels()
    {
        return new ArrayList<>(FRAME_RATE_OPTIONS.keySet());
    }
}
