-- Tables of the stand-in MDS database (PostgreSQL here), written by the DAOs in stubs/prursg/mds.
CREATE TABLE IF NOT EXISTS data_series (
	id SERIAL PRIMARY KEY,
	name TEXT NOT NULL,
	data_date DATE NOT NULL,
	effective_date DATE NOT NULL,
	status INTEGER NOT NULL,
	purpose TEXT
);
CREATE TABLE IF NOT EXISTS data_series_value (
	series_id INTEGER NOT NULL REFERENCES data_series (id),
	position INTEGER NOT NULL,
	value DOUBLE PRECISION NOT NULL,
	axis1 TEXT, axis2 TEXT, axis3 TEXT, axis4 TEXT, axis5 TEXT
);
CREATE TABLE IF NOT EXISTS data_series_axis (
	series_id INTEGER NOT NULL REFERENCES data_series (id),
	position INTEGER NOT NULL,
	name TEXT
);
CREATE TABLE IF NOT EXISTS data_series_property (
	series_id INTEGER NOT NULL REFERENCES data_series (id),
	name TEXT,
	type TEXT,
	value TEXT
);
CREATE TABLE IF NOT EXISTS holiday_calendar (
	id SERIAL PRIMARY KEY,
	name TEXT NOT NULL
);
CREATE TABLE IF NOT EXISTS holiday_calendar_date (
	calendar_id INTEGER NOT NULL REFERENCES holiday_calendar (id),
	holiday DATE NOT NULL
);
