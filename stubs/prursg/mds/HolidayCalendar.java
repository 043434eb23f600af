/*
 * Stand-in for the MDS library's HolidayCalendar, which no registry serves: a named calendar and
 * its holiday dates.
 */
package prursg.mds;

import java.util.ArrayList;
import java.util.Date;

public class HolidayCalendar {
	public String Name;
	public ArrayList<Date> Holidays = new ArrayList<Date>();
}
