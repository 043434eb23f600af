/*
 * Stand-in for the MDS library's DataSeriesValue, which no registry serves: one value of a series
 * with the values of up to five axes it sits on (null where unused).
 */
package prursg.mds;

public class DataSeriesValue {
	public double Value;
	public String Axis1Value, Axis2Value, Axis3Value, Axis4Value, Axis5Value;

	public DataSeriesValue() {
	}

	public DataSeriesValue(double value, String axis1Value, String axis2Value, String axis3Value, String axis4Value, String axis5Value) {
		Value = value;
		Axis1Value = axis1Value;
		Axis2Value = axis2Value;
		Axis3Value = axis3Value;
		Axis4Value = axis4Value;
		Axis5Value = axis5Value;
	}
}
