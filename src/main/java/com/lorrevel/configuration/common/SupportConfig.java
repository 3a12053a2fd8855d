/*
 * Support and diagnostics settings that Gson reads from JSON: a config version label defaulting to
 * "Dev", a log level, a device log interval in minutes, and crash-reporting and engineering-mode
 * flags. The log level and both flags default to off.
 */
package com.lorrevel.configuration.common;

import com.google.gson.annotations.SerializedName;

public class SupportConfig {
    /**
     * Gson reads JSON values such as "Log_Debug" into the matching constant; any other string
     * becomes null.
     */
    public enum LogLevel{
        @SerializedName("Log_Off")
        LOG_OFF,
        @SerializedName("Log_Verbose")
        LOG_VERBOSE,
        @SerializedName("Log_Debug")
        LOG_DEBUG,
        @SerializedName("Log_Info")
        LOG_INFO,
        @SerializedName("Log_Warning")
        LOG_WARNING,
        @SerializedName("Log_Error")
        LOG_ERROR
    };

    @SerializedName("config_version")
    public String configVersion = "Dev";

    @SerializedName("log_level")
    public LogLevel logLevel = LogLevel.LOG_OFF;

    /**
     * The interval is in minutes, so the default of 1 means one minute.
     */
    @SerializedName("device_log_frequency_minutes")
    public int deviceLogFrequencyMinutes = 1;

    @SerializedName("crashlytics_enabled")
    public boolean crashlyticsEnabled = false;

    /**
     * The JSON key is eng_opt_enabled, while the field uses the engineeringMode name.
     */
    @SerializedName("eng_opt_enabled")
    public boolean engineeringModeEnabled = false;


    /**
     * logLevel prints as the constant name, such as LOG_OFF, not as its JSON form "Log_Off", and
     * all values are quoted.
     */
    @Override
    public String toString() {
        return "{" +
                "\"SupportConfig\":{" +
                "\"configVersion\":\"" + configVersion + '\"' +
                ", \"logLevel\":\"" + logLevel + '\"' +
                ", \"deviceLogFrequency\":\"" + deviceLogFrequencyMinutes + '\"' +
                ", \"isCrashlyticsEnabled\":\"" + crashlyticsEnabled + '\"' +
                ", \"isEngineeringModeEnabled\":\"" + engineeringModeEnabled + '\"' +
                "}}";
    }

}
