/*
 * Compiles a W3C XML Schema once in the constructor and, for each input file, opens a Stax2 stream
 * reader with that schema attached, so documents are checked while they are read. The reader is
 * returned unread and unclosed to the caller.
 */
package fentarix;

import java.io.File;
import java.util.logging.Logger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.codehaus.stax2.XMLInputFactory2;
import org.codehaus.stax2.XMLStreamReader2;
import org.codehaus.stax2.validation.XMLValidationException;
import org.codehaus.stax2.validation.XMLValidationSchema;
import org.codehaus.stax2.validation.XMLValidationSchemaFactory;

/**
 * Validates market data XML documents against a W3C schema and hands out validating stream readers for them.
 */
public class ValidateWithSchema 
{
	private static final Logger logger = Logger.getLogger(ValidateWithSchema.class.getName());
	private XMLValidationSchema schema = null;

	public ValidateWithSchema(File schemaFile)  throws XMLStreamException
	{
		XMLValidationSchemaFactory sf;

		logger.fine("Parsing the schema...");
		sf = XMLValidationSchemaFactory.newInstance(XMLValidationSchema.SCHEMA_ID_W3C_SCHEMA);
		try {
			schema = sf.createSchema(schemaFile);
		} catch (XMLStreamException ex) {
			logger.severe("Failed to process the schema file '" + schemaFile + "': " + ex);
			throw ex;
		}
	}

	public XMLStreamReader2 getValidatingStream(File f) throws XMLStreamException
	{
		logger.info("Processing file: '" + f + "'");

		try
		{
			// The cast needs the StAX implementation on the classpath to be a Stax2 one; a plain
			// StAX factory would raise ClassCastException.
			XMLInputFactory2 ifact = (XMLInputFactory2) XMLInputFactory.newInstance();
			// Do not resolve external entities in the input documents
			ifact.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader2 sr;
			sr = ifact.createXMLStreamReader(f);
			try
			{
				// Attaching the schema sets up validation as events are read, so problems later in
				// the document surface from the parser's read calls instead of here.
				sr.validateAgainst(schema);
			}
			catch (XMLValidationException ex)
			{
				logger.severe("Document '" + f + "' failed validation: " + ex);
				throw ex;
			}
			return sr;
		}
		catch (XMLStreamException ex) {
			logger.severe("Failed to parse the input document ('" + f + "'): " + ex);
			throw ex;
		}
	}
}
