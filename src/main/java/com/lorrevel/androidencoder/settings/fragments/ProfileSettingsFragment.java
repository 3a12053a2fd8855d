/*
 * Shows and edits the current encoding profile: name, maximum bitrate, frame rate, resolution and
 * audio codec. buildItems creates the rows, and register asks the service for the profile list and
 * the current profile. onCurrentProfile and onProfileChanged fill the rows and keep the profile in
 * currentProfile. ProfileSettingsListener changes that stored profile in place from user edits and
 * sends it back with EncoderServiceHelper.setProfile. Edits made while currentProfile is still
 * null are dropped, and choice rows are matched by position, so each label list must keep the same
 * order as the values it maps to.
 */
package com.lorrevel.androidencoder.settings.fragments;

import static app.encoder.Encoder.ConnectionState.STATE_CONNECTED;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera2.MessageListener;
import app.stream.config.EncodingProfile;
import app.encoder.Encoder.ConnectionState;
import app.encoder.Encoder.ErrorState;
import app.encoder.EncoderControl;
import app.settings.AppSettings;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidstudiocommon.ui.rows.ChoiceItem;
import com.lorrevel.androidstudiocommon.ui.rows.IconTextItem;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;
import com.lorrevel.androidstudiocommon.ui.rows.SeekItem;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;

import java.util.ArrayList;

/**
 * The settings fragment for the encoding profile.  This only initialises settings views.
 * It uses a presenter to execute business logic.
 */

public class ProfileSettingsFragment extends SettingsFragment implements EncoderControl,
        MessageListener {
  public static String TAG = "ProfileSettingsFragment";
  // UI items
  private String audioCodecDisabledLabel;
  private IconTextItem profileNameItem;
  // user configurable parameters
  private SeekItem maxBitrateItem;
  private ChoiceItem frameRateItem;
  private ChoiceItem dimensionsItem;
  private ChoiceItem audioCodeModeItem;
  // the current profile details
  private EncodingProfile currentProfile;
  // the audio codec state, we disable the audio mode option when audio is disabled.
  private boolean audioCodeEnabled = false;

  /**
   * The positions here match frameRateLabels, and onOptionSelected maps a selected index back
   * through this list. Example: index 4 gives 25.
   */
  private ArrayList<Integer> frameRateValues() {
    ArrayList<Integer> items = new ArrayList<>();
    items.add(100);
    items.add(75);
    items.add(50);
    items.add(35);
    items.add(25);
    items.add(20);
    items.add(15);
    items.add(10);
    items.add(9);
    items.add(8);
    items.add(7);
    items.add(6);
    items.add(5);
    items.add(4);
    items.add(3);
    items.add(2);
    items.add(1);
    return items;
  }

  private ArrayList<String> audioCodeModeLabels() {
    ArrayList<String> items = new ArrayList<>();
    // The disabled label sits at index 0, so a codec's position in getSupportedBandwidths is the
    // selected index minus 1.
    items.add(audioCodecDisabledLabel);

    for (String mode : EncodingProfile.getSupportedBandwidths()) {
      items.add(EncodingProfile.describeBandwidth(mode));
    }

    return items;
  }

  private ArrayList<String> dimensionLabels() {
    ArrayList<String> items = new ArrayList<>();
    // create from all the known labels
    int maxDims = EncodingProfile.getDefaultDims();
    // The loop is inclusive, giving getDefaultDims()+1 labels, so each label's index equals its
    // dim value; 3 yields labels for 0 to 3.
    for (int dim = 0; dim <= maxDims; dim++) {
      items.add(EncodingProfile.getResolutionLabel(dim));
    }
    return items;
  }

  private ArrayList<String> frameRateLabels() {
    ArrayList<String> items = new ArrayList<>();

    for (Integer rate : frameRateValues()) {
      items.add(EncodingProfile.formatFrameRate(rate));
    }

    return items;
  }

  private void showProfileInfo(EncodingProfile currentProfile) {
    // An empty profile is ignored, and currentProfile keeps its previous value.
    if (currentProfile.isEmpty()) {
      return;
    }

    // show the profile limits
    String profileName = currentProfile.getProfileName();
    profileNameItem.setSubtitle(profileName, true);
    // The channel bandwidth sets the slider maximum and the profile's max bandwidth sets its
    // position, both divided by 1000. 4000000 and 2500000 give a range up to 4000 with the slider
    // at 2500.
    int maxProfileBw = currentProfile.getChannelBandwidth() / 1000;
    int maxBw = currentProfile.getMaxBandwidth() / 1000;
    // set the maximum bitrate
    maxBitrateItem.setMaxValue(maxProfileBw, true);
    maxBitrateItem.setValueSmooth(maxBw, true);
    // The label is computed from the slider value after setValueSmooth has moved it.
    maxBitrateItem.setLabel(bitrateLabel(), false);
    // show the audio codec
    if (currentProfile.isUseAudio()) {
      String audioCode = currentProfile.getAudioCodecDescription();
      audioCodeModeItem.setSelectedValue(audioCode, true);
    } else {
      audioCodeModeItem.setSelectedValue(audioCodecDisabledLabel, true);
    }

    String resText = currentProfile.getResolutionText();
    dimensionsItem.setSelectedValue(resText, true);
    String frText = currentProfile.getFrameRateText();
    frameRateItem.setSelectedValue(frText, true);
    // The profile is stored last; later edits in the listener change this same object.
    this.currentProfile = currentProfile;
  }

  public static ProfileSettingsFragment newInstance() {
    ProfileSettingsFragment fragment = new ProfileSettingsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /// request updates of the current state of the service
  private void resetProfileServices() {
    EncoderServiceHelper.getStreamingProfiles();
    EncoderServiceHelper.getCurrentProfile();
  }

  @Override
  public void onStateChanged(ConnectionState state, ErrorState errorType, boolean fatalError) {
    super.onStateChanged(state, errorType, fatalError);
    // On each connect, only the current profile is fetched again, not the profile list.
    if (STATE_CONNECTED == state) {
      EncoderServiceHelper.getCurrentProfile();
    }
  }

  @Override
  public void onAudioEnabledChanged(boolean audioEnabled) {
    audioCodeEnabled = audioEnabled;
    // The audio mode row is enabled only when audio is on and settings are unlocked.
    // updateEnabledStates can later enable it from the lock flag alone.
    audioCodeModeItem.setEnabled(audioEnabled && !AppSettings.isLocked(), true);
  }

  @Override
  protected ItemAdapter createAdapter() {
    return new ProfileSettingsListener();
  }

  @Override
  protected ArrayList<ListItem> buildItems() {
    ArrayList<ListItem> items = new ArrayList<>();

    // create the items
    profileNameItem = new IconTextItem(R.string.hint_profile_name,
                                       R.string.configured_false);

    maxBitrateItem = new SeekItem(10, 0,
                                  0, R.string.hint_max_bw,
                                  "");

    // Each choice row starts at index 0 until showProfileInfo selects the profile's values by
    // text.
    frameRateItem = new ChoiceItem(R.string.hint_frame_rate, frameRateLabels(), 0, true);
    dimensionsItem = new ChoiceItem(R.string.hint_dimensions, dimensionLabels(), 0, true);
    audioCodeModeItem = new ChoiceItem(R.string.hint_audio_code_mode,
                                       audioCodeModeLabels(), 0, false);
    
    // update the enable state (some are disabled if service is locked)
    updateEnabledStates();

    // add the items

    items.add(profileNameItem);
    items.add(maxBitrateItem);
    items.add(frameRateItem);
    items.add(dimensionsItem);
    items.add(audioCodeModeItem);
    return items;
  }

  @Override
  public void onProfileChanged(EncodingProfile currentProfile) {
    showProfileInfo(currentProfile);
  }

  @Override public void updateEnabledStates() {
    boolean isLocked = AppSettings.isLocked();
    profileNameItem.setEnabled(!isLocked, true);
    maxBitrateItem.setEnabled(!isLocked, true);
    frameRateItem.setEnabled(!isLocked, true);
    dimensionsItem.setEnabled(!isLocked, true);
    audioCodeModeItem.setEnabled(!isLocked, true);
  }

  @Override
  public void registerLocal() {
    // no listener to clear
  }

  @Override
  public void register() {
    // request the current list of profiles
    resetProfileServices();
    EncoderServiceHelper.requestSettingsRefresh();
  }

  public String bitrateLabel() {
    int currentBitrate = maxBitrateItem.getSeekValue();
    // A slider value of 1500 gives "1500 kbps".
    return Integer.toString(currentBitrate) + " kbps";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getString needs a context, which the fragment has by onCreate.
    audioCodecDisabledLabel = getString(R.string.codec_audio_disabled);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_settings, container, false);
  }

  @Override
  public void onCurrentProfile(EncodingProfile profile) {
    onProfileChanged(profile);
  }

  public class ProfileSettingsListener extends ItemAdapter {
    @Override public void onValueChanged(SeekItem item) {
      if (maxBitrateItem.equals(item)) {
        // The label follows the slider as it moves; nothing is sent until onStopTracking.
        maxBitrateItem.setLabel(bitrateLabel(), false);
      }
    }

    @Override public void onStopTracking(SeekItem item) {
      // The slider works in kbps and is scaled by 1000 here. 1500 gives a max of 1500000 and a min
      // of 750000, and the profile is sent only when the max actually changed.
      int maxBandwidth = item.getSeekValue() * 1000;
      // the min bandwidth is always half of the max bandwidth
      int minBandwidth = maxBandwidth / 2;

      if (currentProfile != null) {
        if (currentProfile.getMaxBandwidth() != maxBandwidth) {
          currentProfile.setMaxBandwidth(maxBandwidth);
          currentProfile.setMinBandwidth(minBandwidth);
          EncoderServiceHelper.setProfile(currentProfile);
        }
      }
    }

    @Override public void onOptionSelected(ChoiceItem item) {
      if (frameRateItem.equals(item)) {
        // The selected index is mapped through frameRateValues, and the profile is sent only if
        // the frame step differs.
        int frValue = frameRateValues().get(item.getSelectedIndex());
        if (currentProfile != null) {
          if (currentProfile.getFrameStep() != frValue) {
            currentProfile.setFrameStep(frValue);
            EncoderServiceHelper.setProfile(currentProfile);
          }
        }
      } else if (dimensionsItem.equals(item)) {
        if (currentProfile != null) {
          // The profile is sent only when the selected index differs from getDims().
          if (currentProfile.getDims() != item.getSelectedIndex()) {
            currentProfile.setDims(EncodingProfile.getBitrateForDims(item.getSelectedIndex()));
            EncoderServiceHelper.setProfile(currentProfile);
          }
        }
      } else if (audioCodeModeItem.equals(item)) {
        if (currentProfile != null) {
          // Picking the disabled label turns audio off. Any other label turns it on and sets the
          // codec mode from getSupportedBandwidths at the selected index minus 1, but only when
          // the description differs.
          if (!item.getSelectedText().equals(audioCodecDisabledLabel)) {
            currentProfile.setUseAudio(true);
            // its different, so set it
            if (!currentProfile.getAudioCodecDescription().equals(item.getSelectedText())) {
              ArrayList<String> codecs = EncodingProfile.getSupportedBandwidths();
              String mode = codecs.get(item.getSelectedIndex() - 1);
              currentProfile.setAudioCodecMode(mode);
            }
          } else {
            currentProfile.setUseAudio(false);
          }

          // Unlike the other branches, the audio branch sends the profile on every selection, even
          // when nothing changed.
          EncoderServiceHelper.setProfile(currentProfile);
        }
      }
    }
  }
}
