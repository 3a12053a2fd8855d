package com.lorrevel.androidencoder;

import android.content.Context;
import android.util.Pair;

import app.stream.config.EncodingProfile;
import app.encoder.EncoderControl;
import app.camera2.MessageListener;

import com.lorrevel.encoderlogic.service.AudioQualities;
import com.lorrevel.encoderlogic.service.AudioQualityEntry;
import com.lorrevel.encoderlogic.service.BandwidthProfile;
import com.lorrevel.encoderlogic.service.BandwidthProfileList;
import com.lorrevel.encoderlogic.service.CodecMode;
import com.lorrevel.encoderlogic.service.CodecModeList;
import com.lorrevel.encoderlogic.service.EncoderListener;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;
import com.lorrevel.encoderlogic.service.FrameStep;
import com.lorrevel.encoderlogic.service.StreamConfigParcel;
import com.lorrevel.encoderlogic.service.StreamProfile;
import com.lorrevel.encoderlogic.service.StreamProfileList;
import com.lorrevel.encoderlogic.service.StreamingDimensionListParcel;
import com.lorrevel.encoderlogic.service.StreamingDimensionParcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtains bitrate, resolution and profile options and applies selected options to the encoder.
 */
public class EncoderSettingsManager extends EncoderListener implements EncoderControl, MessageListener {
  /**
   * The list position is the audio quality id in non-custom mode, and index 0 means audio is off.
   */
  private static final ArrayList<Pair<String, String>> AUDIO_BITRATE_OPTIONS = new ArrayList<>();

  static {
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("", "Do not encode audio"));
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("0-1", "4 kbps (Narrowband)"));
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("0-2", "6 kbps (Narrowband)"));
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("0-3", "8 kbps (Narrowband)"));
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("0-5", "11.2 kbps (Narrowband)"));
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("1-4", "12.8 kbps (Wideband)"));
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("1-5", "16.8 kbps (Wideband)"));
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("1-6", "20.8 kbps (Wideband)"));
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("1-7", "24 kbps (Wideband)"));
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("1-8", "28 kbps (Wideband)"));
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("1-9", "34.4 kbps (Wideband)"));
    AUDIO_BITRATE_OPTIONS.add(new Pair<>("1-10", "42.4 kbps (Wideband)"));
  }

    private UpdateListener updateListener;
  private EncodingProfile encoderPrefs;
  private CodecModeList configSource;
  private AudioQualities audioOptionSource;
  /**
   * Holds one entry per AUDIO_BITRATE_OPTIONS row, and the entry value equals the row index.
   */
  List<AudioQualityEntry> audioChoices;
  private StreamingDimensionListParcel resolutionSource;
  private StreamProfileList profileSource;
  /**
   * Stays null until onStreamConfig runs; every method except getCurrentBitrate reads it without a
   * null check.
   */
  private StreamConfigParcel currentSettings;
  private BandwidthProfileList presetSource;
  private BandwidthProfile selectedPreset;

  public EncoderSettingsManager(Context context) {
    super(context);
      // Fills audioChoices in list order, so index 0 is "Do not encode audio" and index 11 is the
      // 42.4 kbps option.
      this.register();
      audioChoices = new ArrayList<>();
      int i = 0;
      for (Pair option : AUDIO_BITRATE_OPTIONS) {
        audioChoices.add(new AudioQualityEntry((String)option.second, i++));
      }
  }

  /**
   * Returns null in custom mode; every caller here calls it only when the mode is not custom.
   */
  private List<FrameStep> buildBitrateOptions() {
    if (currentSettings.isEnabled()) {
      return null;
    }

    // Highest value first, and the list holds an integer for each option with its text from
    // formatFrameRate.
    final ArrayList<Integer> ENCODER_BITRATE_OPTIONS = new ArrayList<>();

    ENCODER_BITRATE_OPTIONS.add(100);
    ENCODER_BITRATE_OPTIONS.add(75);
    ENCODER_BITRATE_OPTIONS.add(50);
    ENCODER_BITRATE_OPTIONS.add(35);
    ENCODER_BITRATE_OPTIONS.add(25);
    ENCODER_BITRATE_OPTIONS.add(20);
    ENCODER_BITRATE_OPTIONS.add(15);
    ENCODER_BITRATE_OPTIONS.add(10);
    ENCODER_BITRATE_OPTIONS.add(9);
    ENCODER_BITRATE_OPTIONS.add(8);
    ENCODER_BITRATE_OPTIONS.add(7);
    ENCODER_BITRATE_OPTIONS.add(6);
    ENCODER_BITRATE_OPTIONS.add(5);
    ENCODER_BITRATE_OPTIONS.add(4);
    ENCODER_BITRATE_OPTIONS.add(3);
    ENCODER_BITRATE_OPTIONS.add(2);
    ENCODER_BITRATE_OPTIONS.add(1);

    ArrayList<FrameStep> frameRates = new ArrayList<>();

    for (int option : ENCODER_BITRATE_OPTIONS) {
      frameRates.add(new FrameStep(EncodingProfile.formatFrameRate(option), option));
    }

    return frameRates;
  }

  // Packed values are (width << 16) | height.
  private int mapHeightToBitrate(int height)
  {
    // Accepts either an index 1 to 5 or a listed height. Index 1 to 4 gives the same value as 288,
    // 480, 576 and 720, and 5 gives the same as 1080. Anything else, 160 included, gets the
    // default.
    switch (height)
    {
      case 1:
        return 35651872;

      case 2:
        return 58720736;

      case 3:
        return 69206592;

      case 4:
        return 83886784;

      case 288:
        return 35651872;

      case 480:
        return 58720736;

      case 576:
        return 69206592;

      case 720:
        return 83886784;

      case 1080:
        return 125830176;

      case 5:
        return 125830176;

      default:
        return 20971680;
    }
  }

  /**
   * Return a {@link CodecMode} based on mode specified.
   *
   * @param mode - the internal mode identifier
   * @return - a {@link CodecMode}
   */
  public CodecMode findFormatByName(String mode) {
    for (CodecMode format : this.configSource.getModes()) {
      if (format.getName().equals(mode)) {
        return format;
      }
    }
    // Returns an empty CodecMode when nothing matches; the search compares getName, not getMode.
    return new CodecMode();
  }

  /**
   * Return a list of all possible Mode options.
   *
   * @return - a list of {@link CodecMode} objects, or an empty list.
   */
  public List<CodecMode> getVideoFormats() {
    if (this.currentSettings.isEnabled()) {
      return this.configSource.getModes();
    }
    return new ArrayList<>();
  }

  /**
   * Asks the service to report every setting again; the cached fields change only when the on...
   * callbacks deliver the replies.
   */
  public void resetEncoder() {
    EncoderServiceHelper.getEncoderState();
    EncoderServiceHelper.getCurrentProfile();
    EncoderServiceHelper.getEncoderState();
    EncoderServiceHelper.getAudioQualityOptions();
    EncoderServiceHelper.getBandwidthConfig();
    EncoderServiceHelper.getTviCodecModes();
    EncoderServiceHelper.getStreamingDimensions();
    EncoderServiceHelper.getStreamingProfiles();
    EncoderServiceHelper.getStreamConfig();
  }

  public void setUpdateListener(UpdateListener listener) {
    this.updateListener = listener;
  }

  /**
   * Applies a preset configuration to the encoder
   */
  public void applyPreset(BandwidthProfile preset) {
    // The preset list on the service is replaced first, then the profile is updated to match it.
    this.presetSource.replaceProfile(preset);
    EncoderServiceHelper.setBandwidthConfig(this.presetSource);


    // update current configuration with max bandwidth/min bandwidth and channel bandwidth.
    this.encoderPrefs.setMaxBandwidth(preset.getMaxBandwidth());
    // The cast truncates before the multiply. For example, a 2000 maximum and 25 percent give 20 *
    // 25 = 500.
    int adjustedMinimumBandwidth = (int) (preset.getMaxBandwidth() / 100.0f) * preset.getMinBandwidthPercentage();
    this.encoderPrefs.setMinBandwidth(adjustedMinimumBandwidth);
    this.encoderPrefs.setChannelBandwidth(preset.getChannelCapacity());

    EncoderServiceHelper.setProfile(this.encoderPrefs);
  }

  /**
   * Applies a configuration to the current profile.
   */
  public void applyConfiguration(StreamConfigParcel config) {
    // The resolution height goes through mapHeightToBitrate, so a height it doesn't list gets the
    // default value.
    this.encoderPrefs.setDims(this.mapHeightToBitrate(config.getFrameHeight()));
    this.encoderPrefs.setFrameStep(config.getFrameStep());
    this.encoderPrefs.setUseAudio(config.getAudioSource() != StreamConfigParcel.AudioSource.Off);
    // The mode is read from the cached settings, not from config.
    if (!this.isCustomMode()) {
      // In this branch the quality is a row index into AUDIO_BITRATE_OPTIONS: 0 turns audio off, 1
      // to 11 pick a codec mode, and anything else throws.
      int selectedBitrate = config.getAudioQuality();

      if (selectedBitrate == 0) {
        this.encoderPrefs.setUseAudio(false);
        config.setAudioSource(StreamConfigParcel.AudioSource.Off);
      } else {
        Pair<String, String> option = AUDIO_BITRATE_OPTIONS.get(selectedBitrate);
        this.encoderPrefs.setUseAudio(true);
        this.encoderPrefs.setAudioCodecMode(option.first);
        config.setAudioSource(StreamConfigParcel.AudioSource.Mono);

        List<AudioQualityEntry> availableQualities = this.audioOptionSource.getQualities();
        // Spreads rows 1 to 11 over the service's list with integer division. For example, row 11
        // with 5 qualities gives 10 * 5 / 11 = 4, which is always below the list size.
        int optionIndex = (selectedBitrate - 1) * availableQualities.size() / (AUDIO_BITRATE_OPTIONS.size() - 1);
        AudioQualityEntry entry = availableQualities.get(optionIndex);
        config.setAudioQuality(entry.getValue());
      }
    } else {
      // In custom mode audio is enabled unless the quality equals the Off value.
      this.encoderPrefs.setUseAudio(config.getAudioQuality() != StreamConfigParcel.AudioSource.Off.getValue());

      if (config.getAudioQuality() != StreamConfigParcel.AudioSource.Off.getValue()) {
        // Treats the quality as a percentage of the 12 rows. 50 gives 6, and 100 gives 12, which
        // the next check clamps to 11.
        int audioOption = (int) (((float) config.getAudioQuality() / 100.0f) * (float) AUDIO_BITRATE_OPTIONS.size());
        if (audioOption >= AUDIO_BITRATE_OPTIONS.size()) {
          audioOption = AUDIO_BITRATE_OPTIONS.size() - 1;
        }

        Pair<String, String> selectedOption = AUDIO_BITRATE_OPTIONS.get(audioOption);
        String audioCodec = selectedOption.first;
        this.encoderPrefs.setAudioCodecMode(audioCodec);
      }
    }

    // Both settings are sent first, then read back, so the on... callbacks refresh the cached
    // copies.
    EncoderServiceHelper.setStreamConfig(config);
    EncoderServiceHelper.setProfile(this.encoderPrefs);
    EncoderServiceHelper.getStreamConfig();
    EncoderServiceHelper.getCurrentProfile();
  }

  public boolean isCustomMode() {
    return this.currentSettings.isEnabled();
  }

  public void clearUpdateListener() {
    this.updateListener = null;
  }

  /**
   * Called when the available audio quality options are reported.
   *
   * @param audioQualities - a list of available audio quality options.
   */
  @Override
  public void onAudioQualityOptions(AudioQualities audioQualities) {
    this.audioOptionSource = audioQualities;
  }

  /**
   * Called when the bandwidth presets are reported.
   *
   * @param profiles - the new {@link BandwidthProfileList}.
   */
  @Override
  public void onBandwidthConfig(BandwidthProfileList profiles) {
    this.presetSource = profiles;

    // Notifies only once stream settings are also cached, so the listener can read both.
    if (this.updateListener != null && this.currentSettings != null) {
      this.updateListener.onUpdate();
    }
  }

  /**
   * Called when the current encoding profile is reported.
   *
   * @param profile - the new encoding profile.
   */
  @Override
  public void onCurrentProfile(EncodingProfile profile) {
    this.encoderPrefs = profile;
  }

  /**
   * Return a {@link AudioQualityEntry} based on name specified.
   *
   * @param name - the internal name identifier
   * @return - a {@link AudioQualityEntry}
   */
  public AudioQualityEntry findAudioOptionByName(String name) {
    if (this.isCustomMode()) {
      for (AudioQualityEntry entry : this.audioOptionSource.getQualities()) {
        if (entry.getName().equals(name)) {
          return entry;
        }
      }
      // An unmatched name gives an empty entry in custom mode.
      return new AudioQualityEntry();
    } else {
      int id = 0;
      Pair<String, String> foundEntry = null;
      for (Pair<String, String> encoderOption : AUDIO_BITRATE_OPTIONS) {
        if (encoderOption.second.equals(name)) {
          foundEntry = encoderOption;
          break;
        }

        id++;
      }

      // If no label matches, id has counted through the whole list and equals 12.
      if (foundEntry == null) {
        return new AudioQualityEntry("Do not encode audio", id);
      }

      return new AudioQualityEntry(foundEntry.second, id);
    }
  }

  /**
   * Return a list of possible audio options
   *
   * @return - a list of {@link AudioQualityEntry} objects.
   */
  public List<AudioQualityEntry> getAudioOptions() {
    if (this.currentSettings.isEnabled()) {
      return this.audioOptionSource.getQualities();
    } else {
      return this.audioChoices;
    }
  }

  /**
   * Returns the current audio option.
   *
   * @return - the current audio option.
   */
  public AudioQualityEntry getCurrentAudioOption() {
    if (this.currentSettings.isEnabled()) {
      for (AudioQualityEntry entry : this.audioOptionSource.getQualities()) {
        if (entry.getValue() == this.currentSettings.getAudioQuality()) {
          return entry;
        }
      }

      return new AudioQualityEntry();
    } else {
      // Disabled audio and an unknown codec mode both report row 0.
      if (!this.encoderPrefs.isUseAudio()) {
        return new AudioQualityEntry("Do not encode audio", 0);
      }

      int id = 0;
      Pair<String, String> foundEntry = null;
      for (Pair<String, String> encoderOption : AUDIO_BITRATE_OPTIONS) {
        if (encoderOption.first.equals(this.encoderPrefs.getAudioCodecMode())) {
          foundEntry = encoderOption;
          break;
        }

        id++;
      }

      if (foundEntry == null) {
        return new AudioQualityEntry("Do not encode audio", 0);
      }

      return new AudioQualityEntry(foundEntry.second, id);
    }
  }

  public StreamConfigParcel.AudioSource getCurrentAudioMode() {
    if (this.currentSettings.isEnabled()) {
      return this.currentSettings.getAudioSource();
    } else {
      return StreamConfigParcel.AudioSource.Mono;
    }
  }

  /**
   * Returns the current preset bandwidth.
   *
   * @return - the current preset bandwidth.
   */
  public BandwidthProfile getCurrentPreset() {
    // In custom mode this returns the first preset. An empty list falls through to a preset built
    // from the profile.
    if (this.currentSettings.isEnabled()) {
      for (BandwidthProfile preset : this.presetSource.getProfiles()) {
        this.selectedPreset = preset;
        return this.selectedPreset;
      }
    }
    BandwidthProfile currentConfig = new BandwidthProfile();
    int capacity = this.encoderPrefs.getChannelBandwidth();
    int maxConsumption = this.encoderPrefs.getMaxBandwidth();
    int totalConsumption = this.encoderPrefs.getMinBandwidth();
    // Gives the minimum as a whole percent of the maximum. Dividing by 5 and multiplying back
    // rounds it down to a multiple of 5, and the ceil on a whole number changes nothing. For
    // example, 370 of 1000 gives 37, then 7, then 35.
    int minSavings = (int) ((totalConsumption * 100.0f) / ((float) maxConsumption));
    int savings = minSavings / 5;
    int savingsPercentage = (int) (5 * Math.ceil((double) savings));
    currentConfig.setName(this.encoderPrefs.getProfileName());
    currentConfig.setChannelCapacity(capacity);
    currentConfig.setMaxBandwidth(maxConsumption);
    currentConfig.setMinBandwidthPercentage(savingsPercentage);

    return currentConfig;
  }

  /**
   * Returns the current resolution.
   *
   * @return - the current resolution.
   */
  public StreamingDimensionParcel getCurrentResolution() {
    // Returns an empty parcel when the height is not in the current list.
    return this.findResolutionByHeight(this.currentSettings.getFrameHeight());
  }

  public FrameStep getCurrentBitrate() {
    // The only getter here that copes with settings that haven't arrived yet.
    if (this.currentSettings == null) {
      return new FrameStep();
    }

    if (this.currentSettings.isEnabled()) {
      // A step matches only when both the height and the frame step are the same as the cached
      // settings.
      for (StreamingDimensionParcel dimensions : this.resolutionSource.getDimensions()) {
        if (dimensions.getHeight() == this.currentSettings.getFrameHeight()) {
          for (FrameStep step : dimensions.getFrameSteps()) {
            if (step.getStep() == this.currentSettings.getFrameStep()) {
              return step;
            }
          }
        }
      }

      return new FrameStep();
    } else {
      // Look for an exact match in the built-in options.
      for (FrameStep option : this.buildBitrateOptions()) {
        if (this.encoderPrefs.getFrameStep() == option.getStep()) {
          return option;
        }
      }

      return new FrameStep();
    }
  }

  /**
   * Returns the current streaming profile.
   *
   * @return - the current streaming profile.
   */
  public StreamProfile getCurrentProfile() {
    if (this.currentSettings.isEnabled()) {
      for (StreamProfile profile : this.profileSource.getProfiles()) {
        if (profile.getProfileId().equals(this.currentSettings.getProfileId())) {
          return profile;
        }
      }

      // Non-custom mode has no profiles, so both branches can return an empty profile.
      return new StreamProfile();
    } else {
      return new StreamProfile();
    }
  }

  /**
   * Return a dimensions ( constrained height / width ) using the height specified.
   *
   * @param height - the height to search for.
   * @return - a dimension, or an empty value.
   */
  public StreamingDimensionParcel findResolutionByHeight(int height) {

    for (StreamingDimensionParcel resolution : this.getResolutions()) {
      if (height == resolution.getHeight()) {
        return resolution;
      }
    }

    return new StreamingDimensionParcel();
  }

  /**
   * Return a dimensions ( constrained height / width ) using the name specified.
   *
   * @param name - the search name.
   * @return - a dimension, or an empty value.
   */
  public StreamingDimensionParcel findResolutionByName(String name) {
    for (StreamingDimensionParcel resolution : this.getResolutions()) {
      if (resolution.getName().equals(name)) {
        return resolution;
      }
    }

    return new StreamingDimensionParcel();
  }

  /**
   * Called when the stream configuration is reported.
   *
   * @param capabilities - the new {@link StreamConfigParcel}
   */
  @Override
  public void onStreamConfig(StreamConfigParcel capabilities) {
    this.currentSettings = capabilities;

    if (this.updateListener != null) {
      this.updateListener.onUpdate();
    }
  }

  /**
   * Called when the possible resolutions are reported.
   *
   * @param profiles - the possible dimensions.
   */
  @Override
  public void onStreamingDimensions(StreamingDimensionListParcel profiles) {
    this.resolutionSource = profiles;
  }

  /**
   * Return a bitrate based on name specified.
   *
   * @param bitrateRange - the name identifier.
   * @return - a {@link FrameStep} representing the bitrate, or an empty value.
   */
  public FrameStep findBitrate(String bitrateRange, String dimension) {
    if (this.currentSettings.isEnabled()) {
      for (StreamingDimensionParcel dimensions : this.resolutionSource.getDimensions()) {
        if (dimensions.getName().equals(dimension)) {
          // Falls back to the dimension's first step, or to an empty step if it has none.
          FrameStep currentStep = dimensions.getFrameSteps().size() == 0 ? new FrameStep() : dimensions.getFrameSteps().get(0);

          for (FrameStep step : dimensions.getFrameSteps()) {
            if (step.getName().equals(bitrateRange)) {
              return step;
            }
          }

          return currentStep;
        }
      }
    } else {
      for (FrameStep rate : this.buildBitrateOptions()) {
        if (rate.getName().equals(bitrateRange)) {
          return rate;
        }
      }
    }

    // Reached in custom mode when no dimension has the given name.
    return new FrameStep();
  }

  /**
   * Called when the streaming profiles are reported.
   *
   * @param profiles - a list of possible profiles.
   */
  @Override
  public void onStreamingProfiles(StreamProfileList profiles) {
    this.profileSource = profiles;
  }

  /**
   * Return a {@link StreamProfile} name based on name specified.
   *
   * @param name - the internal name identifier
   * @return - a {@link StreamProfile}
   */
  public StreamProfile findProfileByName(String name) {
    for (StreamProfile profile : this.getProfiles()) {
      if (profile.getName().equals(name)) {
        return profile;
      }
    }

    return new StreamProfile();
  }

  /**
   * Called when the codec modes are reported.
   *
   * @param codecModeList - contains the current possible TVI Configurations.
   */
  @Override
  public void onTviCodecModes(CodecModeList codecModeList) {
    this.configSource = codecModeList;
  }

  /**
   * Ignored.
   *
   * @param enabled
   */
  @Override
  public void onAudioEnabled(boolean enabled) {

  }

  /**
   * Return a list of all possible profiles
   *
   * @return - a List of {@link StreamProfile} objects.
   */
  public List<StreamProfile> getProfiles() {
    return this.profileSource.getProfiles();
  }

  /**
   * Return the current stream configuration.
   *
   * @return - a copy of the current {@link StreamConfigParcel}, or one built from the encoding profile.
   */
  public StreamConfigParcel getCurrentSettings() {
    if (!this.isCustomMode()) {
      StreamConfigParcel currentConfig = new StreamConfigParcel();
      currentConfig.setAudioSource(
          this.encoderPrefs.isUseAudio() ? StreamConfigParcel.AudioSource.Mono : StreamConfigParcel.AudioSource.Off);
      String currentAudioBitrateRange = this.encoderPrefs.getAudioCodecMode();
      int id = 0;
      // An empty codec mode matches row 0. A mode not in the list also reports row 0.
      for (Pair<String, String> option : AUDIO_BITRATE_OPTIONS) {
        if (option.first.equals(currentAudioBitrateRange)) {
          break;
        }

        id++;
      }
      if (id >= AUDIO_BITRATE_OPTIONS.size()) {
        id = 0;
      }
      currentConfig.setAudioQuality(id);
      currentConfig.setFrameHeight(this.currentSettings.getFrameHeight());
      currentConfig.setFrameStep(this.currentSettings.getFrameStep());
      currentConfig.setProfileId(this.encoderPrefs.getProfileName());

      return currentConfig;
    } else {
      // Custom mode returns a new parcel built from the cached one rather than the cached object
      // itself.
      return new StreamConfigParcel(this.currentSettings);
    }
  }

  /**
   * Return a list of all possible resolutions
   *
   * @return - a List of {@link StreamingDimensionParcel} objects.
   */
  public List<StreamingDimensionParcel> getResolutions() {
    // either the service's list, or the built-in one.
    if (!this.currentSettings.isEnabled()) {
      // Built afresh on every call, with six new bitrate lists; 160p is here but has no case in
      // mapHeightToBitrate.
      List<StreamingDimensionParcel> dimensions = new ArrayList<>();
      dimensions.add(new StreamingDimensionParcel("160p", 320, 160, this.buildBitrateOptions()));
      dimensions.add(new StreamingDimensionParcel("288p", 544, 288, this.buildBitrateOptions()));
      dimensions.add(new StreamingDimensionParcel("480p", 896, 480, this.buildBitrateOptions()));
      dimensions.add(new StreamingDimensionParcel("576p", 1056, 576, this.buildBitrateOptions()));
      dimensions.add(new StreamingDimensionParcel("720p", 1280, 720, this.buildBitrateOptions()));
      dimensions.add(new StreamingDimensionParcel("1080p", 1920, 1080, this.buildBitrateOptions()));

      return dimensions;
    } else {
      return this.resolutionSource.getDimensions();
    }
  }

  /**
   * Return a list of all possible profile names.
   *
   * @return - a list of {@link StreamProfile} names, or "Custom".
   */
  public List<String> getProfileNames() {
    List<String> profileNames = new ArrayList<>();

    if (this.currentSettings.isEnabled()) {
      for (StreamProfile profile : this.profileSource.getProfiles()) {
        profileNames.add(profile.getName());
      }
    } else {
      // Non-custom mode offers the single name "Custom".
      profileNames.add("Custom");
    }

    return profileNames;
  }

  /**
   * Return the current codec mode that is selected.
   *
   * @return - the current codec mode, or an empty value.
   */
  public CodecMode getCurrentFormat() {
    String currentVideoName = this.currentSettings.getPrioritisation();

    for (CodecMode format : this.configSource.getModes()) {
      // Compared with getMode here, while findFormatByName compares getName.
      if (format.getMode().equals(currentVideoName)) {
        return format;
      }
    }

    return new CodecMode();
  }

}
