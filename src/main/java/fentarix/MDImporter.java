/*
 * Base for the importers: the constructor lists the .xml files in the configured directory, and
 * processDirectoryContents compiles the schema once, then for each file gets a parser bound to the
 * subclass and feeds it a validating reader. Parsed objects come back through the IEventHandler
 * methods, which each subclass overrides for its own type; the base versions only log that an
 * object went unhandled.
 */
package fentarix;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;

import prursg.mds.DataSeries;
import prursg.mds.HolidayCalendar;

public abstract class MDImporter implements IEventHandler{

	private static final Logger logger = Logger.getLogger(MDImporter.class.getName());

	public MDImporter(){
		try
		{
			dir = new File(Config.MarketDataPath);
			files = dir.listFiles(new XMLFilter());
			// listFiles returns null when the path is not a readable directory, and that case ends
			// the process with status 1; an empty directory is handled later.
			if(files == null){
				throw new IOException("No market data files found. Is the path correct?");
			}
		}
		catch(Exception ex)
		{
			logger.severe("Failed to list the contents of directory '" + Config.MarketDataPath + "':\n " + ex);
			System.exit(1);
		}

		try
		{
			schema = new File(Config.SchemaFile);
		}
		catch(Exception ex)
		{
			logger.severe("Failed to find schema'" + Config.SchemaFile + "'");
			System.exit(1);
		}
	}

	public void processDirectoryContents() throws XMLStreamException{
		if(files.length == 0)
		{
			logger.info("No'.xml' files found in : '" + dir + "'");
			return;
		}
		logger.fine("Found the following '.xml' files in : '" + dir + "'");
		for(File f : files)
		{
			logger.fine(f.toString());
		}

		ValidateWithSchema validator = null;
		try {
			validator = new ValidateWithSchema(schema);
		}
		catch (XMLStreamException ex) {
			logger.severe("Failed to process the schema file '" + schema + "': " + ex);
			throw ex;
		}

		// A failure in one file is logged and the loop moves on, so one bad document does not stop
		// the others.
		for(File f : files){
			try{
				IXMLParser parser = getParser(f);
				parser.parse(validator.getValidatingStream(f));
			}
			catch(Exception ex){
				logger.severe("Failed to process '" + f + "': " + ex);
			}
		}
	}

	protected abstract IXMLParser getParser(File f);

	private File schema;
	private File dir;
	private File[] files;
	private static final String filter = ".xml";

	/**
	 * A {@link FilenameFilter} which only accepts '.xml' files.
	 */
	class XMLFilter implements FilenameFilter {
		public boolean accept(File dir, String file) {
			// Lower-casing first means 'DATA.XML' is accepted as well as 'data.xml'.
			return file.toLowerCase().endsWith(filter);
		}
	}

	public void onParsedCalendar(HolidayCalendar hc) {
		logger.severe("Base onParsedCalendar called. This means an event has been lost.");

	}

	public void onParsedDataSeries(DataSeries ds) {
		logger.severe("Base onParsedDataSeries called. This means an event has been lost.");
	}
}
