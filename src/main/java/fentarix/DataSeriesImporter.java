/*
 * Imports data series: it hands out an XMLDataSeriesSetParser bound back to itself, so each series
 * the parser produces arrives in onParsedDataSeries and is inserted through a DataSeriesDao opened
 * at construction.
 */
package fentarix;

import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.logging.Logger;

import prursg.mds.DataSeries;
import prursg.mds.DataSeriesDao;

/**
 * An implementation of {@link IEventHandler}. On receiving a {@link DataSeries} object via {@link IEventHandler#onParsedDataSeries}, {@link DataSeriesImporter} persists it to the database.
 *
 */
public class DataSeriesImporter extends MDImporter{

	private static final Logger logger = Logger.getLogger(DataSeriesImporter.class.getName());

	private DataSeriesDao dsDAO;

	/**
	 * The superclass constructor runs first and lists the market data directory, so a bad path
	 * exits before any connection is tried; the connection uses Config.ConnectionString, which
	 * must already be initialised.
	 */
	public DataSeriesImporter() throws SQLException {
		try{
			dsDAO = new DataSeriesDao(Config.ConnectionString.Url, Config.ConnectionString.User, Config.ConnectionString.Password);
		}
		catch(SQLException ex)
		{
			logger.severe("Failed to connect to the database '" + Config.ConnectionString.Url + "': " + ex);
			throw ex;
		}
	}

	/* (non-Javadoc)
	 * @see fentarix.IEventHandler#onParsedDataSeries(prursg.mds.DataSeries)
	 */
	public void onParsedDataSeries(DataSeries ds){
		try{
			if(ds != null){
				logger.info("Persisting dataseries '" + ds.Name + "' for '" + ds.DataDate + "'");
				// A false return and an exception are both only logged, so parsing carries on with
				// the next series.
				if(dsDAO.Insert(ds)){
					logger.info("Sucessfully persisted '" + ds.Name + "'");
				}
				else{
					logger.severe("Failed to persist '" + ds.Name + "'");
				}
			}
			else{
				logger.severe("Ignoring request to persist null data series");
			}
		}
		catch(SQLException ex){
			logger.severe("Problem ancoutered when persisting dataseies '" + ds.Name + "'");
			logger.severe(ex.toString());
		}
		catch(ParseException ex){
			logger.severe("Problem ancoutered when persisting dataseies '" + ds.Name + "'");
			logger.severe(ex.toString());
		}
	}
	/* (non-Javadoc)
	 * @see fentarix.MDImporter#getParser(java.io.File)
	 */
	protected IXMLParser getParser(File f){
		// A new parser is created for each file; the File argument plays no part in choosing it.
		XMLDataSeriesSetParser parser = new XMLDataSeriesSetParser();
		parser.bind(this);
		return parser;
	}
}
