package fentarix;

import prursg.mds.DataSeries;
import prursg.mds.HolidayCalendar;

/**
 * Interface to handle situations where a populated object is returned by some work performed by another object. For example a {@link DataSeries} would be passed on by an {@link IXMLParser} object.
 *
 */
public interface IEventHandler {

	/**
	 * Handles the {@link DataSeries} object passed to it.
	 * @param ds the object carrying information of interest
	 */
	public void onParsedDataSeries(DataSeries ds);
	
	/**
	 * Handles the {@link HolidayCalendar} object passed to it.
	 * @param hc the object carrying information of interest
	 */
	public void onParsedCalendar(HolidayCalendar hc);
}
