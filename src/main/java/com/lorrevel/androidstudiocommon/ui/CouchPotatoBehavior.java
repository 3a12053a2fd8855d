/*
 * Replaces a Snackbar's CoordinatorLayout behavior with one that overrides none of the base
 * Behavior callbacks, so the Snackbar's default behavior is no longer applied.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * A Snackbar behavior that does nothing. Attaching it replaces the Snackbar's default behavior.
 * */
public class CouchPotatoBehavior extends CoordinatorLayout.Behavior<View>
{
    public static void attachBehavior(Snackbar snack)
    {
        ViewGroup.LayoutParams params = snack.getView().getLayoutParams();

        // Only a Snackbar inside a CoordinatorLayout has these params; any other Snackbar is left
        // unchanged.
        if (params instanceof CoordinatorLayout.LayoutParams)
        {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
            layoutParams.setBehavior(new CouchPotatoBehavior());
            // Reassigning the params makes the view request a new layout.
            snack.getView().setLayoutParams(layoutParams);
        }
    }
}
