/*
 * Provides an empty okhttp3 interceptor list and an EnvironmentConfig read from a bundled
 * properties file.
 */
package com.belvevia.v2.chat.di2;

import android.content.res.AssetManager;

import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.config.PropertiesServerConfig;
import com.belvevia.v2.preferences.AppPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class ConfigModule {
  public List<okhttp3.Interceptor> provideEmptyList() {
    return Collections.emptyList();
  }

  public EnvironmentConfig provideConfig(AppPreferences env, AssetManager assets) {
	Properties prop = new Properties();

    String fileName = "production.properties";
    InputStream is = null;
    try {
      is = assets.open(fileName);
      prop.load(is);
    } catch (IOException e) {
      // On a missing or unreadable file the error is only printed. The config is then built from
      // whatever keys were loaded, possibly none.
      e.printStackTrace();
    } finally {
    	// is stays null when open failed, so close is skipped.
    	if (is != null) {
    		try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
    return new PropertiesServerConfig(prop);
  }
}
