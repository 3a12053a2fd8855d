/*
 * Builds the encoder settings list (stream quality profile, codec, resolution, frame rate, audio
 * source and quality, and bandwidth rows) and keeps it in step with an EncoderSettingsManager.
 * Data flows both ways. onUpdate and refreshFromSettings copy the manager's current profile,
 * configuration and bandwidth preset into the rows. The inner listener turns each user edit into a
 * changed StreamConfigParcel or BandwidthProfile and hands it back through applyConfiguration or
 * applyPreset. buildItems must run before any refresh, because the update methods write into the
 * row fields it creates. register resets the encoder, asks the service for a settings refresh and
 * then attaches this fragment as the manager's update listener; registerLocal detaches it.
 */
package com.lorrevel.androidencoder.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.BaseApplication;
import app.encoder.EncoderControl;
import app.camera2.MessageListener;

import com.lorrevel.androidencoder.EncoderSettingsManager;
import com.lorrevel.androidencoder.R;
import com.lorrevel.androidencoder.UpdateListener;
import com.lorrevel.androidstudiocommon.ui.rows.ChoiceItem;
import com.lorrevel.androidstudiocommon.ui.rows.EmptyItem;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;
import com.lorrevel.androidstudiocommon.ui.rows.NumberItem;
import com.lorrevel.androidstudiocommon.ui.rows.SeekItem;
import com.lorrevel.encoderlogic.service.AudioQualityEntry;
import com.lorrevel.encoderlogic.service.BandwidthProfile;
import com.lorrevel.encoderlogic.service.CodecMode;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;
import com.lorrevel.encoderlogic.service.FrameStep;
import com.lorrevel.encoderlogic.service.StreamConfigParcel;
import com.lorrevel.encoderlogic.service.StreamConfigParcel.AudioSource;
import com.lorrevel.encoderlogic.service.StreamProfile;
import com.lorrevel.encoderlogic.service.StreamingDimensionParcel;

import java.util.ArrayList;

public class EncoderSettingsFragment extends SettingsFragment implements EncoderControl, MessageListener, UpdateListener {

    // CONSTANTS
    public static String TAG = EncoderSettingsFragment.class.getSimpleName();

    private boolean loaded = false;
    /**
     * Holds the numbers 10, 15, …, 50 in the same order as the options of
     * minBandwidthPercentField, so a selected index maps straight to its percentage: index 3 gives
     * 25.
     */
    ArrayList<Integer> minBandwidthPercentValues;
    private ChoiceItem streamQualityField;
    private ChoiceItem codecModeField;
    private ChoiceItem targetResolutionField;
    private ChoiceItem targetFrameRateField;
    private ChoiceItem audioSourceField;
    private ChoiceItem audioQualityField;
    // bandwidth
    private SeekItem maxBandwidthField;
    private ChoiceItem minBandwidthPercentField;
    private NumberItem channelCapacityField;
    /**
     * Source and sink of all settings. It is created in the constructor with the application
     * context, so it already exists when buildItems registers this fragment on it.
     */
    private EncoderSettingsManager encoderController;

    public EncoderSettingsFragment() {
        super();
        encoderController = new EncoderSettingsManager(BaseApplication.getContext());
    }

    /*
     * methods
     */
    public static EncoderSettingsFragment newInstance() {
        EncoderSettingsFragment fragment = new EncoderSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the codec choices from the manager's formats and selects newFormat by name, or the
     * first format in the list when newFormat is null.
     */
    private void updateEncoderOptions(final CodecMode newFormat) {
        ArrayList<String> formats = new ArrayList<>();
        for (CodecMode m : encoderController.getVideoFormats()) {
            formats.add(m.getName());
        }

        codecModeField.setOptions(formats, true);
        if (newFormat != null) {
            codecModeField.setSelectedValue(newFormat.getName(), true);
        } else { //use default at 0
            codecModeField.setSelectedValue(formats.get(0), true);
        }
    }

    /**
     * Unlike the codec and frame-rate methods, a null resolution makes no selection call and picks
     * no default.
     */
    private void updateResolutionOptions(final StreamingDimensionParcel newResolution) {
        ArrayList<String> resolutions = new ArrayList<>();
        for (StreamingDimensionParcel streamingDimension : encoderController.getResolutions()) {
            resolutions.add(streamingDimension.getName());
        }

        targetResolutionField.setOptions(resolutions, true);
        if (newResolution != null) {
            targetResolutionField.setSelectedValue(newResolution.getName(), true);
        }
    }

    /**
     * Frame-rate choices depend on the resolution. The method finds the resolution whose name
     * equals the current selection of targetResolutionField and lists that resolution's frame
     * steps, so the resolution row has to be updated first.
     */
    private void updateFrameRateOptions(final FrameStep newFps) {
        ArrayList<String> frameRates = new ArrayList<>();
        String selectedResolution;
        try {
            selectedResolution = targetResolutionField.getSelectedText();
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        // When no resolution name matches the selected text, frameRates stays empty.
        for (StreamingDimensionParcel sd : encoderController.getResolutions()) {
            if (sd.getName().equals(selectedResolution)) {
                for (FrameStep f : sd.getFrameSteps()) {
                    frameRates.add(f.getName());
                }
                break;
            }
        }

        targetFrameRateField.setOptions(frameRates, true);
        if (newFps != null) {
            targetFrameRateField.setSelectedValue(newFps.getName(), true);
        } else { // default if none selected, at 0
            targetFrameRateField.setSelectedValue(frameRates.get(0), true);
        }
    }

    /**
     * The audio quality options come from the manager. The audio source is read from
     * getCurrentAudioMode, not from the argument. The quality row is enabled only for Mono or
     * Stereo, so Off and any other source disable it.
     */
    private void updateAudioSettings(final AudioQualityEntry newAudioEntry) {

        ArrayList<String> qualities = new ArrayList<>();
        for (AudioQualityEntry a : encoderController.getAudioOptions()) {
            qualities.add(a.getName());
        }

        audioQualityField.setOptions(qualities, true);
        audioQualityField.setSelectedValue(newAudioEntry.getName(), true);

        StreamConfigParcel.AudioSource audioSource = encoderController.getCurrentAudioMode();
        audioSourceField.setSelectedValue(audioSource.toString(), true);
        setAudioEnabled(audioSource == AudioSource.Mono || audioSource == AudioSource.Stereo);
    }

    /**
     * Resets through the manager, then asks the service for a settings refresh.
     */
    private void resetEncoder() {
        encoderController.resetEncoder();
        EncoderServiceHelper.requestSettingsRefresh();
    }

    @Override
    public void onUpdate() {
        // Profile names are reloaded before refreshFromSettings, so that selecting the current
        // profile by name is done against the latest list.
        updateStreamQualitySelection();
        refreshFromSettings();
    }

    @Override
    public void registerLocal() {
        // Removes this fragment as the manager's update listener. register and buildItems are the
        // places that set it again.
        encoderController.clearUpdateListener();
    }

    @Override
    public void register() {
        resetEncoder();
        EncoderServiceHelper.requestSettingsRefresh();
        // The listener is attached only after the reset and refresh requests have been sent.
        encoderController.setUpdateListener(this);
    }

    @Override
    protected ArrayList<ListItem> buildItems() {
        ArrayList<ListItem> result = new ArrayList<>();

        // The listener is attached here as well, so updates can reach onUpdate as soon as the rows
        // exist.
        encoderController.setUpdateListener(this);

        // These rows start with empty option lists, which are filled later by
        // updateStreamQualitySelection and the update methods. Only the audio source row gets its
        // choices up front, one per AudioSource constant.
        streamQualityField = new ChoiceItem(R.string.hint_stream_quality, new ArrayList<String>(), 0, false);
        codecModeField = new ChoiceItem(R.string.hint_codec_mode, new ArrayList<String>(), 0, false);
        targetResolutionField = new ChoiceItem(R.string.hint_target_resolution, new ArrayList<String>(), 0, false);
        targetFrameRateField = new ChoiceItem(R.string.hint_target_frame_rate, new ArrayList<String>(), 0, false);
        ArrayList<String> audioValues = new ArrayList<>();
        for (AudioSource a : AudioSource.values()) {
            audioValues.add(a.toString());
        }
        audioSourceField = new ChoiceItem(R.string.hint_audio_source, audioValues, 0, false);
        audioQualityField = new ChoiceItem(R.string.hint_audio_quality, new ArrayList<String>(), 0, false);

        // bandwidth
        channelCapacityField = new NumberItem(R.string.hint_channel_capacity, 10000, 5, 2000, "kbps");
        // The slider works in kbps. Its upper bound is replaced by the channel capacity in
        // updateBitrateDisplay and again whenever the capacity is edited.
        maxBandwidthField = new SeekItem(5, 100000, 5, R.string.hint_max_bw, "");
        minBandwidthPercentValues = new ArrayList<>();
        ArrayList<String> minItems = new ArrayList<>();
        // Makes nine options, 10% to 50% in steps of 5. Each number and its label are added
        // together, so index i always stands for 10 + 5i.
        for (int i = 10; i <= 50; i += 5) {
            minBandwidthPercentValues.add(new Integer(i));
            minItems.add(Integer.toString(i) + "%");
        }
        ArrayList<String> minBw = minItems;
        minBandwidthPercentField = new ChoiceItem(R.string.hint_min_bw_percent, minBw, 0, false);

        // Only stream quality is explicitly enabled here; the other rows get their enabled state
        // from updateControlsEnabled and setAudioEnabled.
        streamQualityField.setEnabled(true, true);
        result.add(streamQualityField);
        result.add(codecModeField);
        result.add(targetResolutionField);
        result.add(targetFrameRateField);
        // EmptyItem rows separate the video, audio and bandwidth groups.
        result.add(new EmptyItem());
        result.add(audioSourceField);
        result.add(audioQualityField);
        result.add(new EmptyItem());
        result.add(channelCapacityField);
        result.add(maxBandwidthField);
        result.add(minBandwidthPercentField);

        return result;
    }

    @Override
    protected ItemAdapter createAdapter() {
        return new EncoderSettingsListener();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    /**
     * Reads every current value from the manager and pushes it into the rows.
     */
    public void refreshFromSettings() {

        StreamProfile currentProfile = encoderController.getCurrentProfile();

        FrameStep currentFps = encoderController.getCurrentBitrate();
        StreamingDimensionParcel currentResolution = encoderController.getCurrentResolution();
        CodecMode currentFormat = encoderController.getCurrentFormat();
        // A preset profile fixes resolution, frame rate and codec, so !isPreset later disables
        // those rows.
        boolean isPreset = currentProfile.isPreset();

        // audio
        AudioQualityEntry currentAudioOption = encoderController.getCurrentAudioOption();

        // bitrate settings
        BandwidthProfile preset = encoderController.getCurrentPreset();

        // set values
        streamQualityField.setSelectedValue(currentProfile.getName(), true);

        // Resolution must be updated before frame rate, because updateFrameRateOptions reads the
        // resolution row's selection to build its list.
        updateResolutionOptions(currentResolution);
        updateFrameRateOptions(currentFps);
        updateEncoderOptions(currentFormat);
        updateAudioSettings(currentAudioOption);

        // enable / disable
        updateControlsEnabled(!isPreset);

        updateBitrateDisplay(preset);
    }

    @Override
    public void updateEnabledStates() {}

    private void setAudioEnabled(final boolean enable) {
        audioQualityField.setEnabled(enable, true);
    }

    /**
     * Stream quality and audio source follow isCustomMode alone, resolution and frame rate follow
     * enable alone, and the codec row needs both. Example: for a preset profile in custom mode,
     * quality and audio source are on, while resolution, frame rate and codec are off.
     */
    private void updateControlsEnabled(final boolean enable) {
        streamQualityField.setEnabled(encoderController.isCustomMode(), true);
        targetResolutionField.setEnabled(enable, true);
        targetFrameRateField.setEnabled(enable, true);
        codecModeField.setEnabled(encoderController.isCustomMode() && enable, true);
        audioSourceField.setEnabled(encoderController.isCustomMode(), true);
    }

    /**
     * Preset values are divided by 1000 to show kbps, using integer division, so a capacity of
     * 2,500,700 shows as 2500. The slider's upper bound is set from the capacity before its value
     * is set.
     */
    private void updateBitrateDisplay(final BandwidthProfile preset) {
        channelCapacityField.setValue(preset.getChannelCapacity() / 1000, true);
        // max bandwidth
        maxBandwidthField.setMaxValue(preset.getChannelCapacity() / 1000, true);
        maxBandwidthField.setValueSmooth(preset.getMaxBandwidth() / 1000, true);
        maxBandwidthField.setLabel(Integer.toString(preset.getMaxBandwidth() / 1000) + " kbps", true);
        int minBandPercent = preset.getMinBandwidthPercentage();
        // The option is chosen by its label text, so the percentage matches an option only if it
        // is one of the nine labels from 10% to 50%.
        minBandwidthPercentField.setSelectedValue(Integer.toString(minBandPercent) + "%", true);
    }

    private void updateStreamQualitySelection() {
        streamQualityField.setOptions(encoderController.getProfileNames(), true);
    }

    /*
     * callback
     */
    public class EncoderSettingsListener extends ItemAdapter {

        @Override
        public void onValueChanged(NumberItem numberItem) {


            // Capacity is entered in kbps and stored multiplied by 1000. If the new capacity is
            // below the slider's value, max bandwidth is pulled down with it. Example: lowering
            // capacity to 3000 with the slider at 4500 moves the slider to 3000 and sets max
            // bandwidth to 3,000,000.
            if (channelCapacityField.equals(numberItem)) {
                int newValue = numberItem.getNumber();
                BandwidthProfile bwConfig = encoderController.getCurrentPreset();
                bwConfig.setChannelCapacity(newValue * 1000);
                maxBandwidthField.setMaxValue(newValue, true);

                if (newValue < maxBandwidthField.getSeekValue()) {
                    // update bandwidth fields
                    maxBandwidthField.setValueSmooth(newValue, true);
                    maxBandwidthField.setLabel(Integer.toString(newValue) + " kbps", false);
                    bwConfig.setMaxBandwidth(newValue * 1000);
                }

                // The preset is applied whether or not max bandwidth had to change.
                encoderController.applyPreset(bwConfig);
            }

        }

        @Override
        public void onValueChanged(SeekItem seekItem) {
            if (maxBandwidthField.equals(seekItem)) {
                // The slider value is in kbps and the preset stores it multiplied by 1000, so 1500
                // becomes 1,500,000.
                int value = maxBandwidthField.getSeekValue();
                String valueText = Integer.toString(value) + " kbps";
                maxBandwidthField.setLabel(valueText, false);

                BandwidthProfile preset = encoderController.getCurrentPreset();
                preset.setMaxBandwidth(value * 1000); //get from controls
                encoderController.applyPreset(preset);
            }
        }

        @Override
        public void onOptionSelected(ChoiceItem choiceItem) {

            // Each branch changes one field of this current configuration and applies the whole
            // object back. The bandwidth-percent branch ignores it and applies a preset instead.
            StreamConfigParcel config = encoderController.getCurrentSettings();

            if (streamQualityField.equals(choiceItem)) {
                StreamProfile newProfile = encoderController.findProfileByName(choiceItem.getSelectedText());
                // An unknown profile name returns before anything is applied.
                if (newProfile == null) {
                    return;
                }

                // Row enabling follows the chosen profile. A preset shows its own resolution,
                // frame step and codec, while a custom profile shows the manager's current values.
                updateControlsEnabled(!newProfile.isPreset());

                if (newProfile.isPreset()) {
                    updateResolutionOptions(newProfile.getDimension());
                    updateFrameRateOptions(newProfile.getFrameStep());
                    updateEncoderOptions(newProfile.getCodecMode());
                } else {
                    updateResolutionOptions(encoderController.getCurrentResolution());
                    updateFrameRateOptions(encoderController.getCurrentBitrate());
                    updateEncoderOptions(encoderController.getCurrentFormat());
                }

                // Only the profile id is stored; the rows refreshed above do not write their
                // values into config.
                config.setProfileId(newProfile.getProfileId());
                encoderController.applyConfiguration(config);


            } else if (targetResolutionField.equals(choiceItem)) {
                // find dimension for selected text
                StreamingDimensionParcel newDimension = encoderController.findResolutionByName(choiceItem.getSelectedText());

                if (newDimension == null) {
                    return;
                }

                // The frame step is looked up from the current frame-rate text and the new
                // resolution name before updateFrameRateOptions replaces the frame-rate list. The
                // config then gets that step and the new resolution's height.
                FrameStep newFps = encoderController.findBitrate(targetFrameRateField.getSelectedText(), choiceItem.getSelectedText());
                updateFrameRateOptions(newFps);
                config.setFrameStep(newFps.getStep());
                config.setFrameHeight(newDimension.getHeight());

                encoderController.applyConfiguration(config);
            } else if (targetFrameRateField.equals(choiceItem)) {
                // Returns without applying when no frame step matches the selected frame-rate and
                // resolution texts.
                FrameStep newFps = encoderController.findBitrate(targetFrameRateField.getSelectedText(), targetResolutionField.getSelectedText());
                if (newFps == null) {
                    return;
                }

                config.setFrameStep(newFps.getStep());
                encoderController.applyConfiguration(config);
            } else if (audioSourceField.equals(choiceItem)) {
                // Option texts come from AudioSource.toString() in buildItems. valueOf matches
                // them only while toString returns the constant name.
                StreamConfigParcel.AudioSource audioSource = AudioSource.valueOf(audioSourceField.getSelectedText());
                // Here the quality row is enabled for every source except Off.
                setAudioEnabled(audioSource != AudioSource.Off);
                config.setAudioSource(audioSource);
                encoderController.applyConfiguration(config);
            } else if (audioQualityField.equals(choiceItem)) {
                // Maps the selected label to its audio option and stores that option's value.
                config.setAudioQuality(encoderController.findAudioOptionByName(choiceItem.getSelectedText()).getValue());
                encoderController.applyConfiguration(config);
            } else if (minBandwidthPercentField.equals(choiceItem)) {
                // Looks up the selected index in minBandwidthPercentValues instead of parsing the
                // "%" label. The result goes into the bandwidth preset, not into the stream
                // configuration.
                Integer percent = minBandwidthPercentValues.get(choiceItem.getSelectedIndex());
                BandwidthProfile preset = encoderController.getCurrentPreset();
                preset.setMinBandwidthPercentage(percent);
                encoderController.applyPreset(preset);
            } else if (codecModeField.equals(choiceItem)) {
                // Stores the mode of the codec whose name is selected as the configuration's
                // prioritisation.
                config.setPrioritisation(encoderController.findFormatByName(codecModeField.getSelectedText()).getMode());
                encoderController.applyConfiguration(config);
            }
        }
    }
}
