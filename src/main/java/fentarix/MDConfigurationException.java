package fentarix;

/**
 *Thrown when an error occurs with the configuration. 
 */
public class MDConfigurationException extends Exception {
	/**
	 * Thrown for an unsupported import type. main does not catch it as an IOException, so it
	 * reaches main's outer catch.
	 */
	public MDConfigurationException(String message)
	{
		super(message);
	}
}
