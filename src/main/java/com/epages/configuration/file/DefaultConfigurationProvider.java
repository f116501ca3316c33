package com.epages.configuration.file;

import java.io.File;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalINIConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the configuration of the default config file, read as INI.
 */
final class DefaultConfigurationProvider implements Provider<Configuration> {

    private static final Logger log = LoggerFactory.getLogger(DefaultConfigurationProvider.class);

    private final Configuration configuration;

    @Inject
    public DefaultConfigurationProvider(@Nullable @Named("default") File defaultConfigFile) {
        this.configuration = init(defaultConfigFile);
    }

    private Configuration init(final File defaultConfigFile) {
        if (defaultConfigFile != null) {
            try {
                final Configuration config = new HierarchicalINIConfiguration(defaultConfigFile);
                log.info("found default configuration file {}", defaultConfigFile.getAbsolutePath());
                return config;
            } catch (final ConfigurationException e) {
                log.warn("cannot load default configuration file", e);
            }
        }
        // With no file, or a failed load, the composite gets an empty member.
        return new HierarchicalINIConfiguration();
    }

    @Override
    public Configuration get() {
        return configuration;
    }
}
