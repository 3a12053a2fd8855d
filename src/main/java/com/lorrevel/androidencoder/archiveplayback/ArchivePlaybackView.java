/*
 * Provides an overlay for choosing a point in recorded archive footage and controlling its
 * playback. show registers an EventBus subscriber, sets the volume and, if allowed, asks the
 * encoder service for the recordings list. The list comes back as a TimeRanges event.
 * groupRecordings splits it into one-minute entries keyed by day label, then hour label, then
 * minute. The day, hour and minute pickers are filled in that order: each level fills the one
 * below it with its first value. Play sends the chosen minute's time to the encoder service.
 * Playback-state events then update the buttons, and a STOPPED state calls hide. FadeTask dims the
 * controls after a period with no touches.
 */
package com.lorrevel.androidencoder.archiveplayback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import app.core.BaseApplication;
import app.core.TimezoneMapper;
import app.logging.Logger;
import app.playback.PlaybackManager;
import app.encoder.Encoder;
import app.encoder.Encoder.PlaybackState;
import app.recording.state.DeviceEvent;
import app.recording.state.RecordingUpdate;
import app.recording.state.TimeRanges;
import app.settings.AppSettings;

import com.lorrevel.androidencoder.R;
import com.lorrevel.encoderlogic.service.EncoderServiceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Archive playback overlay. show opens a session and registers for EventBus events, and hide
 * undoes both; the started flag keeps the two calls paired.
 */
public class ArchivePlaybackView extends RelativeLayout {

    private static final String TAG = "ArchivePlaybackView";

    private PlaybackEventSubscriber eventSubscriber = new PlaybackEventSubscriber();
    /**
     * Holds day label → hour label → minute entries. It is replaced whole by populateDays, and
     * both the pickers and getSelectedTimeMillis read from it.
     */
    private Map<String, Map<String, List<MinuteEntry>>> recordingsByDay = new HashMap<>();
    /**
     * Reset to stopped in show and in hide. Only events received while shown change it.
     */
    private DeviceEvent playerState = new DeviceEvent(Encoder.PlaybackState.STATE_STOPPED, false);

    /**
     * Listener to get updates for the playback being stopped.
     */
    public interface PlaybackListener {

        /**
         * Called when the playback view is hidden.
         */
        void onPlaybackHidden();
    }

    private View touchSwallower;
    private View stopButton;
    private View playButton;
    private View fastForwardButton;
    private View rewindButton;
    private View calendarButton;
    private View audioButton;
    private TextView timeCancelButton;
    private TextView timePlayButton;
    private View timeSelectorWrapper;
    private View playbackControlsWrapper;
    private SeekBar volumeSeekBar;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    private FadeTask fadeTask;
    private boolean started;
    private PlaybackListener viewListener;

    public ArchivePlaybackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArchivePlaybackView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Formats the text on the calling thread and posts only the view update to the main looper, so
     * this method can be called from any thread.
     */
    public void updateTimeText(final long timeMillis, TimeZone zone) {
        String timeText1 = TimezoneMapper.formatDateWithYear(BaseApplication.getContext(), zone, timeMillis);
        String timeText2 = TimezoneMapper.formatTimeWithSeconds(BaseApplication.getContext(), zone, timeMillis);
        String tzName = TimezoneMapper.formatOffsetDifference(zone, timeMillis, true);
        new Handler(Looper.getMainLooper()).post(() -> setTimeText(timeText1, timeText2, tzName));
    }

    private void hideVolumeControl(View view) {
        findViewById(R.id.volume_control_wrapper).setVisibility(View.GONE);
    }

    private void onTimePlayClick(View view) {
        long timeMillis = getSelectedTimeMillis();
        // Any state other than STOPPED counts as a session in progress. The chosen time is then
        // sent with resume set to true. The two states are compared by enum name.
        boolean resume = ! playerState.source.name().equals(Encoder.PlaybackState.STATE_STOPPED.name());
        EncoderServiceHelper.playArchive(timeMillis, resume);

        hideTimeSelector();
    }

    private void onTimeCancelClick(View view) {
        boolean stopped = playerState.source.name().equals(Encoder.PlaybackState.STATE_STOPPED.name());
        // With nothing playing, cancel closes the whole overlay. During playback it only closes
        // the selector, and playback keeps running.
        if (stopped) {
            hide();
        } else {
            hideTimeSelector();
        }
    }

    private void setTimeText(String timeText1, String timeText2, String tzName) {
        TextView playerTime = findViewById(R.id.txt_archive_playback_time);
        playerTime.setText(String.format("%s\n%s %s", timeText1, timeText2, tzName));
    }

    private void setPickerValues(NumberPicker picker, String[] values) {
        // The old labels are cleared before the range changes, so the picker never pairs a new
        // min/max with a label array of a different length. Wrapping is turned off and the picker
        // returns to index 0, the first sorted label.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        picker.setValue(0);
    }

    private void showTimeSelector() {
        timeSelectorWrapper.setVisibility(View.VISIBLE);
    }

    private void setControlsVisible(boolean visible) {
        if (visible) {
            playButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            fastForwardButton.setVisibility(View.VISIBLE);
            rewindButton.setVisibility(View.VISIBLE);
            calendarButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            fastForwardButton.setVisibility(View.GONE);
            rewindButton.setVisibility(View.GONE);
            calendarButton.setVisibility(View.GONE);
            audioButton.setVisibility(View.GONE);
        }
    }

    private void populateHours(String monthDay) {
        Map<String, List<MinuteEntry>> data = recordingsByDay.get(monthDay);
        // Hour labels such as "9h" and "13h" are sorted by their digits. This puts 9h before 13h,
        // where plain string order would put it after.
        String[] hourNames = toSortedNumericArray(data.keySet());

        Logger.debug(TAG, "set hours for monthDay " + monthDay + ": " + Arrays.toString(hourNames));
        setPickerValues(hourPicker, hourNames);
        // Changing the day always refills the minutes with the first hour's entries, so the three
        // pickers stay in step.
        populateMinutes(monthDay, hourNames[0]);
    }

    private void populateMinutes(String monthDay, String hourName) {
        List<MinuteEntry> entries = recordingsByDay.get(monthDay).get(hourName);
        // The list is sorted in place. The minute picker index then maps straight to the same
        // position in this list, which getSelectedTimeMillis relies on.
        Collections.sort(entries);
        String[] minuteNames = new String[entries.size()];
        int i = 0;
        for (MinuteEntry entry : entries) {
            minuteNames[i++] = entry.label;
        }
        Logger.debug(TAG, "Set minutes for monthDay " + monthDay + " and hour " + hourName + ": " + Arrays.toString(minuteNames));
        setPickerValues(minutePicker, minuteNames);
    }

    private void populateDays(TimeRanges ranges) {
        recordingsByDay = groupRecordings(ranges);
        Set<String> days = recordingsByDay.keySet();
        // Day labels are ordered by year, then month, then day of month.
        String[] dayNames = toSortedDayArray(days);
        Logger.debug("ArchivePlayback", "setItems for days: " + Arrays.toString(dayNames));
        setPickerValues(dayPicker, dayNames);
        // The pickers always start on the earliest day, and through populateHours on its earliest
        // hour and minute.
        populateHours(dayNames[0]);
    }

    private void updatePlaybackButtons(PlaybackState state) {
        playButton.setSelected(state == PlaybackState.STATE_PLAYING);
        fastForwardButton.setSelected(state == PlaybackState.STATE_FAST_FORWARD ||
                        state == PlaybackState.STATE_VERY_FAST_FORWARD ||
                        state == PlaybackState.STATE_SUPER_FAST_FORWARD);
        rewindButton.setSelected(state == PlaybackState.STATE_REWIND ||
                        state == PlaybackState.STATE_FAST_REWIND ||
                        state == PlaybackState.STATE_SUPER_FAST_REWIND);

        TextView fwd_speed = findViewById(R.id.btn_archive_playback_forward_speed);
        fwd_speed.setVisibility(state == PlaybackState.STATE_VERY_FAST_FORWARD ||
                state == PlaybackState.STATE_SUPER_FAST_FORWARD ? VISIBLE : GONE);
        // Only the faster forward states get a label: VERY_FAST shows x2 and SUPER_FAST shows x3.
        // Plain FAST_FORWARD only highlights the button.
        fwd_speed.setText(state == PlaybackState.STATE_VERY_FAST_FORWARD ? "x2" :
                (state == PlaybackState.STATE_SUPER_FAST_FORWARD ? "x3" : ""));

        TextView rev_speed = findViewById(R.id.btn_archive_playback_rewind_speed);
        rev_speed.setVisibility(state == PlaybackState.STATE_SUPER_FAST_REWIND ||
                state == PlaybackState.STATE_FAST_REWIND ? VISIBLE : GONE);
        // For rewind, FAST_REWIND shows x2 and SUPER_FAST_REWIND shows x3. Plain REWIND only
        // highlights the button.
        rev_speed.setText(state == PlaybackState.STATE_FAST_REWIND ? "x2" :
                (state == PlaybackState.STATE_SUPER_FAST_REWIND ? "x3" : ""));
    }

    /**
     * Look up the selected day, hour and minute and return its time in millis.
     */
    private long getSelectedTimeMillis() {
        // The day and hour labels are read back from the pickers' displayed values and used as
        // keys into recordingsByDay. The minute is looked up by index in the hour's list, which
        // populateMinutes sorted.
        String day = dayPicker.getDisplayedValues()[dayPicker.getValue()];
        String hour = hourPicker.getDisplayedValues()[hourPicker.getValue()];
        int minuteIndex = minutePicker.getValue();
        MinuteEntry minuteEntry = recordingsByDay.get(day).get(hour).get(minuteIndex);

        // Start playback 3 seconds before the selected minute
        return minuteEntry.timeMillis - 3000L;
    }

    /**
     * Turn a known epoch times into data structure with grouped time labels keyed by day/month,
     * then hours, then minutes.
     */
    @SuppressLint("DefaultLocale")
    private Map<String, Map<String, List<MinuteEntry>>> groupRecordings(TimeRanges ranges) {
        Map<String, Map<String, List<MinuteEntry>>> map = new HashMap<>();
        Calendar calendar = Calendar.getInstance();
        for (Pair<Long, Long> range : ranges.getRanges()) {
            // The loop walks each range in 60,000 ms steps, with both ends included. A range from
            // 10:00:30 to 10:02:30 gives entries at 10:00:30, 10:01:00 and 10:02:00, labelled "0",
            // "1" and "2" under the hour "10h".
            for (long i = range.first; i <= range.second; i += 60 * 1000) {
                calendar.setTimeInMillis(i);
                // The day key is year, day of month, then 1-based month, because Calendar.MONTH
                // counts from zero. toSortedDayArray depends on this field order.
                String day = String.format("%d %d/%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_MONTH), (calendar.get(Calendar.MONTH) + 1));
                Map<String, List<MinuteEntry>> hours = map.get(day);
                if (hours == null) {
                    hours = new HashMap<>();
                    map.put(day, hours);
                }

                String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + "h";
                List<MinuteEntry> minutes = hours.get(hour);
                if (minutes == null) {
                    minutes = new ArrayList<>();
                    hours.put(hour, minutes);
                }

                // The first entry of a range keeps its exact start time, so that playback can
                // begin where the recording actually starts.
                long timestamp = calendar.getTimeInMillis();

                // Every element after the first in a range starts at zero seconds
                if (i != range.first) {
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTimeInMillis(timestamp);
                    calendar2.set(Calendar.SECOND, 0);
                    timestamp = calendar2.getTimeInMillis();
                }

                minutes.add(new MinuteEntry(String.valueOf(calendar.get(Calendar.MINUTE)), timestamp));
            }
        }
        return map;
    }

    /**
     * Sort a set of string labels numerically, return them as an array for populating a NumberPicker.
     */
    private String[] toSortedNumericArray(Set<String> keys) {
        List<String> values = new ArrayList<>(keys);
        Collections.sort(values, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return parseNumber(s1) - parseNumber(s2);
            }

            int parseNumber(String value) {
                // Every non-digit is removed, so "13h" becomes 13. A label with no digits sorts as
                // 0.
                String suffix = value.replaceAll("\\D", ""); // Remove non-digits
                return suffix.isEmpty() ? 0 : Integer.parseInt(suffix);
            }
        });
        return values.toArray(new String[0]);
    }

    /**
     * Sort day labels ("%d %d/%d": year, day of month, month) chronologically.
     */
    private String[] toSortedDayArray(Set<String> keys) {
        List<String> values = new ArrayList<>(keys);
        Collections.sort(values, (s1, s2) -> Integer.compare(dayKey(s1), dayKey(s2)));
        return values.toArray(new String[0]);
    }

    private int dayKey(String label) {
        String[] parts = label.split("\\D+");
        // Splitting on non-digits gives year, day and month. These are packed as year*10000 +
        // month*100 + day, so comparing the integers orders labels chronologically, for example
        // year Y, day D, month M becomes Y*10000 + M*100 + D.
        return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[2]) * 100 + Integer.parseInt(parts[1]);
    }

    private void hideTimeSelector() {
        timeSelectorWrapper.setVisibility(View.GONE);
    }

    private void onDayChanged(NumberPicker picker, int old, int upd) {
        populateHours(dayPicker.getDisplayedValues()[upd]);
    }

    private void onHourChanged(NumberPicker picker, int old, int upd) {
        // The day comes from the day picker's current value, not from the changed picker, since
        // only the hour moved.
        populateMinutes(dayPicker.getDisplayedValues()[dayPicker.getValue()],
                picker.getDisplayedValues()[upd]);
    }

    /**
     * Touching the view restarts the fade of the playback controls.
     */
    private boolean onTouchWakeControls(View view, MotionEvent event) {
        // Cancelling the pending task means it never reaches onPostExecute, so an older timer
        // cannot dim the controls after a newer touch. The new task's onPreExecute restores full
        // opacity at once.
        if (fadeTask != null) {
            fadeTask.cancel(true);
        }
        fadeTask = new FadeTask();
        fadeTask.execute();
        view.performClick();
        // Returning false leaves the touch unconsumed, so the view underneath still gets its
        // normal touch handling.
        return false;
    }

    private void onCalendarClick(View view) {
        showTimeSelector();
    }

    private void onStopClick(View view) {
        hide();
    }

    private void onAudioClick(View view) {
        findViewById(R.id.volume_control_wrapper).setVisibility(View.VISIBLE);
    }

    /**
     * Show the playback view; if canDisplay is set, the controls are shown and an archive session is started.
     */
    public void show(boolean canDisplay) {
        // The started flag makes repeated show calls do nothing until hide runs, so the subscriber
        // is never registered twice.
        if (started) return;
        started = true;

        EventBus.getDefault().register(eventSubscriber);
        playerState = new DeviceEvent(PlaybackState.STATE_STOPPED, false);
        fadeTask = new FadeTask();
        fadeTask.execute();

        // The seek bar's maximum comes from PlaybackManager.getPlaybackMode. The starting level is
        // 0 in silent mode or when display is not allowed, and 5 otherwise. The same level goes to
        // PlaybackManager and to the bar.
        volumeSeekBar.setMax(PlaybackManager.getInstance().getPlaybackMode());
        int volumeLevel = (AppSettings.isSilentMode() || !canDisplay ? 0 : 5);
        PlaybackManager.getInstance().setMode(volumeLevel);
        volumeSeekBar.setProgress(volumeLevel);

        ViewGroup imageBtn = (ViewGroup) audioButton;
        // The audio button's first child is shown as selected whenever the volume is above zero.
        // The seek bar listener keeps it in step after the user drags the bar.
        imageBtn.getChildAt(0).setSelected(volumeLevel != 0);

        if (canDisplay) {
            // The list comes back asynchronously through onGetRecordingsList, which fills the
            // pickers and opens the time selector.
            EncoderServiceHelper.getArchiveRecordingsList();
        }
        setVisibility(View.VISIBLE);
        setControlsVisible(canDisplay);
    }

    /**
     * Call when playback has reached the end of recording, or user wants to stop.
     */
    public void hide() {
        // hide can be triggered by a stop click, a cancel click, a STOPPED state event or an empty
        // recordings list. This guard makes every call after the first do nothing.
        if (!started) return;

        // Both sticky events are removed from the default bus before the subscriber is
        // unregistered.
        EventBus.getDefault().removeStickyEvent(TimeRanges.class);
        EventBus.getDefault().removeStickyEvent(PlaybackState.class);
        EventBus.getDefault().unregister(eventSubscriber);
        playerState = new DeviceEvent(PlaybackState.STATE_STOPPED, false);
        // Playback state goes back to STOPPED and the encoder is told to stop the archive before
        // the listener hears that the view is hidden.
        EncoderServiceHelper.stopArchive();

        if (viewListener != null) {
            viewListener.onPlaybackHidden();
        }

        if (fadeTask != null) {
            fadeTask.cancel(true);
        }

        started = false;
        setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        stopButton = findViewById(R.id.btn_archive_playback_stop);
        playButton = findViewById(R.id.btn_archive_playback_play);
        fastForwardButton = findViewById(R.id.btn_archive_playback_fast_forward);
        rewindButton = findViewById(R.id.btn_archive_playback_rewind);
        calendarButton = findViewById(R.id.btn_archive_playback_calendar);
        audioButton = findViewById(R.id.btn_archive_playback_audio);
        touchSwallower = findViewById(R.id.touch_swallower);
        timeCancelButton = findViewById(R.id.btn_time_selector_cancel);
        timePlayButton = findViewById(R.id.btn_time_selector_play);
        timeSelectorWrapper = findViewById(R.id.wrapper_time_selector);
        playbackControlsWrapper = findViewById(R.id.wrapper_playback_controls);
        volumeSeekBar = findViewById(R.id.volume_seekBar);
        dayPicker = findViewById(R.id.day);
        hourPicker = findViewById(R.id.hour);
        minutePicker = findViewById(R.id.minute);

        dayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onDayChanged(picker, oldVal, newVal));
        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onHourChanged(picker, oldVal, newVal));
        stopButton.setOnClickListener(v -> onStopClick(v));

        playButton.setOnClickListener(v -> {
            // Play acts as a toggle: the button's new selected state decides between resume and
            // pause. Playback-state events may later reset it through updatePlaybackButtons.
            v.setSelected(! v.isSelected());
            if (v.isSelected()) {
                EncoderServiceHelper.resumeArchive();
            } else {
                EncoderServiceHelper.pauseArchive();
            }
        });

        fastForwardButton.setOnClickListener(v -> {
            v.setSelected(true);
            EncoderServiceHelper.fastForwardArchive();
        });

        rewindButton.setOnClickListener(v -> {
            v.setSelected(true);
            EncoderServiceHelper.rewindArchive();
        });

        audioButton.setOnClickListener(v -> onAudioClick(v));

        findViewById(R.id.btn_audio_ok).setOnClickListener(v -> hideVolumeControl(v));
        timePlayButton.setOnClickListener(v -> onTimePlayClick(v));
        timeCancelButton.setOnClickListener(v -> onTimeCancelClick(v));
        touchSwallower.setOnTouchListener((v, event) -> onTouchWakeControls(v, event));
        calendarButton.setOnClickListener(v -> onCalendarClick(v));


        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the mode. The programmatic setProgress in show has
                // already applied the same level.
                if (fromUser) {
                    ViewGroup group = (ViewGroup) audioButton;
                    group.getChildAt(0).setSelected(progress != 0);
                    PlaybackManager.getInstance().setMode(progress);
                }
            }
        });
    }

    public void setViewListener(PlaybackListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Fade playback controls out after a few seconds.
     */
    class FadeTask extends AsyncTask<Object, Object, Object> {

        private boolean finished;

        @Override
        protected Object doInBackground(Object... objects) {
            try {
                Thread.sleep(6000L);
                finished = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            playbackControlsWrapper.setAlpha(finished ? 0.2f : 1.0f);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            playbackControlsWrapper.setAlpha(1.0f);
            finished = false;
        }
    }

    /**
     * Event methods always run on Main thread.
     */
    public class PlaybackEventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onArchivePlaybackOwnershipChanged(final RecordingUpdate state) {
            // A RecordingUpdate only shows or hides the control buttons. It leaves playerState and
            // the overlay's own visibility unchanged.
            setControlsVisible(state.enabled);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onArchivePlaybackStateChanged(DeviceEvent event) {
            playerState = event;
            setControlsVisible(event.flag);
            // When the flag is false, the state is still stored but the controls stay hidden and
            // the buttons are not updated. A STOPPED event with a false flag therefore does not
            // close the overlay.
            if (! event.flag) return;

            PlaybackState state = event.source;
            if (state == PlaybackState.STATE_STOPPED) {
                hide();
            } else {
                updatePlaybackButtons(state);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onGetRecordingsList(final TimeRanges ranges) {
            if (ranges == null) return;

            // An empty list shows a message and closes the overlay, because the pickers need at
            // least one day, hour and minute to index.
            if (ranges.getRanges().isEmpty()) {
                Toast.makeText(getContext(), R.string.archive_playback_no_recordings, Toast.LENGTH_LONG).show();
                hide();
            } else {
                populateDays(ranges);
                showTimeSelector();
            }
        }
    }
}
