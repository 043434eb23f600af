package fentarix;

/**
 * Defines the attributes which may be used in Market Data XMl files. 
 */

enum XMLAttribute{
	/**
	 * Constant names match the XML attribute names, and getText holds the spelling used as the map
	 * key.
	 */
	purpose("purpose"), status("status"), name("name"), value("value"), date("date"), effectiveDate("effectiveDate"), type("type");
		
	private String text;
	
	XMLAttribute(String name){
		this.text = name;
	}
	
	String getText(){
		return this.text;
	}
	
	/**
	 * Case-insensitive, so "Date" matches date.
	 */
	boolean matches(String other){
		if(this.text.compareToIgnoreCase(other) == 0) return true;
		return false;
	}
}
