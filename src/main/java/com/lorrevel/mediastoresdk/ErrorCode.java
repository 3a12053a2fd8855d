package com.lorrevel.mediastoresdk;

/**
 * Result codes from the native library. Codes from Success to AlreadyExists are numbered in
 * declaration order from zero: Success is 0, DatabaseError 1, AlreadyExists 21. Only FatalError
 * and UnknownError take their values from native code, so inserting or reordering the earlier
 * constants shifts the numbers Java matches against.
 */
public final class ErrorCode
{
    /**
     * The operation was completed successfully
     */
    public final static ErrorCode Success          = new ErrorCode("Success");
    /**
     * A database error occurred
     */
    public final static ErrorCode DatabaseError    = new ErrorCode("DatabaseError");
    /**
     * The request failed as no footage is available to satisfy the request
     */
    public final static ErrorCode NoFootageFound   = new ErrorCode("NoFootageFound");
    /**
     * The requested file was not found
     */
    public final static ErrorCode FileNotFound     = new ErrorCode("FileNotFound");
    /**
     * The requested file was found but is corrupt
     */
    public final static ErrorCode FileCorrupt      = new ErrorCode("FileCorrupt");
    /**
     * The requested GOP was not found
     */
    public final static ErrorCode GopNotFound      = new ErrorCode("GopNotFound");
    /**
     * Decryption of the data failed
     */
    public final static ErrorCode DecryptionFailed = new ErrorCode("DecryptionFailed");
    /**
     * An error occurred during reading or creating a file.
     */
    public final static ErrorCode FileSystemError  = new ErrorCode("FileSystemError");
    /**
     * An exception was encountered
     */
    public final static ErrorCode ExceptionError   = new ErrorCode("ExceptionError");
    /**
     * The JSON cannot be parsed
     */
    public final static ErrorCode JsonError        = new ErrorCode("JsonError");
    /**
     * The password is invalid
     */
    public final static ErrorCode InvalidPassword  = new ErrorCode("InvalidPassword");
    /**
     * The client is not authenticated
     */
    public final static ErrorCode NotAuthenticated = new ErrorCode("NotAuthenticated");
    /**
     * One or more of the parameters is invalid
     */
    public final static ErrorCode InvalidParams    = new ErrorCode("InvalidParams");
    /**
     * The API request is invalid
     */
    public final static ErrorCode InvalidRequest   = new ErrorCode("InvalidRequest");
    /**
     * The request failed
     */
    public final static ErrorCode RequestFailed    = new ErrorCode("RequestFailed");
    /**
     * API response does not match what was expected
     */
    public final static ErrorCode InvalidResponse  = new ErrorCode("InvalidResponse");
    /**
     * The request was unauthorized
     */
    public final static ErrorCode Unauthorized     = new ErrorCode("Unauthorized");
    /**
     * The service is already in use
     */
    public final static ErrorCode ServiceInUse     = new ErrorCode("ServiceInUse");
    /**
     * The API version does not match what was expected
     */
    public final static ErrorCode InvalidVersion   = new ErrorCode("InvalidVersion");
    /**
     * An error occurred whilst interacting with the disk file system
     */
    public final static ErrorCode DiskError        = new ErrorCode("DiskError");
    /**
     * The service name is invalid
     */
    public final static ErrorCode InvalidService   = new ErrorCode("InvalidService");
    /**
     * The value already exists
     */
    public final static ErrorCode AlreadyExists    = new ErrorCode("AlreadyExists");
    /**
     * A fatal error was encountered.
     */
    public final static ErrorCode FatalError       = new ErrorCode("FatalError", MediaStoreSDKJNI.ErrorCode_FatalError_get());
    /**
     * An unknown error was encountered.
     */
    public final static ErrorCode UnknownError     = new ErrorCode("UnknownError", MediaStoreSDKJNI.ErrorCode_UnknownError_get());

    public final int swigValue()
    {
        return swigValue;
    }

    public String toString()
    {
        return swigName;
    }

    public static ErrorCode swigToEnum(int swigValue)
    {
        // Indexes directly when a code's value equals its array position, which holds for Success
        // through AlreadyExists. FatalError and UnknownError are reached by the scan unless their
        // native values are 22 and 23.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + ErrorCode.class + " with value " + swigValue);
    }

    /**
     * Relies on swigNext still holding its default 0 when the first constant is built, because
     * static fields initialize in textual order.
     */
    private ErrorCode(String swigName)
    {
        this.swigName = swigName;
        swigValue = swigNext++;
    }

    private ErrorCode(String swigName, int swigValue)
    {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    private ErrorCode(String swigName, ErrorCode swigEnum)
    {
        this.swigName = swigName;
        swigValue = swigEnum.swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Array order follows declaration order, which keeps the fast path in swigToEnum valid.
     */
    private static ErrorCode[] swigValues      = { Success, DatabaseError, NoFootageFound, FileNotFound, FileCorrupt, GopNotFound, DecryptionFailed, FileSystemError, ExceptionError, JsonError, InvalidPassword, NotAuthenticated, InvalidParams, InvalidRequest, RequestFailed, InvalidResponse, Unauthorized, ServiceInUse, InvalidVersion, DiskError, InvalidService, AlreadyExists, FatalError, UnknownError };
    /**
     * Runs after every constant is built, so resetting to 0 here does not change their values.
     */
    private static int             swigNext       = 0;
    private final int              swigValue;
    private final String           swigName;
}
