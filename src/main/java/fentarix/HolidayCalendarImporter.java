package fentarix;

import java.io.File;
import java.sql.SQLException;
import java.util.logging.Logger;

import prursg.mds.HolidayCalendar;
import prursg.mds.HolidayCalendarDao;

/**
 * An implementation of {@link IEventHandler}. On receiving a {@link HolidayCalendar} object via {@link IEventHandler#onParsedCalendar}, {@link HolidayCalendarImporter} persists it to the database.
 *
 */
public class HolidayCalendarImporter extends MDImporter {

	private static final Logger logger = Logger.getLogger(HolidayCalendarImporter.class.getName());

	private HolidayCalendarDao hcDAO;

	/**
	 * Constructs a {@link HolidayCalendarImporter} and initialises the underlying {@link HolidayCalendarDao} object.
	 * @throws SQLException if {@link HolidayCalendarDao} initialisation fails.
	 */
	public HolidayCalendarImporter() throws SQLException {
		// Needs the connection settings from Config.Initialise. The directory listing in the base
		// constructor has already succeeded by this point.
		try{
			hcDAO = new HolidayCalendarDao(Config.ConnectionString.Url, Config.ConnectionString.User, Config.ConnectionString.Password);
		}
		catch(SQLException ex)
		{
			logger.severe("Failed to connect to the database '" + Config.ConnectionString.Url +  "': " + ex);
			// Rethrown after logging so that main's catch ends the run.
			throw ex;
		}
	}
	
	/* (non-Javadoc)
	 * @see fentarix.IEventHandler#onParsedCalendar(prursg.mds.HolidayCalendar)
	 */
	public void onParsedCalendar(HolidayCalendar hc){
		// Errors are logged, not thrown, so the remaining calendars are still attempted. A false
		// result from Insert is only logged.
		try{
			if(hc != null){
				logger.info("Persisting holiday calendar '" + hc.Name + "'");
				if(hcDAO.Insert(hc)){
					logger.info("Sucessfully persisted '" + hc.Name + "'");
				}
				else{
					logger.severe("Failed to persist '" + hc.Name + "'");
				}
			}
			else{
				logger.severe("Ignoring request to persist null calendar");
			}
		}
		catch(SQLException ex){
			logger.severe("Problem ancoutered when persisting holiday calendar '" + hc.Name + "'");
			logger.severe(ex.toString());
		}
	}
	
	/* (non-Javadoc)
	 * @see fentarix.MDImporter#getParser(java.io.File)
	 */
	protected IXMLParser getParser(File f){
		// A new parser per file, bound to this importer so parsed calendars arrive at
		// onParsedCalendar.
		XMLStaticDataParser parser = new XMLStaticDataParser();
		parser.bind(this);
		return parser;
	}
}
