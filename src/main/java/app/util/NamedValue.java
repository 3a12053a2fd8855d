/*
 * Contract for objects that expose a name and its value as strings.
 */
package app.util;

public interface NamedValue {
	public String getName();
	public String getValue();
}
