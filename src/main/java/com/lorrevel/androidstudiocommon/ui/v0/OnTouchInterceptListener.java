/*
 * Callback asked on each down event whether to take the gesture.
 */
package com.lorrevel.androidstudiocommon.ui.v0;

public interface OnTouchInterceptListener {

    boolean shouldIntercept();
}
