package com.epages.configuration.file;

import com.epages.commons.io.ConfigWatcher;
import com.epages.commons.io.FileWatcher;
import com.epages.plugin.AbstractBasicPlugin;

import javax.inject.Singleton;

/**
 * A basic plugin which binds the watcher of the configuration files.
 */
final class ConfigurationFileWatcherPlugin extends AbstractBasicPlugin {

    @Override
    protected void configure() {
        bind(FileWatcher.class).annotatedWith(ConfigWatcher.class).to(FileWatcher.class).in(Singleton.class);
    }
}
