/*
 * Shows recording and storage status in two child TextViews with ids rec and storage. setState
 * reduces seven flags to two integer codes, and updateIndicators maps each code to text,
 * background and visibility. onFinishInflate draws the initial codes once the children exist. A
 * full or failed storage hides the recording label.
 */
package com.lorrevel.androidencoder.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings.AppSettings;

import com.lorrevel.androidencoder.R;

@SuppressLint("AppCompatCustomView")
public class RecordingIndicator extends LinearLayout
{
    /**
     * 0 not recording, 1 recording, 2 pre-recording, 3 post-recording, 4 not licensed.
     */
    private int recordingState = 0;
    /**
     * 0 normal, 1 full, 2 almost full, 3 storage failure.
     */
    private int storageState = 0;

    public RecordingIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Looks up the children on every call, so it must run after inflation; before that
     * findViewById returns null.
     */
    private void updateIndicators()
    {
        TextView rec = findViewById(R.id.rec);
        TextView storage = findViewById(R.id.storage);

        switch (recordingState)
        {
            case 1:
                rec.setText(R.string.status_recording);
                rec.setBackgroundResource(R.drawable.background_recording_on);
                break;
            case 2:
                rec.setText(R.string.status_pre_recording);
                rec.setBackgroundResource(R.drawable.background_pre_recording_on);
                break;
            case 3:
                rec.setText(R.string.status_post_recording);
                rec.setBackgroundResource(R.drawable.background_pre_recording_on);
                break;
            case 4:
                rec.setText(getResources().getString(R.string.status_recording_not_licensed));
                rec.setBackgroundResource(R.drawable.background_not_licence);
                break;
            case 0:
            default:
                rec.setText(R.string.status_not_recording);
                rec.setBackgroundResource(R.drawable.background_recording_off);
                break;
        }

        // Runs after the recording switch and sets rec's visibility, so full or failed storage
        // hides rec whatever its code.
        switch (storageState)
        {
            case 1:
                storage.setVisibility(VISIBLE);
                storage.setText(R.string.status_recording_full);
                storage.setBackgroundResource(R.drawable.background_recording_on);
                rec.setVisibility(GONE);
                break;
            case 2:
                storage.setVisibility(VISIBLE);
                storage.setText(R.string.status_recording_almost_full);
                storage.setBackgroundResource(R.drawable.background_recording_on);
                rec.setVisibility(VISIBLE);
                break;
            case 3:
                storage.setVisibility(VISIBLE);
                storage.setText(R.string.status_recording_storage_failure);
                storage.setBackgroundResource(R.drawable.background_recording_on);
                rec.setVisibility(GONE);
                break;
            case 0:
            default:
                storage.setVisibility(GONE);
                rec.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * A missing licence overrides every other flag. Post-recording wins when its on-screen setting
     * is on; pre-recording counts only while not recording. Example: recording with post-recording
     * set and the post setting off skips the first three branches and gives 0. For storage,
     * failure beats full, and full beats almost full.
     */
    public void setState(boolean licenced, boolean isRecording, boolean isPreRecording, boolean isPostRecording,
                         boolean isStorageFull, boolean isStorageAlmostFull, boolean isStorageFailure)
    {
        if(!licenced)
        {
            recordingState = 4; // Not licensed
        }
        else
        {
            if (isPostRecording && AppSettings.isShowPostRecordingStatusOnScreen())
            {
                recordingState = 3; // Post recording
            }
            else if (!isRecording && isPreRecording && AppSettings.isShowPreRecordingStatusOnScreen())
            {
                recordingState = 2; // Pre recording
            }
            else if (isRecording && !isPostRecording)
            {
                recordingState = 1; // Recording
            }
            else
            {
                recordingState = 0; // Off-Not recording
            }
        }

        if(isStorageFailure)
        {
            storageState = 3; // Storage failure
        }
        else if(isStorageFull)
        {
            storageState = 1; // Full
        }
        else if(isStorageAlmostFull)
        {
            storageState = 2; // Almost full
        }
        else
        {
            storageState = 0; // Normal
        }

        updateIndicators();
    }

    @Override
    protected void onFinishInflate()
    {
        // Draws the default codes (0, 0) as soon as the child views are present.
        super.onFinishInflate();
        updateIndicators();
    }
}
