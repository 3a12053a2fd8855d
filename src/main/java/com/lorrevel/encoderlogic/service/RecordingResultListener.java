/*
 * Single-method callback that is handed an AudioPacket as its result.
 */
package com.lorrevel.encoderlogic.service;

import app.media.audio.AudioPacket;

public interface RecordingResultListener {
    void onResult(AudioPacket result);
}
