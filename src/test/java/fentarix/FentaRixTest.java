/*
 * Runs each import job end to end through FentaRix.main, reads back over JDBC what it wrote and
 * compares the rows with fixed expected lists. A last test starts the program in a separate JVM to
 * check its usage output and exit status.
 */
package fentarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The import jobs as the program runs them: FentaRix.main against the stand-in database that
 * stubs/mds-db.sh starts. Only rows added by the run are checked, so earlier rows do not matter.
 */
class FentaRixTest {

	/**
	 * importFrom sets these before Config.Initialise, so they are cleared to keep one test's
	 * import type and folder out of the next.
	 */
	@AfterEach
	void clearProperties() {
		System.clearProperty(Config.ImportTypeKey);
		System.clearProperty(Config.MarketDataPathKey);
	}

	/** The rows that sql finds after the given id, each row's columns joined by spaces. */
	private static List<String> rows(String sql, long after) throws Exception {
		List<String> rows = new ArrayList<String>();
		// Connects with Config.ConnectionString, so Config.Initialise must have run first, as
		// importFrom ensures.
		try (Connection c = DriverManager.getConnection(Config.ConnectionString.Url, Config.ConnectionString.User, Config.ConnectionString.Password);
				PreparedStatement st = c.prepareStatement(sql)) {
			st.setLong(1, after);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				String row = rs.getString(1);
				for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
					// A SQL NULL comes back from getString as null and is joined as the text
					// "null", as in the expected T_RATE rows.
					row += " " + rs.getString(i);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private static long importFrom(String type, String folder, String table) throws Exception {
		System.setProperty(Config.ImportTypeKey, type);
		System.setProperty(Config.MarketDataPathKey, new File("src/test/resources", folder).getPath());
		Config.Initialise();
		// coalesce turns the max of an empty table into the bound 0, so the returned value is then
		// 0 and every row counts as added. The id is read before main runs, so only rows the run
		// inserts have ids above it.
		long before = Long.parseLong(rows("SELECT coalesce(max(id), ?) FROM " + table, 0).get(0));
		FentaRix.main(new String[0]);
		return before;
	}

	@Test
	void importsTheValidFilesSeriesOnePerDateAndNothingFromTheInvalidFile() throws Exception {
		long before = importFrom("DataSeries", "dataseries", "data_series");
		assertEquals(List.of(
				"T_CURVE 2026-12-01 1900-01-01 3.9 GBP 1Y",
				"T_CURVE 2026-12-01 1900-01-01 3.6 GBP 5Y",
				"T_CURVE 2026-12-02 1900-01-01 3.8 GBP 1Y",
				"T_CURVE 2026-12-02 1900-01-01 3.5 GBP 5Y",
				"T_RATE 2026-12-01 1900-01-01 1.5 null null",
				"T_RATE 2026-12-02 2026-12-03 2.5 null null"),
				rows("SELECT s.name, s.data_date, s.effective_date, v.value, v.axis1, v.axis2 FROM data_series s"
						+ " JOIN data_series_value v ON v.series_id = s.id WHERE s.id > ? ORDER BY s.name, s.data_date, v.position", before));
		// Each expected row is a T_RATE series joined to a property named source with type string
		// and value test; no other series in the run has a property.
		assertEquals(List.of("T_RATE source string test", "T_RATE source string test"),
				rows("SELECT s.name, p.name, p.type, p.value FROM data_series s"
						+ " JOIN data_series_property p ON p.series_id = s.id WHERE s.id > ?", before));
	}

	@Test
	void importsEachCalendarWithItsOwnDates() throws Exception {
		long before = importFrom("HolidayCalendar", "holidays", "holiday_calendar");
		assertEquals(List.of("T_LONDON 2026-12-25", "T_LONDON 2026-12-28", "T_TOKYO 2026-12-31"),
				rows("SELECT c.name, d.holiday FROM holiday_calendar c JOIN holiday_calendar_date d"
						+ " ON d.calendar_id = c.id WHERE c.id > ? ORDER BY c.name, d.holiday", before));
	}

	@Test
	void anyArgumentPrintsUsageAndExitsWithStatusOne() throws Exception {
		// A child JVM with this test's class path runs the program, so the status it ends with can
		// be read without ending the test JVM. Stderr is merged into stdout, so the usage text is
		// caught whichever stream it goes to.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"fentarix.FentaRix", "--help").redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes());
		assertEquals(1, p.waitFor());
		assertTrue(output.contains("Usage: FentaRix"), output);
	}
}
