/*
 * Describes camera capture settings that Gson reads from JSON. The nested enum turns aspect ratio
 * strings into constants, and the other fields default to 30 fps, 1280x720, auto IR off with
 * threshold 50, and the external camera on.
 */
package com.lorrevel.configuration.common;

import app.core.defaults.ConfigDefaults;
import com.google.gson.annotations.SerializedName;

public class CameraConfig {

    /**
     * Gson matches constants by their SerializedName, so the JSON value "16:9" becomes ASPECT_16_9
     * and is written back as "16:9"; a string matching neither name is read as null.
     */
    public enum AspectRatio
    {
        @SerializedName("4:3")
        ASPECT_4_3,

        @SerializedName("16:9")
        ASPECT_16_9
    }

    /**
     * The default comes from ConfigDefaults when each instance is constructed.
     */
    @SerializedName("aspect_ratio")
    public AspectRatio aspectRatio = ConfigDefaults.DEFAULT_ASPECT_RATIO;

    @SerializedName("maximum_fps")
    public float maxFps = 30.0F;

    /**
     * The size is one string of width, the letter x and height, as in "1280x720"; nothing here
     * parses or checks it.
     */
    @SerializedName("maximum_width_height")
    public String maxWidthHeight = "1280x720";

    @SerializedName("auto_IR_enabled")
    public boolean autoIREnabled = false;

    @SerializedName("auto_IR_threshold")
    public float autoIRThreshold = 50.0F;

    @SerializedName("image_stabilisation_enabled")
    public boolean imageStabilisationEnabled = false;

    @SerializedName("external_camera_enabled")
    public boolean externalCameraEnabled = true;

    /**
     * aspectRatio prints as the constant name, such as ASPECT_4_3, not as its JSON form "4:3".
     */
    @Override
    public String toString() {
        return "CameraConfig{" +
                "aspectRatio='" + aspectRatio + '\'' +
                ", maxFps=" + maxFps +
                ", maxWidthHeight='" + maxWidthHeight + '\'' +
                ", autoIREnabled=" + autoIREnabled +
                ", autoIRThreshold=" + autoIRThreshold +
                ", imageStabilisationEnabled=" + imageStabilisationEnabled +
                ", externalCameraEnabled=" + externalCameraEnabled +
                '}';
    }
}
