/*
 * Offers one choice row with two camera video format labels and converts between the selected
 * index and a numeric format code exchanged with the encoder service. Picking an option sends
 * index 0 as 17 and index 1 as 30. register asks the service for its current code, and
 * onUvcCameraFormat maps the reply back to an index. getVideoFormats, the listener and
 * onUvcCameraFormat must keep the same index order.
 */
package com.lorrevel.androidencoder.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidstudiocommon.ui.rows.ChoiceItem;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;

import app.settings.AppSettings;

import java.util.ArrayList;

public class UvcCameraSettingsFragment extends SettingsFragment {

    private ChoiceItem videoFormatField;
    public static String TAG = "UVCCameraParametersFragment";

    public static UvcCameraSettingsFragment newInstance() {
        UvcCameraSettingsFragment fragment = new UvcCameraSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ItemAdapter createAdapter() {
        return new UvcCameraSettingsListener();
    }

    @Override
    protected ArrayList<ListItem> buildItems() {
        ArrayList<ListItem> result = new ArrayList<>();

        videoFormatField = new ChoiceItem(R.string.hint_uvc_camera_video_format, getVideoFormats(), 0, false);

        updateEnabledStates();

        result.add(videoFormatField);

        return result;
    }

    @Override
    public void updateEnabledStates() {
        // The format row is disabled while AppSettings reports the app as locked.
        boolean notLocked = !AppSettings.isLocked();

        videoFormatField.setEnabled(notLocked, true);
    }

    /**
     * Index order here must match the index-to-code mapping in the listener and in
     * onUvcCameraFormat.
     */
    public ArrayList<String> getVideoFormats() {
        ArrayList<String> results = new ArrayList<>();
        results.add(0, "MJPEG");
        results.add(1, "YUYV");

        return results;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void register() {
        // Asks the service to report its current video format; the reply lands in
        // onUvcCameraFormat.
        applyVideoFormat();
        EncoderServiceHelper.requestSettingsRefresh();
    }


    /**
     * Despite its name, this only requests the current format from the service and sets nothing.
     */
    private void applyVideoFormat() {
        EncoderServiceHelper.getUvcCameraFormat();
    }

    /*
     * callback
     * */
    public class UvcCameraSettingsListener extends ItemAdapter {
        @Override
        public void onOptionSelected(ChoiceItem choiceItem) {
            if(videoFormatField.equals(choiceItem)) {

                // Index 0 sends 17 and index 1 sends 30; any other index sends nothing.
                switch (choiceItem.getSelectedIndex()) {
                    case 0:
                        EncoderServiceHelper.setUvcCameraFormat(17);
                        break;
                    case 1:
                        EncoderServiceHelper.setUvcCameraFormat(30);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void registerLocal() {

    }

    @Override
    public void onUvcCameraFormat(int videoFormat) {
        // Any code other than 17 or 30 falls back to index 0, so the first label is shown for
        // unrecognised formats.
        int selectedIndex = 0;
        switch (videoFormat) {
            case 17:
                selectedIndex = 0;
                break;
            case 30:
                selectedIndex = 1;
                break;
        }
        // Selection is set by index, which assumes the row still holds the two options in
        // getVideoFormats order.
        videoFormatField.setSelectedIndex(selectedIndex, true);
    }
}
