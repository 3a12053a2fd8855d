/*
 * Interception controls implemented by the layout and by the helper it forwards to.
 */
package com.lorrevel.androidstudiocommon.ui.v0;

public interface TouchInterceptable {

    void setInterceptEnabled(boolean isEnabled);

    void setOnTouchInterceptListener(OnTouchInterceptListener listener);
}
