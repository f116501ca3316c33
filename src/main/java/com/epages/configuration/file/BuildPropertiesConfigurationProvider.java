package com.epages.configuration.file;

import java.net.URL;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.MapConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the key=value configuration from application.properties, looked up on the classpath
 * inside the default config directory. Falls back to an empty configuration.
 */
final class BuildPropertiesConfigurationProvider implements Provider<Configuration> {

    private static final String FILENAME = "application.properties";

    private static final Logger log = LoggerFactory.getLogger(BuildPropertiesConfigurationProvider.class);
    private final Configuration configuration;

    @Inject
    public BuildPropertiesConfigurationProvider(EPagesJDirConfiguration dirConfig) {
        // A relative resource name, e.g. "conf/application.properties", looked up from the
        // classpath root, not the working directory. Resource names always use "/".
        configuration = init(dirConfig.getDefaultConfigDir() + "/" + FILENAME);
    }

    private Configuration init(String filepath) {
        // The context class loader is used, so the file is found in whatever classpath the calling
        // thread sees.
        final URL url = Thread.currentThread().getContextClassLoader().getResource(filepath);
        if (url != null) {
            try {
                return new PropertiesConfiguration(url);
            } catch (final ConfigurationException e) {
                log.warn("cannot load application.properties file", e);
            }
        } else {
            log.warn("could not find {} file on classpath", FILENAME);
        }
        // An empty map adds no keys but keeps the optional set complete. A missing or unreadable
        // file is only logged and never stops startup.
        return new MapConfiguration(Collections.emptyMap());
    }

    @Override
    public Configuration get() {
        return this.configuration;
    }
}
