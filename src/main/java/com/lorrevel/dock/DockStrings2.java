package com.lorrevel.dock;

/**
 * Class containing flattened references to string resource ids.
 */
public final class DockStrings2 {

    /*------------------------------------------------------------------------------------------------*\
    ** public constants
    \*------------------------------------------------------------------------------------------------*/

    public final static int DOCK_TITLE;

    /**
     * Assigned once here and read as a plain int string resource id.
     */
    static
    {
        DOCK_TITLE = 2131886300;
    }
}
