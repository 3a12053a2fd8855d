/*
 * Four alert choices: sound, vibration, both or neither.
 */
package com.lorrevel.configuration.common.events;

public enum SoundVibrationValue {
    DISABLED,
    SOUND_ONLY,
    VIBRATION_ONLY,
    SOUND_AND_VIBRATION
}
