/*
 * Resolves the optional configuration file once, when the singleton is built, and hands it to the
 * file watcher. The file name comes from epagesjConfig.filename, read only from system properties
 * and environment, because the file-based configuration that needs this file does not exist yet.
 * The finder turns that name into a File, and the result, which may be null, is returned on every
 * get.
 */
package com.epages.configuration.file;

import com.epages.commons.io.ConfigWatcher;
import com.epages.commons.io.FileWatcher;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.EnvironmentConfiguration;
import org.apache.commons.configuration.SystemConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the optional File, but does not load it.
 */
final class OptionalConfigurationFileProvider implements Provider<File> {

    private static final Logger log = LoggerFactory.getLogger(OptionalConfigurationFileProvider.class);
    private static final String EPAGESJ_CONFIG_FILENAME_KEY = "epagesjConfig.filename";

    private final File configFile;

    @Inject
    public OptionalConfigurationFileProvider(ConfigFileFinder finder,
            @ConfigWatcher FileWatcher fileMonitor) {
        // The name is resolved before watching, so the watcher receives exactly the file that get
        // later returns.
        this.configFile = getOptionalConfigFile(finder, getOptionalConfigFilename());
        fileMonitor.watch(configFile);
    }

    private String getOptionalConfigFilename() {
        // System properties are added first and win, so -DepagesjConfig.filename=a.ini beats an
        // environment variable of the same name.
        final CompositeConfiguration configuration = new CompositeConfiguration();
        configuration.addConfiguration(new SystemConfiguration());
        configuration.addConfiguration(new EnvironmentConfiguration());
        return configuration.getString(EPAGESJ_CONFIG_FILENAME_KEY);
    }

    private File getOptionalConfigFile(ConfigFileFinder finder, String filename) {
        // No name configured: null flows to OptionalConfigurationProvider, whose parameter is
        // @Nullable.
        if (filename == null) {
            log.info("optional config file is not set. Property '{}' is not set ", EPAGESJ_CONFIG_FILENAME_KEY);
            return null;
        }

        final File result = finder.getConfigFile(filename);
        // A name the finder cannot resolve is logged as an error and still yields null instead of
        // throwing, so startup continues.
        if (result == null) {
            log.error("cannot find configuration file {}", filename);
        } else {
            log.info("loaded optional config file {}", result.getName());
        }
        return result;
    }

    @Override
    public File get() {
        return configFile;
    }

}
