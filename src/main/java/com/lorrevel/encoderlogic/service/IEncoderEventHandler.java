package com.lorrevel.encoderlogic.service;

/**
 * Encoder pipeline events that EncoderService handles besides its listener interfaces.
 */
public interface IEncoderEventHandler {
    void onEncoderIdle();

    void onBufferOverflow();

    void onVideoInputSelected(int index);

    void onDimensionsChanged(int width, int height, boolean widthLarger, int aspectRatio);

    void onWifiStateChanged(boolean wifiWasEnabled, int wifiApState);
}
