/*
 * Seven constants, from OPERATOR to UNDEFINED, used as recording trigger values.
 */
package com.lorrevel.encoderlogic.service;

public enum RecordingTrigger {
    OPERATOR,
    REMOTE,
    PRILANO,
    BEACON,
    CONNECTION,
    POST_RECORD,
    UNDEFINED
}
