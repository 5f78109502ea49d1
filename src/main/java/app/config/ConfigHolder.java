/*
 * Holds one shared default Config, fetched from the ConfigProvider singleton when the class
 * initializes.
 */
package app.config;

import app.settings.Config;
import app.settings.ConfigProvider;

public class ConfigHolder<T> {

	static final Config sDefaultConfig = ConfigProvider.getInstance().getConfig();
}
