/*
 * Checks that Config.Initialise loads the properties file named by a system property, lets a
 * system property win over the same key in that file, and refuses an import type it does not
 * support.
 */
package fentarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {

	/**
	 * Config reads these system properties, so clearing them keeps one test's settings from
	 * reaching the next.
	 */
	@AfterEach
	void clearProperties() {
		System.clearProperty(Config.ConfigFileKey);
		System.clearProperty(Config.SchemaFileKey);
		System.clearProperty(Config.ImportTypeKey);
	}

	@Test
	void readsTheNamedFileAndASystemPropertyOverridesIt(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("test.properties");
		Files.writeString(file, "mds.MarketDataPath=/from/file\nmds.SchemaFile=/from/file.xsd\n");
		System.setProperty(Config.ConfigFileKey, file.toString());
		System.setProperty(Config.SchemaFileKey, "/from/system.xsd");
		Config.Initialise();
		assertEquals("/from/file", Config.MarketDataPath);
		assertEquals("/from/system.xsd", Config.SchemaFile);
	}

	@Test
	void refusesAnUnsupportedImportType() {
		System.setProperty(Config.ImportTypeKey, "Prices");
		assertThrows(MDConfigurationException.class, Config::Initialise);
	}
}
