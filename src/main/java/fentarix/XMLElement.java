package fentarix;

/**
 * Defines the element which may be encountered in Market Data XMl files. 
 */
enum XMLElement{
	DataSeriesSet("DataSeriesSet"), DataSeries("DataSeries"), DynamicProperties("DynamicProperties"),
	/**
	 * The Value element is spelled "V" in the XML, so match on getText rather than on the enum
	 * name.
	 */
	Property("Property"), Dates("Dates"), Date("Date"), Axis("Axis"), Values("Values"), Value("V"), 
	StaticData("StaticData"), Calendars("Calendars"), Calendar("Calendar");
		
	private String text;
	
	XMLElement(String name){
		this.text = name;
	}
	
	String getText(){
		return this.text;
	}
	
	/**
	 * Case-insensitive, so "dataseries" matches DataSeries.
	 */
	boolean matches(String other){
		if(this.text.compareToIgnoreCase(other) == 0) return true;
		return false;
	}
}
