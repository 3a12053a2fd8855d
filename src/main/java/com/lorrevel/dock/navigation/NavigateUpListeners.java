/*
 * Builds a click listener that pops one entry off the back stack of the NavController owning the
 * clicked view.
 */
package com.lorrevel.dock.navigation;

import android.view.View;

import androidx.navigation.Navigation;

public class NavigateUpListeners {

	public static View.OnClickListener navigateUpListener() {
		return v -> Navigation.findNavController(v).popBackStack();
	}
}
