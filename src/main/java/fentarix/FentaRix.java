/*
 * Command-line entry point: it rejects any arguments, loads Config, then builds the importer
 * chosen by the import type and runs it over the market data directory. Any exception that
 * escapes, including MDConfigurationException from Config, is logged with its stack trace and not
 * rethrown.
 */
package fentarix;

import java.io.IOException;
import java.util.logging.Logger;

/**
 * This the entry point for the project. 
 *
 */
public class FentaRix {

	private static final Logger logger = Logger.getLogger(FentaRix.class.getName());

	public static void main(String[] args) {
		try{
			// All settings come from properties, so any argument prints usage and exits with
			// status 1.
			if(args.length > 0){
				usage();
				System.exit(1);
			}

			try{
				Config.Initialise();
			}
			catch(IOException ex)
			{
				logger.severe("Configuration initialisation failed. There may have been a problem loading '" + Config.ConfigFile +"'");
				usage();
				System.exit(1);
			}

			logger.fine("Will look in '" + Config.MarketDataPath + "' for market data XML files");
			logger.fine("Will use schema '" + Config.SchemaFile + "' to validate market data XML files");
			
			MDImporter importer;
			if(Config.ImportDataSeries){
				importer = new DataSeriesImporter();
			}
			else{
				importer = new HolidayCalendarImporter();
			}
			
			importer.processDirectoryContents();
			logger.info("Processing complete");
		}
		catch(Exception ex){
			logger.severe("An Unknown error occurred: " + ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Logs a message describing the permissable args and the supported configuration properties
	 */
	private static void usage(){
		String message = "Usage: FentaRix [Options]\n";
		message += Config.AllowedOptions();
		logger.info(message);
	}
}
