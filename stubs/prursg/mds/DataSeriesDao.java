/*
 * Stand-in for the MDS library's DataSeriesDao, which no registry serves: writes a series over
 * JDBC into the plain tables of stubs/mds.sql.
 */
package prursg.mds;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

public class DataSeriesDao {
	private final Connection connection;

	public DataSeriesDao(String url, String user, String password) throws SQLException {
		connection = DriverManager.getConnection(url, user, password);
	}

	/**
	 * Writes the series row, then its values, axis names and properties under the new row's id.
	 */
	public boolean Insert(DataSeries ds) throws SQLException, ParseException {
		long id;
		try (PreparedStatement st = connection.prepareStatement(
				"INSERT INTO data_series (name, data_date, effective_date, status, purpose) VALUES (?, ?, ?, ?, ?)", new String[] {"id"})) {
			st.setString(1, ds.Name);
			st.setDate(2, new java.sql.Date(ds.DataDate.getTime()));
			st.setDate(3, new java.sql.Date(ds.EffectiveDate.getTime()));
			st.setInt(4, ds.Status);
			st.setString(5, ds.Purpose);
			st.executeUpdate();
			ResultSet keys = st.getGeneratedKeys();
			keys.next();
			id = keys.getLong(1);
		}
		try (PreparedStatement st = connection.prepareStatement(
				"INSERT INTO data_series_value (series_id, position, value, axis1, axis2, axis3, axis4, axis5) VALUES (?, ?, ?, ?, ?, ?, ?, ?)")) {
			for (int i = 0; i < ds.Values.size(); i++) {
				DataSeriesValue v = ds.Values.get(i);
				st.setLong(1, id);
				st.setInt(2, i);
				st.setDouble(3, v.Value);
				st.setString(4, v.Axis1Value);
				st.setString(5, v.Axis2Value);
				st.setString(6, v.Axis3Value);
				st.setString(7, v.Axis4Value);
				st.setString(8, v.Axis5Value);
				st.executeUpdate();
			}
		}
		try (PreparedStatement st = connection.prepareStatement(
				"INSERT INTO data_series_axis (series_id, position, name) VALUES (?, ?, ?)")) {
			for (int i = 0; i < ds.Axes.size(); i++) {
				st.setLong(1, id);
				st.setInt(2, i);
				st.setString(3, ds.Axes.get(i).Name);
				st.executeUpdate();
			}
		}
		if (ds.Properties != null) {
			try (PreparedStatement st = connection.prepareStatement(
					"INSERT INTO data_series_property (series_id, name, type, value) VALUES (?, ?, ?, ?)")) {
				for (DataSeriesProperty p : ds.Properties) {
					st.setLong(1, id);
					st.setString(2, p.Name);
					st.setString(3, p.Type);
					st.setString(4, p.Value);
					st.executeUpdate();
				}
			}
		}
		return true;
	}
}
