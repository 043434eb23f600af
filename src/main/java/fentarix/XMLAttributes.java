package fentarix;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;

import org.codehaus.stax2.XMLStreamReader2;

/**
* Wrapper class around the standard {@link Map} implementation to provide getters with specific types.
*
*/
class XMLAttributes{
	private static final Logger logger = Logger.getLogger(XMLAttributes.class.getName());
	/**
	 * Keys are QName.toString() of each attribute, so a namespaced attribute is stored as
	 * "{uri}local".
	 */
	Map<String, String> map;
	
	/**
	 * The reader must be on a START_ELEMENT, or on a single SPACE event just before one.
	 */
	public XMLAttributes(XMLStreamReader2 sr) throws XMLStreamException{
		map = getAttributes(sr);
	}
	
	public void add(String key, String value){
		
	}
	public boolean contains(String key){
		return map.containsKey(key);
	}
	public boolean contains(XMLAttribute key){
		return map.containsKey(key.getText());
	}
	
	public String get(String key){
		return map.get(key);
	}
	
	public String get(XMLAttribute key){
		return map.get(key.getText());
	}
	
	public Date getDate(XMLAttribute key) throws ParseException{
		// The text must match dd/MMM/yyyy, e.g. '1/Jan/1900'; otherwise ParseException is thrown.
		return Constants.dateFormat.parse(map.get(key.getText()));
	}
	
	/**
	 *This method will return a {@link Map} of all of the attributes of the current element
	 * @param sr the {@link XMLStreamReader2} object being used to read the XML document 
	 * @return the {@link Map} containing the attributes of the current element
	 * @throws XMLStreamException 
	 */
	public static Map<String, String> getAttributes(XMLStreamReader2 sr) throws XMLStreamException
	{
		// Advances at most one event, and only past ignorable whitespace. Attribute access needs a
		// START_ELEMENT.
		processSpace(sr);
		logger.fine("Attmpting to retreive attributes from '" + sr.getName().toString() + "'");
		Map<String, String> map = new HashMap<String, String>();
		for(int i = 0; i < sr.getAttributeCount(); i++)
		{
			String key = sr.getAttributeName(i).toString();
			String value = sr.getAttributeValue(i);
			logger.fine("Found, key: '" + key + "', value: '" + value + "'");
			// If a key repeats, the last value wins.
			map.put(key, value);
		}
		return map;
	}

	public static void processSpace(XMLStreamReader2 sr) throws XMLStreamException
	{
		int eventType = sr.getEventType();
		
		// Only SPACE events are skipped; whitespace reported as CHARACTERS is left for the caller.
		if(eventType == XMLStreamConstants.SPACE)
		{
			logger.finer("Event type: SPACE");
			sr.next();
		}
	}

	
}
