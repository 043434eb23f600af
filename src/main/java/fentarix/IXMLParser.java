package fentarix;

import java.text.ParseException;

import javax.xml.stream.XMLStreamException;

import org.codehaus.stax2.XMLStreamReader2;

/**
 * Interface implemented by objects capable of parsing a {@link XMLStreamReader2} document.
 *
 */
public interface IXMLParser 
{
    /**
     * @param sr the stream reader to be used to read elements from an XML document
     */
    public void parse(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException;
}
