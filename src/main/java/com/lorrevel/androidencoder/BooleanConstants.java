package com.lorrevel.androidencoder;

/**
 * Autoboxing uses Boolean.valueOf, so each alias is the same object as the value it names.
 */
public final class BooleanConstants {
    public static final Boolean FALSE_VALUE = false;
    public static final Boolean TRUE_VALUE = true;
    public static final Boolean TRUE_ALIAS = TRUE_VALUE;
    public static final Boolean FALSE_ALIAS = FALSE_VALUE;
    /** Feature switches: face recognition key, archive encryption row, RTMPS secure row. */
    public static final Boolean DEFAULT_VALUE = TRUE_VALUE;
    public static final Boolean ENCRYPTED_ARCHIVE_ENABLED = TRUE_VALUE;
    public static final Boolean SUPPORT_RTMPS = TRUE_VALUE;
}
