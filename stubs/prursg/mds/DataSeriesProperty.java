/*
 * Stand-in for the MDS library's DataSeriesProperty, which no registry serves: one named, typed
 * property of a series.
 */
package prursg.mds;

public class DataSeriesProperty {
	public final String Name;
	public final String Type;
	public final String Value;

	public DataSeriesProperty(String name, String type, String value) {
		Name = name;
		Type = type;
		Value = value;
	}
}
