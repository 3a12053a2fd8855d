/*
 * Event kinds used by EventInfo, whose type field defaults to Unknown.
 */
package com.lorrevel.encoderlogic.service;

/**
 * Event type.
 */
public enum EventType {
    AlertStart,
    AlertEnd,
    LowBattery,
    CameraConnected,
    CameraDisconnected,
    FaceDetected,
    Unknown,
}
