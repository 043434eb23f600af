/*
 * Feeds short XML strings straight to the parsers and checks that each wrong shape ends in
 * MarketDataParseException with a message that names the problem.
 */
package fentarix;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;

import org.codehaus.stax2.XMLStreamReader2;
import org.junit.jupiter.api.Test;

import prursg.mds.DataSeries;
import prursg.mds.HolidayCalendar;

/** Rules the parsers keep on their own, read without the schema. */
class ParserRulesTest {

	/**
	 * Discards every parsed item, so the tests see only whether parsing throws.
	 */
	private static final IEventHandler ignore = new IEventHandler() {
		public void onParsedDataSeries(DataSeries ds) {
		}

		public void onParsedCalendar(HolidayCalendar hc) {
		}
	};

	private static void parse(IXMLParser parser, String xml) throws Exception {
		((IEventBinder) parser).bind(ignore);
		// The casts hold only when the parser also implements IEventBinder, as XMLStaticDataParser
		// does, and when the StAX implementation on the class path returns Stax2 readers;
		// otherwise they throw ClassCastException.
		parser.parse((XMLStreamReader2) XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(xml)));
	}

	/**
	 * %s marks where each test puts its content inside the DataSeries, after its Dates.
	 */
	private static final String series = "<DataSeriesSet name='s' date='1/Dec/2026'><DataSeries name='d'>"
			+ "<Dates><Date>1/Dec/2026</Date></Dates>%s</DataSeries></DataSeriesSet>";

	@Test
	void refusesAFourthAxisLevel() {
		String axes = "<Axis name='a' value='1'><Axis name='b' value='2'><Axis name='c' value='3'><Axis name='d' value='4'>"
				+ "<Values><V>1</V></Values></Axis></Axis></Axis></Axis>";
		Exception ex = assertThrows(MarketDataParseException.class, () -> parse(new XMLDataSeriesSetParser(), String.format(series, axes)));
		assertTrue(ex.getMessage().contains("four dimensional"), ex.getMessage());
	}

	@Test
	void refusesAnUnexpectedElement() {
		Exception ex = assertThrows(MarketDataParseException.class, () -> parse(new XMLDataSeriesSetParser(), String.format(series, "<Price/>")));
		assertTrue(ex.getMessage().contains("Price"), ex.getMessage());
		// Price inside Calendars reaches the branch of processStaticData that refuses anything but
		// StaticData, Calendars or Calendar, which puts the element name into its message.
		ex = assertThrows(MarketDataParseException.class, () -> parse(new XMLStaticDataParser(), "<StaticData><Calendars><Price/></Calendars></StaticData>"));
		assertTrue(ex.getMessage().contains("Price"), ex.getMessage());
	}
}
