/*
 * Holds the importer's settings as mutable static fields that start from built-in defaults and are
 * overwritten by Initialise, which reads a properties file and then system properties, so a system
 * property wins over the file. Other classes read these fields directly, so Initialise has to run
 * before any importer is built; otherwise the database credentials in ConnectionString stay empty
 * strings. The import type setting decides which importer runs, through ImportDataSeries.
 */
package fentarix;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

public class Config {

	private static final Logger logger = Logger.getLogger(Config.class.getName());
	public static String ConfigFile = "fentarix.properties";
	/**
	 * Read once when the class loads, and the MarketData and schema defaults are built from it: a
	 * working directory of /opt/app gives /opt/app/MarketData.
	 */
	private static String workingDirectoy = System.getProperty("user.dir");
	public static final String ConfigFileKey = "mds.properties.file";
	public static String MarketDataPath = workingDirectoy + File.separatorChar +  "MarketData";
	public static String SchemaFile = workingDirectoy + File.separatorChar + "MarketData.xsd";
	public static final String SchemaFileKey = "mds.SchemaFile";
	public static final String MarketDataPathKey = "mds.MarketDataPath";
	public static final String UserKey = "mds.user";
	public static final String PasswordKey = "mds.password";
	public static final String URLKey = "mds.url";
	public static final String ImportTypeKey = "mds.ImportType";
	public static final String DataSeriesImportType = "DataSeries";
	public static final String HolidayCalendarImportType = "HolidayCalendar";
	/**
	 * ImportType keeps the spelling as given, while ImportDataSeries holds the case-insensitive
	 * decision; the loaders update the two together.
	 */
	public static String ImportType = DataSeriesImportType;
	public static boolean ImportDataSeries = true;

	static class ConnectionString{
		public static String User = "";
		public static String Password = "";
		public static String Url = "";
	}

	/**
	 * Reads the current static values, so once Initialise has run, the listed defaults show
	 * whatever the file or system properties set.
	 */
	public static String AllowedOptions(){
		String retval = "The following configuration properties can either be set in a properties file or as system properties. System properties take precedence\n\n";
		retval += ConfigFileKey + ":\n\t [Optional] Path to a properties file. Defaults to '" + ConfigFile + "' which must be in the classpath\n";
		retval += ImportTypeKey + ":\n\t [Optional] Import type. One of '" + DataSeriesImportType + "' or '" + HolidayCalendarImportType + "'. Defaults to '"+ DataSeriesImportType +"'\n";
		retval += SchemaFileKey + ":\n\t [Optional] Path to the '" + ImportTypeKey + "' validation schema. Defaults to '" + SchemaFile + "'\n";
		retval += MarketDataPathKey + ":\n\t [Optional] Path to a directory containing XML files to import. Defaults to '" + MarketDataPath + "'\n";
		retval += UserKey + ":\n\t MDS database user name.\n";
		retval += PasswordKey + ":\n\t MDS database password.\n";
		retval += URLKey + ":\n\t MDS URL of the form 'jdbc:oracle:thin:@SERVER:PORT:INSTANCE'\n";
		return retval;
	}

	/**
	 * A system property will override a property of the same name in the config file.
	 * @throws IOException
	 * @throws MDConfigurationException 
	 */
	public static void Initialise() throws IOException, MDConfigurationException
	{
		// The order matters: the file is loaded first so the system-property pass can overwrite
		// it. If the file pass throws, the system pass never runs.
		Config.loadFromConfig();
		Config.loadFromSystem();
	}

	private static void loadFromConfig() throws IOException, MDConfigurationException
	{
		Properties configProperties = new Properties();
		String propertyValue = null;

		//First look for a system property which may define a properties file
		propertyValue = System.getProperty(ConfigFileKey);
		// A path given as a system property is opened from the file system, not the classpath; a
		// missing file makes the FileInputStream constructor throw FileNotFoundException, which
		// reaches the caller as an IOException.
		if(propertyValue != null)
		{
			//Use the given file
			ConfigFile = propertyValue;
			FileInputStream stream = new FileInputStream(ConfigFile);
			if(stream == null)
			{
				logger.severe("Unable to locate configuration file '" + ConfigFile + "'. Will use System properties if defined");
				throw new IOException("Unable to locate configuration file");
			}
			try(stream)
			{
				configProperties.load(stream);
			}
		}
		else
		{
			//load the default config file from the classpath
			InputStream stream = Config.class.getClassLoader().getResourceAsStream(ConfigFile);
			// A missing default file is not an error: the defaults stay in place and system
			// properties can still supply every value.
			if(stream == null)
			{
				logger.warning("Unable to locate configuration file '" + ConfigFile + "'");
				return;
			}
			try(stream)
			{
				configProperties.load(stream);
			}
		}

		// Only keys present in the file replace values; absent keys leave the defaults untouched.
		if(configProperties.containsKey(SchemaFileKey))
		{
			SchemaFile = configProperties.getProperty(SchemaFileKey);
		}
		if(configProperties.containsKey(MarketDataPathKey))
		{
			MarketDataPath = configProperties.getProperty(MarketDataPathKey);
		}
		if(configProperties.containsKey(UserKey))
		{
			ConnectionString.User = 
					configProperties.getProperty(UserKey);
		}
		if(configProperties.containsKey(PasswordKey))
		{
			ConnectionString.Password = configProperties.getProperty(PasswordKey);
		}
		if(configProperties.containsKey(URLKey))
		{
			ConnectionString.Url = configProperties.getProperty(URLKey);
		}
		if(configProperties.containsKey(ImportTypeKey))
		{
			ImportType = configProperties.getProperty(ImportTypeKey);
			// Matching ignores case, so 'holidaycalendar' selects the calendar importer; any other
			// value aborts initialisation with MDConfigurationException, even when a system
			// property would have set a valid type.
			if(ImportType.equalsIgnoreCase(DataSeriesImportType))
			{
				ImportDataSeries = true;
			}
			else if(ImportType.equalsIgnoreCase(HolidayCalendarImportType))
			{
				ImportDataSeries = false;
			}
			else
			{
				throw new MDConfigurationException("Import type '" + 
						ImportType + "' is unsupported");
			}
		}
	}

	private static void loadFromSystem() throws MDConfigurationException
	{
		String propertyValue = null;
		propertyValue = System.getProperty(SchemaFileKey);
		// A system property that is set, even to an empty string, replaces the value from the file
		// or the default.
		if(propertyValue != null)
		{
			SchemaFile = propertyValue;
		}
		propertyValue = System.getProperty(MarketDataPathKey);
		if(propertyValue != null)
		{
			MarketDataPath = propertyValue;
		}
		propertyValue = System.getProperty(UserKey);
		if(propertyValue != null)
		{
			ConnectionString.User = propertyValue;
		}
		propertyValue = System.getProperty(PasswordKey);
		if(propertyValue != null)
		{
			ConnectionString.Password = propertyValue;
		}
		propertyValue = System.getProperty(URLKey);
		if(propertyValue != null)
		{
			ConnectionString.Url = propertyValue;
		}

		propertyValue = System.getProperty(ImportTypeKey);
		if(propertyValue != null)
		{
			ImportType = propertyValue;
			// An unknown type here throws only after the other system values have already been
			// applied.
			if(ImportType.equalsIgnoreCase(DataSeriesImportType))
			{
				ImportDataSeries = true;
			}
			else if(ImportType.equalsIgnoreCase(HolidayCalendarImportType))
			{
				ImportDataSeries = false;
			}
			else
			{
				throw new MDConfigurationException("Import type '" + 
						ImportType + "' is unsupported");
			}
		}
	}
}
