/*
 * Loads the optional file, given by its own provider, as an INI configuration that reloads through
 * the shared ReloadingStrategy. When there is no file or it fails to load, an empty properties
 * configuration stands in its place, so the "optional" set that ConfigurationProvider merges
 * always gets an entry from this provider, one that adds no keys.
 */
package com.epages.configuration.file;

import java.io.File;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.FileConfiguration;
import org.apache.commons.configuration.HierarchicalINIConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.reloading.ReloadingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides a reloadable configuration for optional config file.
 */
final class OptionalConfigurationProvider implements Provider<Configuration> {

    private static final Logger log = LoggerFactory.getLogger(OptionalConfigurationProvider.class);

    /**
     * Built once in the constructor; get hands out this same instance each time.
     */
    private final FileConfiguration fileConfiguration;

    @Inject
    public OptionalConfigurationProvider(ReloadingStrategy strategy,
            @Nullable @Named("optional") File optionalConfigFile) {
        this.fileConfiguration = init(strategy, optionalConfigFile);
    }

    private FileConfiguration init(final ReloadingStrategy strategy, final File optionalConfigFile) {
        if (optionalConfigFile != null) {
            try {
                // The file is read as INI, so keys inside a section are reached with a section
                // prefix.
                final HierarchicalINIConfiguration config = new HierarchicalINIConfiguration(optionalConfigFile);
                // With the strategy attached, later reads can pick up changes to the file without
                // a restart.
                config.setReloadingStrategy(strategy);
                log.info("found optional configuration file {}", optionalConfigFile.getAbsolutePath());
                return config;
            } catch (final ConfigurationException e) {
                // A load error is only logged and falls through to the empty configuration.
                log.warn("cannot load optional configuration file", e);
            }
        }

        return new PropertiesConfiguration();
    }

    @Override
    public FileConfiguration get() {
        // The return type narrows to FileConfiguration, which Provider<Configuration> still
        // accepts.
        return fileConfiguration;
    }

}
