package fentarix;

import java.util.ArrayList;

import prursg.mds.DataSeriesAxis;
import prursg.mds.DataSeriesProperty;
import prursg.mds.DataSeriesValue;

/**
 * Collects one DataSeries element's contents while it is being parsed.
 */
class XMLDataSeries{
	public ArrayList<XMLDataSeriesDate> Dates = null;
	public ArrayList<DataSeriesValue> Values = null;
	public final ArrayList<XMLDataSeriesAxis> xmlAxes = new ArrayList<XMLDataSeriesAxis>();
	public ArrayList<DataSeriesProperty> Properties = null;
	/**
	 * Always the axis added most recently, at any depth.
	 */
	public XMLDataSeriesAxis CurrentAxis = null;
	String Name = null;
	String Purpose = "";
	int Status = Constants.Status;
	
	/**
	 * A null parent adds a top-level axis. Otherwise the new axis nests under parent with Id one
	 * higher, e.g. top-level 1, child 2, grandchild 3.
	 */
	public XMLDataSeriesAxis addAxis(XMLDataSeriesAxis parent, String name, String value){
		if(parent == null){
			CurrentAxis = new XMLDataSeriesAxis(name, value);
			xmlAxes.add(CurrentAxis);
		}
		else{
			CurrentAxis = parent.addAxis(name, value);
		}
		return CurrentAxis;
	}
	
	boolean hasAxis(){return !xmlAxes.isEmpty();}
	
	/**
	 * Holds a {@link DataSeriesAxis} together with its values and nested child axes, as the XML can contain a hierarchical collection of axes.
	 * The Id of a nested axis is the Id of its parent plus one.
	 * @see XMLDataSeriesDate
	 */
	public class XMLDataSeriesAxis{
			/**
			 * Nesting depth: 1 for top-level axes. Sibling axes share the same value.
			 */
			private int Id = 1;
			public final String AxisNValue;
			public DataSeriesAxis Axis = new DataSeriesAxis();
			public ArrayList<DataSeriesValue> Values = new ArrayList<DataSeriesValue>();
			public final ArrayList<XMLDataSeriesAxis> Axes = new ArrayList<XMLDataSeriesAxis>();
			
			//Axes are only created through addAxis
			private XMLDataSeriesAxis(String axisName, String axisValue){
				this.Axis = new DataSeriesAxis();
				this.Axis.Name = axisName;
				this.AxisNValue = axisValue;
			}
			
			boolean hasAxes(){return !Axes.isEmpty();}
			
			private XMLDataSeriesAxis addAxis(String name, String value){
				XMLDataSeriesAxis axis = new XMLDataSeriesAxis(name, value);
				axis.Id = Id + 1;
				Axes.add(axis);
				return axis;
			}
	}

}
