/*
 * Callback that receives an AudioPacket on recording changes and a PlanarFrame on descriptor
 * changes.
 */
package com.lorrevel.encoderlogic.service;

import app.camera.frame.PlanarFrame;
import app.media.audio.AudioPacket;

public interface RecordingEventListener {
    void onRecordingChanged(AudioPacket event);
    void onDescriptorsChanged(PlanarFrame yuv420Frame);
}
