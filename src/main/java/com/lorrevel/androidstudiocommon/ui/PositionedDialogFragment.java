/*
 * An abstract dialog fragment that pins its window to the top-left corner and moves it by an x/y
 * offset. Subclasses provide the content through createContentView. The offset must be set before
 * the view is created, because onCreateView copies it into the window attributes. onStart then
 * sets the dim flag with a zero amount. The instance is retained across configuration changes.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.lorrevel.common.ktx.DialogKt;

@Deprecated
public abstract class PositionedDialogFragment extends DialogFragment {

    private int[] offset = new int[]{0, 0};
    private DialogInterface.OnDismissListener dismissListener = null;
    private int minWidth = 0;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void setOffset(int x, int y) {
        offset = new int[]{x, y};
    }

    /**
     * Offset is measured from the view's on-screen position. A view at (200, 400) that is 80 by 40
     * gives (200 - 40, 400 + 20 - 10) = (160, 410).
     */
    protected void setOffsetFromView(View view) {
        offset = new int[2];
        view.getLocationOnScreen(offset);
        offset[0] -= view.getWidth() / 2;
        offset[1] += (view.getHeight() / 2) - 10;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void showDialog(androidx.fragment.app.FragmentManager fragmentManager) {
        // The tag is the concrete subclass's simple name.
        show(fragmentManager, getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    @SuppressLint("NewApi")
    final public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = DialogKt.requireWindow(requireDialog());
        // Top-left gravity makes params.x and params.y offsets from the top-left of the screen.
        window.setGravity(Gravity.TOP | Gravity.LEFT);

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = offset[0];
        params.y = offset[1];
        window.setAttributes(params);
        // Requesting the no-title feature here comes before any content is set on the window.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The container is replaced with null when the content is created.
        return createContentView(inflater, null, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal handling, and only when a listener was set.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();

        final Window window = DialogKt.requireWindow(requireDialog());
        WindowManager.LayoutParams params = window.getAttributes();

        //  Dim behind the dialog with a zero amount, so the background stays unchanged.
        params.dimAmount = 0;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setMinimumWidth(minWidth);
    }
}
