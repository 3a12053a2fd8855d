/*
 * Holds a target destination id and applies it to a fragment's NavController. popFromFragment
 * looks up the controller and calls popTo, which subclasses override to change what happens.
 * Lookup or navigation failures that raise IllegalArgumentException are swallowed, so the call
 * then does nothing.
 */
package com.lorrevel.dock.navigation;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

public class PopToDestination {
	
	public final int destinationId;

	public PopToDestination() {
		// -1 marks "no destination"; PopBackStack reads it as "pop one entry".
		destinationId = -1;
	}
	
	public PopToDestination(int destinationId) {
		this.destinationId = destinationId;
	}

	public void popFromFragment(Fragment fragment) {
		try {
			NavController controller = NavHostFragment.findNavController(fragment);
			popTo(controller);
		}
		catch (IllegalArgumentException e) {
			// ignore
		}
	}

	protected void popTo(NavController controller) {
		try {
			controller.navigate(destinationId);
		}
		catch (IllegalArgumentException e) {
			// ignore
		}
	}

}
