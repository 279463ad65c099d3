/*
 * Stand-in for the com.oohla.android.common framework's Config (no registry serves it): the
 * settings read at start from assets/common_config.propertity.
 */
package com.oohla.android.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Config {

	private static final Config instance = new Config();

	private final Properties properties = new Properties();

	public static Config getInstance() {
		return instance;
	}

	public void readConfig(InputStream in) throws IOException {
		try {
			properties.load(in);
		} finally {
			in.close();
		}
	}
}
