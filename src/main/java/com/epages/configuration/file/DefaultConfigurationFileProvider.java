package com.epages.configuration.file;

import java.io.File;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the default config file, but does not load it.
 */
final class DefaultConfigurationFileProvider implements Provider<File> {

    static final String DEFAULT_CONFIG_FILENAME = "epagesj-default.ini";

    private static final Logger log = LoggerFactory.getLogger(DefaultConfigurationFileProvider.class);

    private final File configFile;

    @Inject
    public DefaultConfigurationFileProvider(ConfigFileFinder finder) {
        // Null when not found. Downstream the file is injected as @Nullable.
        this.configFile = finder.getConfigFile(DEFAULT_CONFIG_FILENAME);
        if (configFile == null) {
            log.warn("cannot find default configuration file {}", DEFAULT_CONFIG_FILENAME);
        }
    }

    @Override
    @Nullable
    public File get() {
        return configFile;
    }
}
