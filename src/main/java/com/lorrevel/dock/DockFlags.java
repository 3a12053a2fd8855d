package com.lorrevel.dock;

/**
 * TRUE_BOXED is the same instance as Boolean.TRUE.
 */
public final class DockFlags {

    /*------------------------------------------------------------------------------------------------*\
    ** public constants
    \*------------------------------------------------------------------------------------------------*/

    // the "true" value as a Boolean
    public final static Boolean TRUE_BOXED = Boolean.TRUE;
}
