package fentarix;

/**
* An exception thrown when parsing elements, attributes or element text of an XML document fails.
*
*/
class MarketDataParseException extends Exception {
	/**
	 * Declared by IXMLParser.parse. MDImporter's per-file catch handles it, so only the affected
	 * file is skipped.
	 */
	public MarketDataParseException(String message)
	{
		super(message);
	}
}
