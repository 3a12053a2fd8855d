/*
 * Plain Gson-mapped record of one connection profile: bandwidth bounds, frame step and dimension,
 * an audio flag and codec, and channel capacity. With no initialisers, absent keys leave numbers
 * at 0, booleans false and strings null.
 */
package com.lorrevel.configuration.common;

import com.google.gson.annotations.SerializedName;

public class ConnectionProfile2  {

    @SerializedName("profile_name")
    public String profileName;

    @SerializedName("bandwidth_minimum")
    public int bandwidthMinimum;

    @SerializedName("bandwidth_maximum")
    public int bandwidthMaximum;

    @SerializedName("frame_step")
    public int frameStep;

    @SerializedName("frame_dimension")
    public int frameDimension;

    @SerializedName("audio_enabled")
    public boolean audioEnabled;

    @SerializedName("audio_codec")
    public String audioCodec;

    @SerializedName("channel_capacity")
    public int channelCapacity;

}
