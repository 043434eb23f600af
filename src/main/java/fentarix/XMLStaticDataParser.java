/*
 * Reads a StaticData XML stream event by event and turns each Calendar element into a
 * HolidayCalendar, with its Date children parsed into java.util.Date values. parse finds the root,
 * processStaticData walks the StaticData and Calendars wrappers, and processCalendar builds one
 * calendar. All three share one reader and advance it themselves. Each returns with the reader
 * already past the element it consumed, so its caller tests the current event without calling next
 * first. Any element or event outside this shape is logged and raised as MarketDataParseException.
 */
package fentarix;

import java.text.ParseException;
import java.util.Date;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;

import org.codehaus.stax2.XMLStreamReader2;

import prursg.mds.HolidayCalendar;

/**
 * Streaming parser for one StaticData document. Each Calendar element becomes one HolidayCalendar,
 * handed to the bound IEventHandler as soon as that element's end tag is read.
 */
public class XMLStaticDataParser implements IEventBinder, IXMLParser {
    private static final Logger logger = Logger.getLogger(XMLStaticDataParser.class.getName());
    /**
     * Unset until bind runs; with no handler bound, the first finished calendar raises
     * NullPointerException at the call in processStaticData.
     */
    IEventHandler eventHandler;

    /**
     * Must be called before parse, because every finished calendar is passed to this handler.
     */
    public void bind(IEventHandler eh) {
        eventHandler = eh;
    }

    /**
     * Expects the reader to sit before the root element, for example on START_DOCUMENT.
     */
    public void parse(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
        while (sr.hasNext()) {
            // The reader is advanced before its event is tested, so the event it sits on when
            // parse is entered is never examined; that is why the root start tag must still be
            // ahead.
            sr.next();
            // Only start tags are tested here, so whitespace, comments and end tags at this level
            // are passed over, while any start tag other than StaticData stops the parse.
            if (sr.getEventType() == XMLStreamConstants.START_ELEMENT) {
                String elem = sr.getName().toString();
                if (XMLElement.StaticData.matches(elem)) {
                    processStaticData(sr);
                } else {
                    logger.severe("Unexpected element '" + elem + "'");
                    throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                }
            }
        }
    }

    /**
     * Entered on the StaticData start tag. Steps over the StaticData and Calendars tags and returns
     * with the reader past the StaticData end tag.
     */
    private void processStaticData(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
        // Each pass handles the current event and advances the reader exactly once, except for a
        // Calendar, where processCalendar moves past the whole element. If the stream ends inside
        // this loop, the method returns normally rather than throwing.
        while (sr.hasNext()) {
            int eventType = sr.getEventType();
            String elem;
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    elem = sr.getName().toString();
                    // The StaticData start tag this method is entered on passes through this
                    // branch first, so entry needs no separate next call.
                    if (XMLElement.StaticData.matches(elem) || XMLElement.Calendars.matches(elem)) {
                        sr.next();
                    } else if (XMLElement.Calendar.matches(elem)) {
                        eventHandler.onParsedCalendar(processCalendar(sr));
                    } else {
                        logger.severe("Unexpected element detected whilst processing static data. Expecting Calendars or Calendar, got '" + elem + "'");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    elem = sr.getName().toString();
                    if (XMLElement.Calendars.matches(elem)) {
                        sr.next();
                    } else if (XMLElement.StaticData.matches(elem)) {
                        sr.next();
                        return;
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing static data");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                // Only SPACE events are skipped at this level; any other event, including
                // CHARACTERS, reaches default and throws.
                case XMLStreamConstants.SPACE:
                    sr.next();
                    continue;
                default:
                    logger.severe("Unexpected event type: '" + eventType + "'");
                    throw new MarketDataParseException("Unexpected event: '" + eventType + "'");
            }
        }
    }

    /**
     * Entered on a Calendar start tag. Returns the calendar with its Date children in document order,
     * leaving the reader past its end tag.
     */
    private HolidayCalendar processCalendar(XMLStreamReader2 sr) throws XMLStreamException, ParseException, MarketDataParseException {
        HolidayCalendar calendar = new HolidayCalendar();
        // The name comes from the start tag's attributes, so it must be read before next moves the
        // reader off that tag.
        calendar.Name = new XMLAttributes(sr).get(XMLAttribute.name);
        logger.info("Processing calendar: '" + calendar.Name + "'");
        sr.next();
        // Reset at every Date start tag, so a Date with no non-whitespace text adds null to
        // Holidays rather than repeating the previous date.
        Date holiday = null;
        while (sr.hasNext()) {
            int eventType = sr.getEventType();
            String elem;
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    elem = sr.getName().toString();
                    if (XMLElement.Date.matches(elem)) {
                        holiday = null;
                        sr.next();
                    } else {
                        logger.severe("Unexpected element detected whilst processing calendar. Expecting Date, got '" + elem + "'");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    elem = sr.getName().toString();
                    // The reader is advanced before the tag is tested, so returning on the
                    // Calendar end tag leaves it past that tag, as processStaticData expects.
                    sr.next();
                    // For a Calendar with two Date elements, each start tag clears holiday, its
                    // text sets it and its end tag appends it, giving a two-element Holidays list
                    // in document order before the Calendar end tag returns.
                    if (XMLElement.Date.matches(elem)) {
                        calendar.Holidays.add(holiday);
                    } else if (XMLElement.Calendar.matches(elem)) {
                        return calendar;
                    } else {
                        logger.severe("Unexpected element '" + elem + "' detected whilst processing calendar");
                        throw new MarketDataParseException("Unexpected element: '" + elem + "'");
                    }
                    break;
                case XMLStreamConstants.CHARACTERS:
                    // Whitespace-only text, such as line breaks between Date elements, is passed
                    // over here without being parsed.
                    if (!sr.isWhiteSpace()) {
                        // Text that does not fit Constants.dateFormat throws ParseException.
                        holiday = Constants.dateFormat.parse(sr.getText());
                    }
                    sr.next();
                    break;
                case XMLStreamConstants.SPACE:
                    sr.next();
                    continue;
                default:
                    logger.severe("Unexpected event type: '" + eventType + "'");
                    throw new MarketDataParseException("Unexpected event: '" + eventType + "'");
            }
        }
        // Reached only when the stream ends before the Calendar end tag.
        throw new MarketDataParseException("Unexpected event. Is the input XML malformed?'");
    }
}
