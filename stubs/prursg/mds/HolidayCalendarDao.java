/*
 * Stand-in for the MDS library's HolidayCalendarDao, which no registry serves: writes a calendar
 * and its holidays over JDBC into the plain tables of stubs/mds.sql.
 */
package prursg.mds;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class HolidayCalendarDao {
	private final Connection connection;

	public HolidayCalendarDao(String url, String user, String password) throws SQLException {
		connection = DriverManager.getConnection(url, user, password);
	}

	public boolean Insert(HolidayCalendar hc) throws SQLException {
		long id;
		try (PreparedStatement st = connection.prepareStatement(
				"INSERT INTO holiday_calendar (name) VALUES (?)", new String[] {"id"})) {
			st.setString(1, hc.Name);
			st.executeUpdate();
			ResultSet keys = st.getGeneratedKeys();
			keys.next();
			id = keys.getLong(1);
		}
		try (PreparedStatement st = connection.prepareStatement(
				"INSERT INTO holiday_calendar_date (calendar_id, holiday) VALUES (?, ?)")) {
			for (Date holiday : hc.Holidays) {
				st.setLong(1, id);
				st.setDate(2, new java.sql.Date(holiday.getTime()));
				st.executeUpdate();
			}
		}
		return true;
	}
}
