package com.lorrevel.androidencoder;

/**
 * Autoboxing uses Boolean.valueOf, so each alias is the same object as the value it names.
 */
public final class BooleanConstants {
    public static final Boolean FALSE_VALUE = false;
    public static final Boolean TRUE_VALUE = true;
    public static final Boolean TRUE_ALIAS = TRUE_VALUE;
    public static final Boolean FALSE_ALIAS = FALSE_VALUE;
}
