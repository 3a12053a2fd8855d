/*
 * Pops the back stack rather than navigating forward: with the default id of -1 it pops one entry,
 * otherwise it pops back to the given destination and keeps it.
 */
package com.lorrevel.dock.navigation;

import androidx.navigation.NavController;

public class PopBackStack extends PopToDestination {
	
	public PopBackStack() {
	}
	
	public PopBackStack(int destinationId) {
		super(destinationId);
	}

	@Override
	protected void popTo(NavController controller) {
		if (destinationId == -1) {
			controller.popBackStack();
		}
		else {
			controller.popBackStack(destinationId, false);
		}
	}
}
