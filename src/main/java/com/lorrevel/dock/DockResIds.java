/*
 * Holds three resource ids as int constants. DockService uses NOTIFICATION_ICON as the small icon
 * of its notification.
 */
package com.lorrevel.dock;

/**
 * Class containing flattened references to resource ids.
 */
public final class DockResIds {

    /*------------------------------------------------------------------------------------------------*\
    ** public constants
    \*------------------------------------------------------------------------------------------------*/

    public final static int SPLASH_IMAGE;
    public final static int NOTIFICATION_ICON;
    public final static int DOCK_LOGO;

    /**
     * Because they are assigned in a static block, these are not compile-time constants, so other
     * classes read them at run time.
     */
    static
    {
        SPLASH_IMAGE = 2131165335;
        NOTIFICATION_ICON = 2131165372;
        DOCK_LOGO = 2131165380;
    }
}
