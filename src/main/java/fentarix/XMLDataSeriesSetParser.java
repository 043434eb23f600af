/*
 * Reads a market data XML stream event by event, turns each DataSeries element into one DataSeries
 * per date, and hands those series to the bound IEventHandler as soon as each element closes.
 * Parsing is recursive descent, with one method per element kind. Most of these methods start on
 * their element's start tag and return with the reader one event past its end tag, so callers
 * carry on from the current event without calling next themselves. Between elements the container
 * loops skip only SPACE events, and any other unexpected element or event raises
 * MarketDataParseException. A DataSeries carries Dates plus either flat Values or a tree of up to
 * three Axis levels whose leaf Values line up by position with the Dates. bind must be called
 * before parse.
 */
package fentarix;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;

import org.codehaus.stax2.XMLStreamReader2;

import fentarix.XMLDataSeries.XMLDataSeriesAxis;
import prursg.mds.DataSeries;
import prursg.mds.DataSeriesAxis;
import prursg.mds.DataSeriesProperty;
import prursg.mds.DataSeriesValue;

public class XMLDataSeriesSetParser implements IEventBinder, IXMLParser {
private static final Logger logger=Logger.getLogger(XMLDataSeriesSetParser.class.getName());
    ArrayList<DataSeries> dataSeriesSet = new ArrayList<DataSeries>();
    /**
     * Receives every DataSeries that is built, one call per date. It is set only through bind and
     * is used without a null check in processDataSeriesSet, so a parse that reaches a DataSeries
     * element before bind has run fails with a NullPointerException.
     */
    IEventHandler eventHandler;

    /**
     * Replaces any earlier handler; series parsed after this call go only to the new one.
     */
    public void bind(IEventHandler eh) {
        eventHandler = eh;
    }
 
    /**
     * Each turn of the loop passes one event to parseStream, or the whole of a DataSeriesSet when
     * parseStream meets one. The loop stops when the reader reports no more events. Exceptions
     * from any level propagate unchanged, so the handler may already have received the series that
     * closed before the failure.
     */
    public void parse(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
        while (sr.hasNext()) {
            parseStream(sr);

        }
    }

    /**
     * Top-level dispatcher. Only a DataSeriesSet start tag is acted on, any other start tag aborts
     * the parse, and every non-element event is only logged at FINER.
     */
    private void parseStream(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {

        // The method advances before it reads the type, so the reader's current event is stepped
        // over without being inspected. After processDataSeriesSet returns, the event it left the
        // reader on, the one after the set's end tag, is skipped the same way.
        sr.next();
        int eventType = sr.getEventType();
        switch (eventType) {
            case XMLStreamConstants.START_ELEMENT:
                logger.finer("Event type: START_ELEMENT");
                // QName.toString gives the braced namespace form when the element has a namespace,
                // and XMLElement.matches compares against that whole string.
                String elem = sr.getName().toString();
                logger.finer("Processing :'" + elem + "'");
                if (XMLElement.DataSeriesSet.matches(elem)) {
                    processDataSeriesSet(sr);
                } else {
                    logger.severe("Unexpected element '" + elem + "'");
                    throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                }
                break;
            case XMLStreamConstants.END_ELEMENT:
                logger.finer("Event type: END_ELEMENT");
                logger.finer("Processing :'" + sr.getName().toString() + "'");
                break;
            case XMLStreamConstants.PROCESSING_INSTRUCTION:
                logger.finer("Event type: PROCESSING_INSTRUCTION");
                break;
            case XMLStreamConstants.CHARACTERS:
                logger.finer("Event type: CHARACTERS");
                break;
            case XMLStreamConstants.COMMENT:
                logger.finer("Event type: COMMENT");
                break;
            case XMLStreamConstants.SPACE:
                logger.finer("Event type: SPACE");
                break;
            case XMLStreamConstants.START_DOCUMENT:
                logger.finer("Event type: START_DOCUMENT");
                break;
            case XMLStreamConstants.END_DOCUMENT:
                logger.finer("Event type: END_DOCUMENT");
                break;
            case XMLStreamConstants.ENTITY_REFERENCE:
                logger.finer("Event type: ENTITY_REFERENCE");
                break;
            case XMLStreamConstants.ATTRIBUTE:
                logger.finer("Event type: ATTRIBUTE");
                break;
            case XMLStreamConstants.DTD:
                logger.finer("Event type: DTD");
                break;
            case XMLStreamConstants.CDATA:
                logger.finer("Event type: CDATA");
                break;
            case XMLStreamConstants.NAMESPACE:
                logger.finer("Event type: NAMESPACE");
                break;
            case XMLStreamConstants.NOTATION_DECLARATION:
                logger.finer("Event type: NOTATION_DECLARATION");
                break;
            case XMLStreamConstants.ENTITY_DECLARATION:
                logger.finer("Event type: ENTITY_DECLARATION");
                break;
            // Reached only for event codes outside the standard StAX constants; it logs the code
            // and carries on rather than throwing.
            default:
                logger.severe("Unknown event type: '" + eventType+"'");
        }
    }

    /**
     * Entered on the DataSeriesSet start tag. Each nested DataSeries is expanded and its series
     * are sent to the handler at once, so nothing is held back across series. Returns when the
     * matching end tag is seen, with the reader one event past it.
     */
    private ArrayList<DataSeries> processDataSeriesSet(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
        XMLAttributes attributes = new XMLAttributes(sr);
        // These asserts run only when the JVM has assertions enabled; otherwise a missing name or
        // date attribute is not checked at this point.
        assert (attributes.contains(XMLAttribute.name));
        assert (attributes.contains(XMLAttribute.date));
        logger.info("Processing data series set: '" + attributes.get(XMLAttribute.name) + "', dated '" + attributes.getDate(XMLAttribute.date)+"'");
        // Steps off the start tag so the loop begins on the first child event. The loop itself
        // advances only on SPACE and relies on each child method to leave the reader on the next
        // unread event.
        sr.next();
        while (sr.hasNext()) {

            int eventType = sr.getEventType();
            String elem;
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    logger.finer("Event type: START_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.DataSeries.matches(elem)) {
                        // processDataSeries returns one DataSeries per Date, so a series with
                        // three dates gives three handler calls here, in date order.
                        ArrayList<DataSeries> dataSeries = processDataSeries(sr);
                        for (DataSeries series : dataSeries) {
                            eventHandler.onParsedDataSeries(series);
                        }
                    } else {
                        logger.severe("Unexpected element detected whilst processing data series set. Expecting Data Series, got '" + elem + "'");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    logger.finer("Event type: END_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    // Any other end tag here means a child was not closed where expected, and it
                    // is reported rather than skipped.
                    if (XMLElement.DataSeriesSet.matches(elem)) {
                        sr.next();
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing data series dates");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    return dataSeriesSet;
                // Only SPACE is skipped between DataSeries elements. Whitespace reported as
                // CHARACTERS, comments and processing instructions fall through to the default
                // branch and abort the parse.
                case XMLStreamConstants.SPACE:
                    logger.finer("Event type: SPACE");
                    sr.next();
                    continue;
                default:
                    logger.severe("Unexpected event type: '" + eventType + "'");
                    debugEventType(sr);
                    throw new MarketDataParseException("Unexpected event: '" + eventType + "'");
            }
        }
        // Reached only if the stream ends before the set's end tag. Unlike processDataSeries, this
        // returns instead of throwing.
        return dataSeriesSet;
    }

    /**
     * Entered on a DataSeries start tag. It collects Dates, flat Values, Axis trees and
     * DynamicProperties into an XMLDataSeries, with the Axis elements coming after the other
     * children (see processAxes). Once the end tag is reached it expands the collected data
     * through constructDataSeries.
     */
    private ArrayList<DataSeries> processDataSeries(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
    	XMLDataSeries xds = new XMLDataSeries();
        XMLAttributes attributes = new XMLAttributes(sr);
        assert (attributes.contains(XMLAttribute.name));

        xds.Name = attributes.get(XMLAttribute.name);
        logger.info("Procesing data series: '" + xds.Name+"'");
        if (attributes.contains(XMLAttribute.status)) {
            // Integer.parseInt throws an unchecked NumberFormatException for a non-integer status,
            // and that exception leaves the parse. Without the attribute, Status keeps whatever
            // XMLDataSeries starts it with.
            xds.Status = Integer.parseInt(attributes.get(XMLAttribute.status));
        }
        if (attributes.contains(XMLAttribute.purpose)) {
            xds.Purpose = attributes.get(XMLAttribute.purpose);
        }
        // Moves past the start tag, whose attributes have already been read.
        sr.next();
        while (sr.hasNext()) {

            int eventType = sr.getEventType();
            String elem;
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    logger.finer("Event type: START_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Dates.matches(elem)) {
                        xds.Dates = processDates(sr);
                    } else if (XMLElement.Values.matches(elem)) {
                        // Values directly under the data series, used when it has no axes
                        xds.Values = processValues(sr);
                    }else if (XMLElement.Axis.matches(elem)) {
                        // A null parent marks this Axis as top level. processAxes keeps consuming
                        // sibling Axis elements until it meets this DataSeries' end tag, which it
                        // leaves for the END_ELEMENT branch below. A Dates or DynamicProperties
                        // element after an Axis therefore raises an error inside processAxes, and
                        // a Values element there is stored on the current axis, not on the series.
                        processAxes(sr,xds,null);
                    } else if (XMLElement.DynamicProperties.matches(elem)) {
                        // A second DynamicProperties, Dates or Values element replaces the earlier
                        // list instead of adding to it.
                        xds.Properties = processDynamicProperties(sr);
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing data series.");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    logger.finer("Event type: END_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.DataSeries.matches(elem)) {
                        // Steps past the end tag before building, so the caller resumes on the
                        // event that follows.
                        sr.next();
                        return constructDataSeries(xds);
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing data series dates");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    
                case XMLStreamConstants.SPACE:
                    logger.finer("Event type: SPACE");
                    sr.next();
                    continue;
                default:
                    logger.severe("Unexpected event type: '" + eventType + "'");                    
                    throw new MarketDataParseException("Unexpected event: '" + eventType + "'");
            }
        }
        // Reached only when the stream ends inside a DataSeries; this loop reports that as
        // malformed input instead of returning a partial result.
        throw new MarketDataParseException("Unexpected event. Is the input XML malformed?'");
    }

    /**
     * Expands a series without axes by pairing Dates and Values by position, which gives one
     * DataSeries per date holding a single value. For dates [d1, d2] and values [1.5, 2.0] the
     * result is two series: d1 with 1.5 and d2 with 2.0. Values needs at least as many entries as
     * Dates or get(i) throws IndexOutOfBoundsException; extra values are ignored.
     */
    private ArrayList<DataSeries> constructOneDimension(XMLDataSeries xdataSeries) {
        ArrayList<DataSeries> dataSeriesList = new ArrayList<DataSeries>();
        int i = 0;
        for (XMLDataSeriesDate date : xdataSeries.Dates) {
            DataSeries dataSeries = new DataSeries();
            dataSeries.Name = xdataSeries.Name;
            dataSeries.Status = xdataSeries.Status;
            dataSeries.Purpose = xdataSeries.Purpose;
            // The same Properties list object is assigned to every series built here and in
            // constructDataSeries, so a change made through one series shows in all of them.
            dataSeries.Properties = xdataSeries.Properties;
            dataSeries.DataDate = date.dataDate;
            dataSeries.EffectiveDate = date.effectiveDate;
            ArrayList<DataSeriesValue> values = new ArrayList<DataSeriesValue>();
            values.add(xdataSeries.Values.get(i));
            dataSeries.Values = values;
            dataSeriesList.add(dataSeries);
            i++;
        }
        return dataSeriesList;
    }

	/**
	 * Dispatches on whether any Axis was read. With axes, each date index i becomes one DataSeries
	 * whose values are gathered depth-first from every leaf of the axis tree, taking each leaf's
	 * i-th value. Every leaf's Values list must therefore hold at least as many entries as Dates.
	 */
	private ArrayList<DataSeries> constructDataSeries(XMLDataSeries xdataSeries) throws MarketDataParseException {

        if (!xdataSeries.hasAxis()) {
            return constructOneDimension(xdataSeries);
        }

        ArrayList<DataSeries> dataSeriesList = new ArrayList<DataSeries>();

        int i = 0;
        for (XMLDataSeriesDate date : xdataSeries.Dates) {
            DataSeries dataSeries = new DataSeries();
            dataSeries.Name = xdataSeries.Name;
            dataSeries.Status = xdataSeries.Status;
            dataSeries.Purpose = xdataSeries.Purpose;
            dataSeries.Properties = xdataSeries.Properties;
            dataSeries.DataDate = date.dataDate;
            dataSeries.EffectiveDate = date.effectiveDate;
            ArrayList<DataSeriesValue> values = new ArrayList<DataSeriesValue>();

            // Explicit nested loops walk at most three axis levels. A leaf at level n fills the
            // first n axis slots of DataSeriesValue with the AxisNValue of each axis on its path
            // and leaves the rest null. For example, with two dates and top-level leaf axes 1Y and
            // 2Y holding values [0.01, 0.02] and [0.03, 0.04], the second date's series gets
            // (0.02, 1Y) and then (0.04, 2Y).
            for (XMLDataSeriesAxis xdsa1 : xdataSeries.xmlAxes) {
                // The leaf check is made on each node, so leaves may sit at different depths under
                // different top-level axes.
                if (!xdsa1.hasAxes()) {
                    DataSeriesValue value = new DataSeriesValue(xdsa1.Values.get(i).Value, xdsa1.AxisNValue, null, null, null, null);
                    values.add(value);
                } else {
                    for (XMLDataSeriesAxis xdsa2 : xdsa1.Axes) {
                        if (!xdsa2.hasAxes()) {
                            DataSeriesValue value = new DataSeriesValue(xdsa2.Values.get(i).Value, xdsa1.AxisNValue, xdsa2.AxisNValue, null, null, null);
                            values.add(value);
                        } else {
                            for (XMLDataSeriesAxis xdsa3 : xdsa2.Axes) {
                                if (!xdsa3.hasAxes()) {
                                    DataSeriesValue value = new DataSeriesValue(xdsa3.Values.get(i).Value, xdsa1.AxisNValue, xdsa2.AxisNValue, xdsa3.AxisNValue, null, null);
                                    logger.severe(xdsa3.Values.get(i).Value+","+xdsa1.AxisNValue+","+xdsa2.AxisNValue+","+xdsa3.AxisNValue);
                                    values.add(value);
                                } else {
                                    // Thrown at the first fourth-level axis the walk meets, and it
                                    // rejects the whole DataSeries element, not just that branch.
                                    throw new MarketDataParseException("Not expecting four dimensional data'");
                                }
                            }
                        }
                    }
                }
            }
            // Advanced once per date so that every leaf is read at the same position for this
            // series.
            i++;

            dataSeries.Values = values;
            // Fills this series' Axes from the first branch of the tree. It runs once per date, so
            // each series gets its own entries.
            populateAxes(dataSeries.Axes, xdataSeries);

            dataSeriesList.add(dataSeries);
        }
        // Logged only on the axis path; the one-dimensional return above does not reach this.
        logger.exiting(XMLDataSeriesSetParser.class.toString(), "constructDataSeries", dataSeriesList);
        return dataSeriesList;
    }

	/**
	 * Appends one Axis descriptor per level by always following the first child, so a first branch
	 * three levels deep adds three entries whatever shape later branches have. Does nothing for a
	 * series without axes.
	 */
	private void populateAxes(ArrayList<DataSeriesAxis> axes, XMLDataSeries xdataSeries) {    	

        if (!xdataSeries.hasAxis()) {
            return;
        }
        XMLDataSeriesAxis next = xdataSeries.xmlAxes.get(0);
        while (true) {
            axes.add(next.Axis);
            if (!next.hasAxes()) {
                return;
            } else {
                next = next.Axes.get(0);
            }
        }
	}
    
    /**
     * Entered on the DynamicProperties start tag and turns each Property child into one
     * DataSeriesProperty. The list comes back with the reader past the end tag. A Property without
     * non-whitespace text adds null to the list.
     */
    private ArrayList<DataSeriesProperty> processDynamicProperties(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
        logger.info("Processing DynamicProperties");
        ArrayList<DataSeriesProperty> properties = new ArrayList<DataSeriesProperty>();
        
        while (sr.hasNext()) {
            int eventType = sr.getEventType();
            String elem;
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    logger.finer("Event type: START_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    // Matches the opening tag this method was entered on, so the method only steps
                    // past it.
                    if (XMLElement.DynamicProperties.matches(elem)) {
                        sr.next();
                    } else if (XMLElement.Property.matches(elem)) {
                        properties.add(processProperty(sr));
                    } else {
                        logger.severe("Unexpected element detected whilst processing dynamic properties. Expecting DynamicProperties, got '" + elem + "'");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    logger.finer("Event type: END_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.DynamicProperties.matches(elem)) {
                        sr.next();                        
                        return properties;
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing DynamicProperties");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    
                    
                case XMLStreamConstants.SPACE:
                    logger.finer("Event type: SPACE");
                    sr.next();
                    continue;
                default:
                    logger.severe("Unexpected event type: '" + eventType + "'");
                    throw new MarketDataParseException("Unexpected event: '" + eventType + "'");
            }
        }
        // Reached only if the stream ends before the closing tag; the partial list is returned
        // without an error.
        return properties;
    }
    /**
     * Reads name and an optional type from the Property start tag and builds the property from the
     * element text, using Constants.defaultPropertyType when there is no type attribute. Returns
     * null when the element is empty or holds only whitespace.
     */
    private DataSeriesProperty processProperty(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
        logger.info("Processing Property");
        DataSeriesProperty property = null;
        // Only logs the current event, the Property start tag, at FINER; it does not move the
        // reader.
        debugEventType(sr);
        // Attributes are read here while the reader is on the start tag that carries them. The
        // text case below uses this object after the reader has moved on.
        XMLAttributes attributes = new XMLAttributes(sr);         
        while (sr.hasNext()) {
            int eventType = sr.getEventType();
            String elem;
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    logger.finer("Event type: START_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Property.matches(elem)) {
                        sr.next();
                    } else {
                        logger.severe("Unexpected element detected whilst processing Property. Expecting Property, got '" + elem + "'");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    logger.finer("Event type: END_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Property.matches(elem)) {
                        sr.next();
                        return property;
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing properties");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    
                case XMLStreamConstants.CHARACTERS:
                    logger.finer("Event type: CHARACTERS");
                    // Whitespace-only text is ignored. Each non-whitespace CHARACTERS event builds
                    // a new property, so when the text arrives in several events only the last
                    // piece is kept.
                    if (!sr.isWhiteSpace()) {
                    	if (attributes.contains(XMLAttribute.type))
                    		property = new DataSeriesProperty(attributes.get(XMLAttribute.name), attributes.get(XMLAttribute.type), sr.getText());
                    	else
                    		property = new DataSeriesProperty(attributes.get(XMLAttribute.name), Constants.defaultPropertyType, sr.getText());
                    }
                    // The method advances here itself because no child method moves past a text
                    // event.
                    sr.next();
                    break;
                case XMLStreamConstants.SPACE:
                    logger.finer("Event type: SPACE");
                    sr.next();
                    continue;
                default:
                    logger.severe("Unexpected event type: '" + eventType + "'");
                    throw new MarketDataParseException("Unexpected event: '" + eventType + "'");
            }
        }
        return property;
    }
    
    /**
     * Entered on the Dates start tag. Each Date child adds one XMLDataSeriesDate, or null for an
     * empty Date. List order is document order, and that position is the index later used to pick
     * each date's values.
     */
    private ArrayList<XMLDataSeriesDate> processDates(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
        logger.info("Processing Dates");
        ArrayList<XMLDataSeriesDate> dates = new ArrayList<XMLDataSeriesDate>();
        
        while (sr.hasNext()) {
            int eventType = sr.getEventType();
            String elem;
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    logger.finer("Event type: START_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Dates.matches(elem)) {
                        sr.next();
                    } else if (XMLElement.Date.matches(elem)) {
                        dates.add(processDate(sr));
                    } else {
                        logger.severe("Unexpected element detected whilst processing data series set. Expecting Data Series, got '" + elem + "'");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    logger.finer("Event type: END_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Dates.matches(elem)) {
                        sr.next();
                        return dates;
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing data series dates");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    
                case XMLStreamConstants.SPACE:
                    logger.finer("Event type: SPACE");
                    sr.next();
                    continue;
                default:
                    logger.severe("Unexpected event type: '" + eventType + "'");
                    throw new MarketDataParseException("Unexpected event: '" + eventType + "'");
            }
        }
        return dates;
    }

    /**
     * Takes the optional effectiveDate attribute from the Date start tag and parses the element
     * text as the data date with Constants.dateFormat. Text the format rejects throws
     * ParseException out of the whole parse. Without the attribute, the one-argument
     * XMLDataSeriesDate constructor is used.
     */
    private XMLDataSeriesDate processDate(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
        logger.info("Processing Dates");
        XMLDataSeriesDate date = null;
        XMLAttributes attributes = new XMLAttributes(sr);         
        while (sr.hasNext()) {
            int eventType = sr.getEventType();
            String elem;
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    logger.finer("Event type: START_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Date.matches(elem)) {
                        sr.next();
                    } else {
                        logger.severe("Unexpected element detected whilst processing data series set. Expecting Data Series, got '" + elem + "'");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    logger.finer("Event type: END_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Date.matches(elem)) {
                        sr.next();
                        
                        return date;
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing data series dates");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    
                case XMLStreamConstants.CHARACTERS:
                    logger.finer("Event type: CHARACTERS");
                    // Only an event made entirely of whitespace is skipped. Text that carries
                    // surrounding spaces in the same event is passed to the formatter as it
                    // stands.
                    if (!sr.isWhiteSpace()) {
                    	if (attributes.contains(XMLAttribute.effectiveDate))
                    		date = new XMLDataSeriesDate(Constants.dateFormat.parse(sr.getText()), attributes.getDate(XMLAttribute.effectiveDate));
                    	else
                    		date = new XMLDataSeriesDate(Constants.dateFormat.parse(sr.getText()));
                    }
                    sr.next();
                    break;
                case XMLStreamConstants.SPACE:
                    logger.finer("Event type: SPACE");
                    sr.next();
                    continue;
                default:
                    logger.severe("Unexpected event type: '" + eventType + "'");
                    throw new MarketDataParseException("Unexpected event: '" + eventType + "'");
            }
        }
        return date;
    }

    /**
     * Entered from processDataSeries or processAxes on a Values start tag. Returns one value per
     * Value child in document order, leaving the reader after the end tag.
     */
    private ArrayList<DataSeriesValue> processValues(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
        logger.info("Processing Values");
        ArrayList<DataSeriesValue> values = new ArrayList<DataSeriesValue>();
        
        while (sr.hasNext()) {
            int eventType = sr.getEventType();
            String elem;
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    logger.finer("Event type: START_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Values.matches(elem)) {
                        sr.next();
                    } else if (XMLElement.Value.matches(elem)) {
                        values.add(processValue(sr));
                    } else {
                        logger.severe("Unexpected element detected whilst processing data series values. Expecting Values or V, got '" + elem + "'");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    logger.finer("Event type: END_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Values.matches(elem)) {
                        sr.next();
                        return values;
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing data series dates");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    
                case XMLStreamConstants.SPACE:
                    logger.finer("Event type: SPACE");
                    sr.next();
                    continue;
                default:
                    logger.severe("Unexpected event type: '" + eventType + "'");
                    throw new MarketDataParseException("Unexpected event: '" + eventType + "'");
            }
        }
        return values;
    }

    /**
     * Starts from a default DataSeriesValue, so an element with no text still gives a non-null
     * entry and later values keep their positions against Dates. Its Value then stays at whatever
     * the no-argument constructor sets.
     */
    private DataSeriesValue processValue(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
        logger.info("Processing Values");
        DataSeriesValue value = new DataSeriesValue();
        
        while (sr.hasNext()) {
            int eventType = sr.getEventType();
            String elem;
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    logger.finer("Event type: START_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Value.matches(elem)) {
                        sr.next();
                    } else {
                        logger.severe("Unexpected element detected whilst processing data series set. Expecting Data Series, got '" + elem + "'");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    logger.finer("Event type: END_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Value.matches(elem)) {
                        sr.next();
                        return value;
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing data series dates");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    
                case XMLStreamConstants.CHARACTERS:
                    logger.finer("Event type: CHARACTERS");
                    if (!sr.isWhiteSpace()) {
                        // Double.parseDouble trims surrounding whitespace and accepts forms such
                        // as 1.5, -2 or 3e-4. For any other text it throws an unchecked
                        // NumberFormatException.
                        value.Value = Double.parseDouble(sr.getText());
                    }
                    sr.next();
                    break;
                case XMLStreamConstants.SPACE:
                    logger.finer("Event type: SPACE");
                    sr.next();
                    continue;
                default:
                    logger.severe("Unexpected event type: '" + eventType + "'");
                    throw new MarketDataParseException("Unexpected event: '" + eventType + "'");
            }
        }
        return value;
    }

    /**
     * Recursive builder of the axis tree. Each Axis start tag registers an axis under parent
     * through xds.addAxis with its name and value attributes. The method then recurses with
     * xds.CurrentAxis as the new parent, so nested Axis elements become its children. A Values
     * element is stored on xds.CurrentAxis, so leaf values depend on the state addAxis leaves
     * there.
     */
    private void processAxes(XMLStreamReader2 sr, XMLDataSeries xds, XMLDataSeriesAxis parent) throws XMLStreamException, ParseException, MarketDataParseException {
        logger.info("Processing Axes");
        
        while (sr.hasNext()) {
            int eventType = sr.getEventType();
            String elem;
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    logger.finer("Event type: START_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    if (XMLElement.Axis.matches(elem)) {

                        // Attributes are taken before sr.next moves off the start tag that carries
                        // them.
                        XMLAttributes attributes = new XMLAttributes(sr);
                        sr.next();
                        xds.addAxis(parent,attributes.get(XMLAttribute.name), attributes.get(XMLAttribute.value));                            
                        processAxes(sr,xds, xds.CurrentAxis);
                    } else if (XMLElement.Values.matches(elem)) {                        
                        xds.CurrentAxis.Values = processValues(sr);
                    } else {
                        logger.severe("Unexpected element detected whilst processing data series set. Expecting Axis or Values, got '" + elem + "'");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    logger.finer("Event type: END_ELEMENT");
                    elem = sr.getName().toString();
                    logger.finer("Processing :'" + elem + "'");
                    // Each Axis end tag is consumed by the recursive call made for that axis,
                    // which then returns control to the level above.
                    if (XMLElement.Axis.matches(elem)) {
                        sr.next();
                        return;
                    } else if (XMLElement.Values.matches(elem)) {                                            
                        continue;
                    } else if (XMLElement.DataSeries.matches(elem)) {                                            
                        return;
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing data series Axis");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    
                case XMLStreamConstants.SPACE:
                    logger.finer("Event type: SPACE");
                    sr.next();
                    continue;
                default:
                    logger.severe("Unexpected event type: '" + eventType + "'");
                    throw new MarketDataParseException("Unexpected event: '" + eventType + "'");
            }
        }
        // Reached only when the stream ends inside an Axis, and it returns without an error.
        return;
    }

    /**
     * Logs the name of the current event at FINER without advancing the reader. It is called
     * before raising an unexpected-event error in processDataSeriesSet and on entry to
     * processProperty.
     */
    private void debugEventType(XMLStreamReader2 sr) throws XMLStreamException {
        int eventType = sr.getEventType();
        switch (eventType) {
            case XMLStreamConstants.START_ELEMENT:
                logger.finer("Event type: START_ELEMENT");
                break;
            case XMLStreamConstants.END_ELEMENT:
                logger.finer("Event type: END_ELEMENT");
                break;
            case XMLStreamConstants.PROCESSING_INSTRUCTION:
                logger.finer("Event type: PROCESSING_INSTRUCTION");
                break;
            case XMLStreamConstants.CHARACTERS:
                logger.finer("Event type: CHARACTERS");
                break;
            case XMLStreamConstants.COMMENT:
                logger.finer("Event type: COMMENT");
                break;
            case XMLStreamConstants.SPACE:
                logger.finer("Event type: SPACE");
                break;
            case XMLStreamConstants.START_DOCUMENT:
                logger.finer("Event type: START_DOCUMENT");
                break;
            case XMLStreamConstants.END_DOCUMENT:
                logger.finer("Event type: END_DOCUMENT");
                break;
            case XMLStreamConstants.ENTITY_REFERENCE:
                logger.finer("Event type: ENTITY_REFERENCE");
                break;
            case XMLStreamConstants.ATTRIBUTE:
                logger.finer("Event type: ATTRIBUTE");
                break;
            case XMLStreamConstants.DTD:
                logger.finer("Event type: DTD");
                break;
            case XMLStreamConstants.CDATA:
                logger.finer("Event type: CDATA");
                break;
            case XMLStreamConstants.NAMESPACE:
                logger.finer("Event type: NAMESPACE");
                break;
            case XMLStreamConstants.NOTATION_DECLARATION:
                logger.finer("Event type: NOTATION_DECLARATION");
                break;
            case XMLStreamConstants.ENTITY_DECLARATION:
                logger.finer("Event type: ENTITY_DECLARATION");
                break;
            default:
                logger.severe("Unknown event type: '" + eventType+"'");
        }
    }
}
