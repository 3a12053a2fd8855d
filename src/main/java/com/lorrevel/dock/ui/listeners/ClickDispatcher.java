/*
 * Click listener bound to a fixed position: each click passes that position and the clicked view
 * to the shared callback. One callback can therefore serve many views and still tell them apart.
 */
package com.lorrevel.dock.ui.listeners;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {

    final ClickCallback callback;
    final int position;

    public ClickDispatcher(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback._internalCallbackOnClick(position, view);
    }

    public interface ClickCallback {
        void _internalCallbackOnClick(int position, View view);
    }
}
