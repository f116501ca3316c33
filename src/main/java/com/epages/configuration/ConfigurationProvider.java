package com.epages.configuration;

import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.EnvironmentConfiguration;
import org.apache.commons.configuration.SystemConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides an aggregated configuration consisting of {@link SystemConfiguration},
 * {@link EnvironmentConfiguration}, and the configuration loaded from epagesj config file
 * The order of the added configuration is relevant for precedence of the configuration values.
 */
final class ConfigurationProvider implements Provider<Configuration> {

    private static final Logger log = LoggerFactory.getLogger(ConfigurationProvider.class);

    /**
     * CompositeConfiguration answers a key from the first added configuration that holds it. The
     * add order below therefore sets precedence: system properties, environment, optional files,
     * the default file, then the default value sets.
     */
    private final CompositeConfiguration configurations = new CompositeConfiguration();

    @Inject
    public ConfigurationProvider(@Named("optional") Set<Configuration> optionals,
            @Named("default") Configuration epagesjConf,
            @Named("default") Set<Configuration> defaultValues) {
        configurations.addConfiguration(new SystemConfiguration());
        configurations.addConfiguration(new EnvironmentConfiguration());

        // The set order follows the binding order, so the optional file is checked before
        // application.properties.
        for (Configuration optional : optionals) {
            configurations.addConfiguration(optional);
        }
        configurations.addConfiguration(epagesjConf);

        for (Configuration defaultConfiguration : defaultValues) {
            configurations.addConfiguration(defaultConfiguration);
        }
        // Every key is logged at debug level; values are not, as they may hold secrets such as a
        // proxy password.
        logAllConfigurationKeys(configurations);
    }

    private void logAllConfigurationKeys(CompositeConfiguration configuration) {
        if (log.isDebugEnabled()) {
            log.debug("Configuration Values:");
            Iterator<String> iterator = configuration.getKeys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                log.debug("\t{}", key);
            }
        }
    }

    @Override
    public Configuration get() {
        // Always the same composite, so later reloads inside member configurations are seen by all
        // holders.
        return configurations;
    }
}
