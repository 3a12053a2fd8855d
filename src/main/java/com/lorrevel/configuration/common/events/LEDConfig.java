/*
 * LED setting for an event, ranked against other settings. Only state is serialized. Gson skips
 * transient fields, so group, priority and color must be set in code before compareTo or equals
 * can run.
 */
package com.lorrevel.configuration.common.events;

import com.google.gson.annotations.SerializedName;

public class LEDConfig implements Comparable<LEDConfig> {
    public transient EventsConfig.EventGroup group;
    public transient Integer priority;
    public transient LEDColor color;

    @SerializedName("state")
    public LEDState state;

    public LEDConfig() {}

    public LEDConfig(LEDState state) {
        this.state = state;
    }

    @Override
    public int compareTo(LEDConfig otherObject) {
        // Score is priority * 100 + group ordinal. For example, priority 2 with BATTERY (ordinal
        // 4) scores 204. There are seven groups, so the ordinal only breaks ties between equal
        // priorities. Both priority and group must be non-null here.
        Integer thisObjectScore = priority * 100 + group.ordinal();
        Integer otherObjectScore = otherObject.priority * 100 + otherObject.group.ordinal();

        // The operands are swapped, so higher scores sort first: 204 comes before 103.
        return otherObjectScore.compareTo(thisObjectScore);
    }

    @Override
    public boolean equals(Object o ){
        if (o == null){
            return false;
        }

        // Two LEDConfigs are equal whenever their scores match, whatever their state or color.
        if(o instanceof LEDConfig){
            return ((LEDConfig) o).compareTo(this) == 0;
        }

        return super.equals(o);
    }

    @Override
    public String toString() {
        StringBuilder states = new StringBuilder();
        states.append("LEDConfig{");
        states.append("group=")
                .append(group)
                .append("(")
                .append(group == null ? "" : group.ordinal())
                .append(")")
                .append(", priority=")
                .append(priority)
                .append(", color='")
                .append(color)
                .append('\'');
        states.append(", state='")
                .append(state)
                .append('\'');

        states.append('}');

        return states.toString();
    }

    public enum LEDState {
        @SerializedName("OFF")
        OFF,

        @SerializedName("ON")
        ON,

        /**
         * In JSON these are written as SLOW and FAST, not as the constant names.
         */
        @SerializedName("SLOW")
        BLINKING_SLOW,

        @SerializedName("FAST")
        BLINKING_FAST
    }

    public enum LEDColor {
        @SerializedName("RED")
        RED,
        @SerializedName("GREEN")
        GREEN,
        @SerializedName("FLASH")
        FLASH,
        @SerializedName("IR")
        IR,
        @SerializedName("BLUE")
        BLUE
    }
}
