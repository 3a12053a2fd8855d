package com.lorrevel.encoderlogic.service;

/**
 * This object contains information such as event type and timestamp.
 */
public class EventInfo {
    /**
     * The constructor replaces these defaults. A null type passed in is stored as null.
     */
    private EventType type = EventType.Unknown;
    private long timestamp = 0;

    /**
     * Creates object with given event information.
     *
     * @param type      Event type.
     * @param timestamp Event timestamp.
     */
    EventInfo(EventType type, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }

    public EventType getType() { return type; }
}
