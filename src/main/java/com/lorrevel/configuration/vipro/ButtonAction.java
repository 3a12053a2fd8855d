/*
 * Gson-mapped binding of a hardware key code to an action name. The Action enum lists the action
 * names. The binding keeps the action as a String, not as the enum, so it is compared through
 * Action.name().
 */
package com.lorrevel.configuration.vipro;

import com.google.gson.annotations.SerializedName;

public class ButtonAction
{
    public enum Action
    {
        @SerializedName("DEFAULT")
        DEFAULT,

        @SerializedName("DISABLED")
        DISABLED,

        @SerializedName("RECORDING_START_STOP")
        RECORDING_START_STOP,

        @SerializedName("SOS")
        SOS,

        @SerializedName("FACE_RECOGNITION")
        FACE_RECOGNITION,

        @SerializedName("SNAPSHOT")
        SNAPSHOT,

        @SerializedName("SILENT_MODE")
        SILENT_MODE,

        @SerializedName("IR_LED")
        IR_LED,

        @SerializedName("BOOKMARK")
        BOOKMARK,

        //=========================================================================================
        //  START/STOP actions

        @SerializedName("RECORDING_START")
        RECORDING_START,

        /**
         * Paired START/STOP constants name each edge of a toggle separately, alongside the single
         * toggle forms above.
         */
        @SerializedName("RECORDING_STOP")
        RECORDING_STOP,

        @SerializedName("SOS_START")
        SOS_START,

        @SerializedName("SOS_STOP")
        SOS_STOP,

        @SerializedName("SILENT_MODE_START")
        SILENT_MODE_START,

        @SerializedName("SILENT_MODE_STOP")
        SILENT_MODE_STOP,

        @SerializedName("IR_LED_START")
        IR_LED_START,

        @SerializedName("IR_LED_STOP")
        IR_LED_STOP
    }

    @SerializedName("key_code")
    public int keyCode;

    /**
     * Because this is a String, Gson keeps any value as read, including names that are not in
     * Action.
     */
    @SerializedName("action")
    public String action;

    /**
     * Defaults to key code 0 bound to the name DEFAULT.
     */
    public ButtonAction()
    {
        keyCode = 0;
        action = Action.DEFAULT.name();
    }

    /**
     * The action string is stored as given and is not checked against Action.
     */
    public ButtonAction(int keyCode, String action)
    {
        this.keyCode = keyCode;
        this.action = action;
    }

    @Override
    public String toString()
    {
        return "ButtonAction{" +
                "keyCode=" + keyCode +
                ", actions=" + action +
                '}';
    }
}
