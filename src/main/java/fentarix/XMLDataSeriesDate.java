/*
 * Pairs a data date with an effective date; the one-argument constructor parses
 * Constants.defaultEffectiveDate, 1 January 1900, as the effective date.
 */
package fentarix;

import java.text.ParseException;
import java.util.Date;

class XMLDataSeriesDate{
	public final Date dataDate;
	public final Date effectiveDate;
	
	public XMLDataSeriesDate(Date date, Date effective){
		dataDate = date;
		effectiveDate = effective;
	}
	
	public XMLDataSeriesDate(Date date) throws ParseException{
		dataDate = date;
		effectiveDate = Constants.dateFormat.parse(Constants.defaultEffectiveDate);
	}
}
