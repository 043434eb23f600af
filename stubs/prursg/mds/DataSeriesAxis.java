/*
 * Stand-in for the MDS library's DataSeriesAxis, which no registry serves: the name of one axis
 * (dimension) of a series.
 */
package prursg.mds;

public class DataSeriesAxis {
	public String Name;
}
