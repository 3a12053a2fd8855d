/*
 * Integer counter confined to an inclusive range from lowerBound to upperBound and starting at
 * lowerBound; setCurrent rejects values outside that range.
 */
package app.util;

public class BoundedCounter {
	private final int lowerBound;
	private final int upperBound;
	private int current = 0;

	public BoundedCounter(int lowerBound, int upperBound) {
		// Requires 0 <= lowerBound <= upperBound; equal bounds allow exactly one value.
		if (lowerBound < 0) {
			throw new IndexOutOfBoundsException("Lower bound cannot be negative");
		}
		if (lowerBound > upperBound) {
			throw new IndexOutOfBoundsException("Lower bound cannot be greater then upper bound");
		}
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		// Replaces the field's initial 0 with the lower bound.
		this.current = this.lowerBound;
	}

	public boolean isAtUpperBound() {
		// Because setCurrent keeps current within range, this is true only when current equals
		// upperBound.
		return current >= upperBound;
	}

	public int getCurrent() {
		return this.current;
	}

	public int getUpperBound() {
		return upperBound;
	}

	public void setCurrent(int newValue) {
		if (newValue < lowerBound) {
			throw new IndexOutOfBoundsException();
		}
		if (newValue > upperBound) {
			throw new IndexOutOfBoundsException();
		}
		this.current = newValue;
	}

	@Override
	public String toString() {
		// The format is [lower>current>upper], e.g. bounds 2 and 10 with current 5 give [2>5>10].
		return new StringBuilder(16).append('[').append(Integer.toString(lowerBound)).append('>').append(Integer.toString(current)).append('>').append(Integer.toString(upperBound)).append(']').toString();
	}
}
