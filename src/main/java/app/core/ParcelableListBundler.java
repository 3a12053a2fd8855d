/*
 * Converts a list of Parcelables to a Bundle and back, keying each non-null item by its simple
 * class name and a running number.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParcelableListBundler<E extends Parcelable> {

	public Bundle toBundle(ArrayList<E> list) {
		Bundle result = new Bundle();

		if (list != null) {
			int i = 1;
			for (E item : list) {
				if (item != null) {
					// Numbers start at 1 and nulls do not use one: [a, null, b] of class Foo give
					// Foo_1 and Foo_2.
					result.putParcelable(item.getClass().getSimpleName() + "_" + i, item);
					i++;
				}
			}
		}

		return result;
	}

	public ArrayList<E> fromBundle(Bundle bundle) {
		ArrayList<E> result = new ArrayList<>();

		if (bundle != null) {
			// The result follows the Bundle's key-set order, not the numeric suffixes.
			for (String key : bundle.keySet()) {
				E item = bundle.getParcelable(key);
				if (item != null) result.add(item);
			}
		}

		return result;
	}

}
