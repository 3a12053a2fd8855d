/*
 * Three constant vendor name strings, labelled primary, secondary and tertiary.
 */
package app.core;

public class VendorNames {

	public static final String primaryVendorName = "acme systems";
	public static final String tertiaryVendorName = "contoso mobile";
	public static final String secondaryVendorName = "northwind alarms";

}
