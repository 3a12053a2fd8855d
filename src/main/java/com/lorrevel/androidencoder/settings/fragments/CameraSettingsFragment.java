/*
 * Builds the camera settings list (aspect ratio, external camera toggle and audio gain, internal
 * camera toggle, resolution, frame rate and an optional stabilization toggle) and keeps it in step
 * with the encoder service. User edits reach SettingsChangeListener, which turns choice text or
 * toggle state into EncoderServiceHelper setter calls. register calls the encoder getters and
 * ignores what they return, so the rows change only through the overridden on... callbacks and
 * EncoderEventListener. getExternalTypeOptions and onCameraDescriptors write the index fields and
 * cameraId, which the type mapping and the frame-rate query read later.
 */
package com.lorrevel.androidencoder.settings.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Range;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevel.androidencoder.BooleanConstants;
import com.lorrevel.androidencoder.R;
import com.lorrevel.androidstudiocommon.ui.rows.ChoiceItem;
import com.lorrevel.androidstudiocommon.ui.rows.EmptyItem;
import com.lorrevel.androidstudiocommon.ui.rows.IconTextItem;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;
import com.lorrevel.androidstudiocommon.ui.rows.SeekItem;
import com.lorrevel.androidstudiocommon.ui.rows.TextResItem;
import com.lorrevel.androidstudiocommon.ui.rows.TitleResItem;
import com.lorrevel.androidstudiocommon.ui.rows.ToggleItem;
import com.lorrevel.dock.logging.AuditLogger;
import com.lorrevel.encoderlogic.service.EncoderListener;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;
import com.lorrevel.libdevices.DeviceHelper;
import app.camera2.CameraInfo;
import app.logging.Logger;
import app.core.BaseApplication;
import app.settings.AppSettings;
import app.stream.config.CaptureConfig;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingsFragment extends SettingsFragment  {

    public static String TAG = "CameraSettingsFragment";

    /**
     * onOptionSelected sends these sizes, while onCaptureDimensions matches on height alone: 480,
     * 720 and 1080 pick the 640x480, 1280x720 and 1920x1080 rows.
     */
    private static int HEIGHT_480 = 480;
    private static int WIDTH_480 = 640;

    private static int HEIGHT_720 = 720;
    private static int WIDTH_720 = 1280;

    private static int HEIGHT_1080 = 1080;
    private static int WIDTH_1080 = 1920;

    /**
     * Positions in externalTypeChoice for encoder type codes 0 and 1. getExternalTypeOptions
     * overwrites them with 0 and 1 when a USB host is present, or -1 and 0 when it is not.
     */
    private int defaultExternalIndex = 0;
    private int usbExternalIndex = 1;
    /**
     * Camera whose AE target ranges getFrameRateOptions lists. It stays 0 until
     * onCameraDescriptors reports an open camera.
     */
    private int cameraId = 0;

    private ToggleItem externalCameraToggle;
    private ToggleItem internalCameraToggle;
    /**
     * Stays null unless the device check in buildItems creates it, so every use tests for null
     * first.
     */
    private ToggleItem stabilizationToggle = null;
    private ChoiceItem externalTypeChoice;
    private ChoiceItem resolutionChoice;
    private ChoiceItem fpsChoice;
    private ChoiceItem aspectRatioItem;
    private SeekItem audioGain;

    private TextResItem externalLicenseNotice;
    /**
     * Latest delayed audio-gain send. applyFrameRateDelayed cancels it only while its status is
     * RUNNING.
     */
    private DelayedFrameRateTask pendingTask;
    private EncoderEventListener encoderListener;

    /**
     * Index 0 here is the initial selection in buildItems, so 4:3 shows until onEncodeAspectRatio
     * reports.
     */
    private ArrayList<String> getAspectRatioOptions() {
        ArrayList<String> aspectRatioOptions =new ArrayList<>();
        aspectRatioOptions.add(getString(R.string.aspect_4by3));
        aspectRatioOptions.add(getString(R.string.aspect_16by9));
        return aspectRatioOptions;
    }

    /**
     * The fixed branch returns "5", "15" and "30". The camera branch yields, for example, ranges
     * [15,15], [15,30] and [30,30] as "15.0" and "30.0".
     */
    private ArrayList<String> getFrameRateOptions()
    {
        ArrayList<String> frameRateOptions =new ArrayList<>();
        if(DeviceHelper.isViPro())
        {
            frameRateOptions.add("5");
            frameRateOptions.add("15");
            frameRateOptions.add("30");
        }
        else
        {
            // The camera id is passed as a string, so the default cameraId 0 queries camera "0".
            CameraManager cm = (CameraManager) BaseApplication.getContext().getSystemService(Context.CAMERA_SERVICE);
            try {
                CameraCharacteristics ch = cm.getCameraCharacteristics(cameraId + "");
                Range<Integer>[] fpsList = ch.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

                // Keeps only the upper bound of each AE target range, written with ".0", so ranges
                // [15,30] and [30,30] give a single "30.0". The text must stay parseable by
                // Float.parseFloat for onOptionSelected and onCaptureFps.
                for (Range<Integer> frameRate : fpsList) {
                    String fr = frameRate.getUpper().toString() + ".0";
                    if (!frameRateOptions.contains(fr))
                        frameRateOptions.add(fr);
                }
            }
            catch (CameraAccessException e)
            {
                Logger.error(TAG,"Problem getting camera frame rates!");
            }
        }

        // The list is empty when the camera query threw or reported no ranges. Either way
        // fpsChoice still gets one option.
        if(frameRateOptions.isEmpty())
        {
            //Safety
            frameRateOptions.add("30");
        }

        return frameRateOptions;
    }

    /**
     * The same resource strings are compared again in onOptionSelected and onCaptureDimensions, so
     * the displayed text is the only link between a row and its size.
     */
    private ArrayList<String> getResolutionOptions()
    {
        ArrayList<String> resolutionOptions =new ArrayList<>();
        resolutionOptions.add(getString(R.string.fullres_1080p));
        resolutionOptions.add(getString(R.string.fullres_720p));
        resolutionOptions.add(getString(R.string.fullres_480p));
        return resolutionOptions;
    }

    public static CameraSettingsFragment newInstance() {
        CameraSettingsFragment fragment = new CameraSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calls the encoder getters one after another and ignores every return value, with
     * getEncoderState both first and last. Any effect comes from what these calls set off in the
     * service.
     */
    private void resetEncoder()
    {
        EncoderServiceHelper.getEncoderState();
        EncoderServiceHelper.getExternalCameraEnabled();
        EncoderServiceHelper.getExternalCameraType();
        EncoderServiceHelper.getInternalCameraEnabled();
        EncoderServiceHelper.getEncodeAspectRatio();
        EncoderServiceHelper.getExternalCameraAudioGain();
        EncoderServiceHelper.getCaptureFps();
        EncoderServiceHelper.getCaptureDimensions();
        EncoderServiceHelper.getEncoderState();
    }

    /**
     * Debounces the gain seek. Moving to 40 and then to 60 within three seconds cancels the first
     * task with an interrupt, so its sleep ends early and only 60 is sent, about three seconds
     * after the last move.
     */
    private void applyFrameRateDelayed(int framerate)
    {
        if(pendingTask != null && pendingTask.getStatus().equals(AsyncTask.Status.RUNNING))
            pendingTask.cancel(true);
        pendingTask = new DelayedFrameRateTask();
        pendingTask.execute(framerate);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (SettingsHost)context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SettingsHost) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field stops it from holding the detached activity.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener per fragment instance, bound to the activity. register and registerLocal
        // switch it on and off.
        encoderListener = new EncoderEventListener(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings,container,false);
    }

    @Override
    protected ItemAdapter createAdapter() {
        return new SettingsChangeListener();
    }

    @Override
    protected ArrayList<ListItem> buildItems() {
        ArrayList<ListItem> items =new ArrayList<>();

        //Create items
        aspectRatioItem = new ChoiceItem(R.string.hint_aspect_ratio, getAspectRatioOptions(), 0,false);
        internalCameraToggle = new ToggleItem(ToggleItem.ToggleType.SMALL,false, false, 0, R.string.hint_internal_camera_enabled);
        fpsChoice = new ChoiceItem(R.string.hint_internal_camera_fps,getFrameRateOptions(),0,false);

        if(DeviceHelper.isViProBW600())
        {
            stabilizationToggle = new ToggleItem(ToggleItem.ToggleType.SMALL,false,false  ,0, R.string.hint_internal_camera_eis);
        }

        externalLicenseNotice = new TextResItem(R.string.hint_external_type_not_licenced);
        externalCameraToggle = new ToggleItem(ToggleItem.ToggleType.SMALL,true, false, 0, R.string.hint_external_camera_enabled);
        externalTypeChoice = new ChoiceItem(R.string.hint_external_type,getExternalTypeOptions(),0,false);
        resolutionChoice = new ChoiceItem(R.string.hint_camera_resolution,getResolutionOptions(),0,false);

        // Each change to this seek goes through applyFrameRateDelayed and is not sent at once.
        audioGain = new SeekItem(1,100,1,R.string.hint_external_camera_audio_gain);

        // This must run after every row above exists, because updateEnabledStates dereferences
        // each field and null-checks only stabilizationToggle.
        updateEnabledStates();

        //Build UI
        items.add(new TitleResItem(R.string.settings_camera_section_general));

        items.add(aspectRatioItem);
        items.add(new EmptyItem());

        // When this branch is skipped, externalCameraToggle is not in items, so
        // onExternalCameraLicenced can never insert the licence notice.
        if(!DeviceHelper.isViProBW500())
        {
            items.add(new TitleResItem(R.string.settings_camera_section_external));

            items.add(externalCameraToggle);
            items.add(audioGain);
            items.add(new EmptyItem());
        }

        items.add(new TitleResItem(R.string.settings_camera_section_internal));
        items.add(internalCameraToggle);
        items.add(resolutionChoice);
        items.add(fpsChoice);
        if(stabilizationToggle != null)
            items.add(stabilizationToggle);

        return items;
    }

    @Override
    public void updateEnabledStates(){
        boolean locked = AppSettings.isLocked();
        internalCameraToggle.setEnabled(!locked,true);
        fpsChoice.setEnabled(!locked,true);
        if(stabilizationToggle != null)
            stabilizationToggle.setEnabled(!locked,true);
        externalCameraToggle.setEnabled(!locked,true);
        externalTypeChoice.setEnabled(!locked,true);
        resolutionChoice.setEnabled(!locked,true);
        aspectRatioItem.setEnabled(!locked,true);
        audioGain.setEnabled(!locked,true);
        externalLicenseNotice.setEnabled(!locked,true);
    }

    @Override
    public void register() {
        //Register for events from encoder
        encoderListener.register();

        resetEncoder();

        //Update UI with current values from encoder
        EncoderServiceHelper.requestSettingsRefresh();
        EncoderServiceHelper.isExternalCameraLicenced();

        if(DeviceHelper.isViProBW600())
            EncoderServiceHelper.getBw600Eis();
    }

    @Override
    public void registerLocal() {
        encoderListener.unregister();
    }

    public class SettingsChangeListener extends ItemAdapter {

        @Override
        public void onOptionSelected(ChoiceItem choice) {
            if(externalTypeChoice.equals(choice)){
                // Position usbExternalIndex becomes type code 1 and any other position becomes 0.
                // With a USB host usbExternalIndex is 1, so picking position 0 sends 0.
                int index = choice.getSelectedIndex() == usbExternalIndex ? 1 : 0;
                EncoderServiceHelper.setExternalCameraType(index);
            }
            else if(resolutionChoice.equals(choice)){
                // Text that matches none of the three resources sends nothing.
                String res = choice.getSelectedText();
                if(res.equals(getString(R.string.fullres_480p)))
                {
                    EncoderServiceHelper.setCaptureDimensions(new CaptureConfig(WIDTH_480,HEIGHT_480));
                }
                else if(res.equals(getString(R.string.fullres_720p)))
                {
                    EncoderServiceHelper.setCaptureDimensions(new CaptureConfig(WIDTH_720,HEIGHT_720));
                }
                else if(res.equals(getString(R.string.fullres_1080p)))
                {
                    EncoderServiceHelper.setCaptureDimensions(new CaptureConfig(WIDTH_1080,HEIGHT_1080));

                    // Choosing 1080p also shows a notice whose OK button only closes it. The size
                    // is sent before the dialog appears.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.dialog_inform_1080_performance)
                            .setPositiveButton(R.string.splash_ok, (dialog, id) -> {
                            });
                    builder.create().show();
                }
            }
            else if(aspectRatioItem.equals(choice)) {

                String aspectRatio = choice.getSelectedText();
                // Must agree with onEncodeAspectRatio, which reads 1 as 4:3 and any other code as
                // 16:9.
                if (aspectRatio.equals(getString(R.string.aspect_16by9))) {
                    EncoderServiceHelper.setEncodeAspectRatio(5);
                } else if ((aspectRatio.equals(getString(R.string.aspect_4by3)))) {
                    EncoderServiceHelper.setEncodeAspectRatio(1);
                }
            }
            else if(fpsChoice.equals(choice)){
                try {
                    // Both "30" and "30.0" parse to 30f. Text that fails to parse is logged and
                    // nothing is sent.
                    float fr = Float.parseFloat(choice.getSelectedText());
                    EncoderServiceHelper.setCaptureFps(fr);
                }
                catch (Exception e)
                {
                    Logger.error(TAG,"Error setting value for camera fps choice!");
                }
            }
        }

        @Override
        public void onToggle(ToggleItem toggle) {
            // The three checks below are separate ifs and not an else chain, but a toggle matches
            // at most one stored field.
            if(externalCameraToggle.equals(toggle)){
                boolean enabled = toggle.isChecked();
                EncoderServiceHelper.setExternalCameraEnabled(enabled);
                // The external toggle also gates the type choice, the internal toggle and the
                // gain. onExternalCameraEnabled applies the same set when the encoder reports.
                externalTypeChoice.setEnabled(enabled,true);
                internalCameraToggle.setEnabled(enabled,true);
                audioGain.setEnabled(enabled, true); //ensure audio controls are correctly enabled
                // The footage notice appears only when the camera is switched on and
                // BooleanConstants.FALSE_ALIAS is true.
                if(enabled && BooleanConstants.FALSE_ALIAS) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DBAlertDialogTheme);
                    builder.setMessage(R.string.dock_external_camera_footage);
                    AlertDialog exit = builder.create();
                    exit.show();
                }
            }
            if(internalCameraToggle.equals(toggle)){
                boolean enabled = toggle.isChecked();
                EncoderServiceHelper.setInternalCameraEnabled(enabled);
                // The internal toggle gates resolution, frame rate and stabilization, whereas
                // onInternalCameraEnabled updates only the first two.
                resolutionChoice.setEnabled(enabled,true);
                fpsChoice.setEnabled(enabled,true);
                if(stabilizationToggle != null)
                    stabilizationToggle.setEnabled(enabled,true);
            }

            if(stabilizationToggle != null && stabilizationToggle.equals(toggle)){
                boolean enabled = toggle.isChecked();
                EncoderServiceHelper.setBw600Eis(enabled);
                // Each user change to EIS writes one audit entry, either enabled or disabled.
                AuditLogger.getInstance().log(enabled ? AuditLogger.LogAction.OPERATOR_ENABLED_EIS : AuditLogger.LogAction.OPERATOR_DISABLED_EIS);
            }
        }

        @Override
        public void onValueChanged(SeekItem seek) {
            if(audioGain.equals(seek)) {
                // The seek value is the external camera audio gain even though the local name says
                // frame rate. It is sent by DelayedFrameRateTask after the delay.
                int framerate = seek.getSeekValue();
                applyFrameRateDelayed(framerate);
            }
        }

        @Override
        public void onSelect(IconTextItem item) {

        }
    }

    @Override
    public void onExternalCameraLicenced(boolean licensed) {
        //Show the licence notice above the external camera toggle only while unlicensed
        if (licensed && items.contains(externalLicenseNotice)) {
            // The index is taken before the removal so that the adapter is told which row went
            // away.
            int index = items.indexOf(externalLicenseNotice);
            items.remove(externalLicenseNotice);
            adapter.notifyItemRemoved(index);
        } else if (!licensed && !items.contains(externalLicenseNotice) && items.contains(externalCameraToggle)) {
            int index = items.indexOf(externalCameraToggle);
            items.add(index, externalLicenseNotice);
            adapter.notifyItemInserted(index);
        }
        // This runs on every licence report and sets the toggle's enabled state from the licence
        // alone, overriding the lock state.
        externalCameraToggle.setEnabled(licensed, true);
    }

    @Override
    public void onBw600Eis(boolean enabled) {
        if (stabilizationToggle != null) {
            stabilizationToggle.setChecked(enabled, true);
        }
    }

    @Override
    public void onCaptureDimensions(CaptureConfig config) {
        // Only the height is compared. Any other height keeps the current selection, but the row
        // is still invalidated.
        if(config.getHeight() == HEIGHT_480)
        {
            List<String> resOptions = resolutionChoice.getOptions();
            resolutionChoice.setSelectedIndex(resOptions.indexOf(getString(R.string.fullres_480p)),false);
        }
        else if(config.getHeight() == HEIGHT_720)
        {
            List<String> resOptions = resolutionChoice.getOptions();
            resolutionChoice.setSelectedIndex(resOptions.indexOf(getString(R.string.fullres_720p)),false);
        }
        else if(config.getHeight() == HEIGHT_1080)
        {
            List<String> resOptions = resolutionChoice.getOptions();
            resolutionChoice.setSelectedIndex(resOptions.indexOf(getString(R.string.fullres_1080p)),false);
        }
        resolutionChoice.invalidate();
    }

    @Override
    public void onExternalCameraAudioGain(int aspectRatio) {
        // The parameter carries the gain value despite its name.
        audioGain.setValue(aspectRatio, true);
    }

    @Override
    public void onEncodeAspectRatio(int aspectRatio)
    {
        // Code 1 selects 4:3 and any other code, 5 included, selects 16:9. The row is found by its
        // text, so the option order does not matter.
        if(aspectRatio == 1) {
            List<String> aspectOptions = aspectRatioItem.getOptions();
            aspectRatioItem.setSelectedIndex(aspectOptions.indexOf(getString(R.string.aspect_4by3)), true);
        }
        else
        {
            List<String> aspectOptions = aspectRatioItem.getOptions();
            aspectRatioItem.setSelectedIndex(aspectOptions.indexOf(getString(R.string.aspect_16by9)), true);
        }
    }

    @Override
    public void onExternalCameraEnabled(boolean enabled)
    {
        // These are the same rows that the external toggle gates in onToggle, and the encoder's
        // report also sets the checked state.
        externalCameraToggle.setChecked(enabled, true);
        externalTypeChoice.setEnabled(enabled, true);
        internalCameraToggle.setEnabled(enabled, true);
        audioGain.setEnabled(enabled, true);
    }

    @Override
    public void onExternalCameraType(int typeIndex)
    {
        // Code 1 maps to usbExternalIndex, while 0 and any unknown code map to
        // defaultExternalIndex. Without a USB host, code 0 therefore yields -1.
        int index = (typeIndex == 0) ? defaultExternalIndex : (typeIndex == 1) ? usbExternalIndex : defaultExternalIndex;
        externalTypeChoice.setSelectedIndex(index, true);
    }

    @Override
    public void onInternalCameraEnabled(boolean enabled)
    {
        internalCameraToggle.setChecked(enabled, true);
        resolutionChoice.setEnabled(enabled, true);
        fpsChoice.setEnabled(enabled, true);
    }

    @Override
    public void onCaptureFps(float scale) {
        List<String> options = fpsChoice.getOptions();

        // Picks the first option whose float value equals scale exactly, so "30" and "30.0" both
        // match 30f. Non-numeric options are skipped. If nothing matches, the selection is kept.
        int index = 0;
        for (String o : options) {
            try {
                float fps = Float.valueOf(o);
                if (fps == scale)
                    break;
            } catch (NumberFormatException e) {
                //Ignore mismatch
            }
            index++;
        }

        // index equals options.size() only when the loop finished without a match.
        if (index < options.size())
            fpsChoice.setSelectedIndex(index, true);
    }

    /**
     * Sends the selected seek value to the encoder after a short delay.
     */
    private static class DelayedFrameRateTask extends AsyncTask<Integer, Object, Object> {

        @Override
        protected Object doInBackground(Integer... objects) {
            try {
                // cancel(true) interrupts this sleep, and the catch then skips the send.
                Thread.sleep(3000);
                // Only the first argument is used, and execute passes exactly one.
                EncoderServiceHelper.setExternalCameraAudioGain(objects[0]);
            } catch (InterruptedException e) {

            }
            return null;
        }
    }

    /**
     * Receives encoder events between register and registerLocal. Its EIS handler does the same as
     * the fragment's own onBw600Eis.
     */
    private class EncoderEventListener extends EncoderListener {
        public EncoderEventListener(Context ctx) {
            super(ctx);
        }

        @Override
        public void onBw600Eis(boolean enabled) {
            if (stabilizationToggle != null) {
                stabilizationToggle.setChecked(enabled, true);
            }
        }

        @Override
        public void onCameraDescriptors(ArrayList<CameraInfo> list) {
            // cameraId takes the id of the first open camera in list order. If no camera is open,
            // it keeps its previous value.
            for (CameraInfo cameraInfo : list) {
                int id = cameraInfo.getId();
                if (cameraInfo.isOpen()) {
                    cameraId = id;
                    break;
                }
            }
        }
    }

    /**
     * This also sets defaultExternalIndex and usbExternalIndex as a side effect, which
     * onExternalCameraType and onOptionSelected depend on. With a USB host the list holds one
     * entry at position 0, with slots 0 and 1. Without one the list is empty, with slots -1 and 0.
     */
    public ArrayList<String> getExternalTypeOptions() {
        // Both lists leave defaultExternalIndex pointing at the single USB row when there is one,
        // and at -1 when there is none.
        PackageManager pm = BaseApplication.getContext().getPackageManager();
        if(pm.hasSystemFeature(PackageManager.FEATURE_USB_HOST))
        {
            defaultExternalIndex = 0;
            usbExternalIndex = 1;
            ArrayList<String> typeOptions =new ArrayList<>();
            typeOptions.add(defaultExternalIndex,getString(R.string.external_usb_camera));
            return typeOptions;
        }
        else
        {
            defaultExternalIndex = -1;
            usbExternalIndex = 0;
            return new ArrayList<>();
        }
    }
}
