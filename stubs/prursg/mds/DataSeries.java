/*
 * Stand-in for the MDS library's DataSeries, which no registry serves: one series for one data
 * date, as XMLDataSeriesSetParser builds it and DataSeriesDao writes it.
 */
package prursg.mds;

import java.util.ArrayList;
import java.util.Date;

public class DataSeries {
	public String Name;
	public Date DataDate;
	public Date EffectiveDate;
	public int Status;
	public String Purpose;
	public ArrayList<DataSeriesProperty> Properties;
	public ArrayList<DataSeriesValue> Values;
	public ArrayList<DataSeriesAxis> Axes = new ArrayList<DataSeriesAxis>();
}
