/*
 * Shared values: the dd/MMM/yyyy pattern for XML dates, under which '1/Jan/1900' parses as 1
 * January 1900, and other defaults.
 */
package fentarix;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class Constants {
	public static final int Status = 1;
	public static final DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy");
	public static final String defaultEffectiveDate = "1/Jan/1900";
	public static final String defaultPropertyType = "string";
}
