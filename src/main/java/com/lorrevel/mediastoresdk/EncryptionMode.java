/*
 * Defines a closed set of encryption-mode constants whose integer codes are fetched from
 * MediaStoreSDKJNI when the class loads, and maps codes back to constants with swigToEnum. Each
 * constant is built with the name-and-value constructor, and swigValues lists them in declaration
 * order for lookup.
 */
package com.lorrevel.mediastoresdk;

/**
 * Defines the encryption mode.
 */

public final class EncryptionMode
{
    /**
     * Unknown encryption mode.
     */
    public final static EncryptionMode unknown     = new EncryptionMode("unknown", MediaStoreSDKJNI.EncryptionMode_unknown_get());
    /**
     * Media stored in unencrypted mode.
     */
    public final static EncryptionMode unencrypted = new EncryptionMode("unencrypted", MediaStoreSDKJNI.EncryptionMode_unencrypted_get());
    /**
     * Media stored in encrypted format.
     */
    public final static EncryptionMode encrypted   = new EncryptionMode("encrypted", MediaStoreSDKJNI.EncryptionMode_encrypted_get());

    public final int swigValue()
    {
        return swigValue;
    }

    public String toString()
    {
        return swigName;
    }

    public static EncryptionMode swigToEnum(int swigValue)
    {
        // Fast path: when a constant's code equals its index, such as code 1 stored at index 1, it
        // is returned without scanning; otherwise every entry is checked, and an unmatched code
        // throws IllegalArgumentException.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + EncryptionMode.class + " with value " + swigValue);
    }

    private EncryptionMode(String swigName)
    {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    private EncryptionMode(String swigName, int swigValue)
    {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    private EncryptionMode(String swigName, EncryptionMode swigEnum)
    {
        this.swigName = swigName;
        swigValue = swigEnum.swigValue;
        swigNext = swigValue + 1;
    }

    private static EncryptionMode[] swigValues    = { unknown, unencrypted, encrypted };
    /**
     * Its initializer runs after the constants are built, so it ends at zero.
     */
    private static int              swigNext      = 0;
    private final int               swigValue;
    private final String            swigName;
}
