package com.epages.configuration.file;

import com.epages.plugin.AbstractBasicPlugin;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

import java.io.File;

import javax.inject.Singleton;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.reloading.ReloadingStrategy;

/**
 * A basic plugin which adds configuration support using configuration files:
 * <ol>
 *     <li>default configuration file</li>
 *     <li>optional configuration file, whose name is given by the property epagesjConfig.filename</li>
 *     <li>application.properties from the classpath</li>
 * </ol>
 */
public final class ConfigurationFileBasicPlugin extends AbstractBasicPlugin {

    @Override
    protected void configure() {
        // One strategy instance is shared by every configuration that asks for it.
        bind(ReloadingStrategy.class).toProvider(FileReloadingStrategyProvider.class).in(Singleton.class);
        bind(EPagesJDirConfiguration.class).to(EPagesJDirEnvConfiguration.class).in(Singleton.class);
        bind(ConfigFileFinder.class).to(EpagesjConfigFileFinderImpl.class).in(Singleton.class);
        install(new ConfigurationFileWatcherPlugin());
        // optional configuration file support
        bind(OptionalConfigurationFileProvider.class).in(Singleton.class);
        // This provider may return null when no filename is set or the file is not found. Every
        // injection point for it must be @Nullable, as in OptionalConfigurationProvider.
        bind(File.class).annotatedWith(Names.named("optional")).toProvider(
                OptionalConfigurationFileProvider.class);
        bind(OptionalConfigurationProvider.class).in(Singleton.class);
        bind(BuildPropertiesConfigurationProvider.class).in(Singleton.class);
        // bind configuration providers to a set in order to use it in the ConfigurationProvider
        Multibinder<Configuration> optionalConfigSetBinder = Multibinder.newSetBinder(binder(), Configuration.class,
                Names.named("optional"));
        // Multibinder keeps binding order in the set, and ConfigurationProvider adds members in
        // set order. So the optional file wins over application.properties on equal keys.
        optionalConfigSetBinder.addBinding().toProvider(OptionalConfigurationProvider.class);
        optionalConfigSetBinder.addBinding().toProvider(BuildPropertiesConfigurationProvider.class);

        // default configuration file support
        bind(DefaultConfigurationFileProvider.class).in(Singleton.class);
        bind(File.class).annotatedWith(Names.named("default")).toProvider(DefaultConfigurationFileProvider.class);
        bind(DefaultConfigurationProvider.class).in(Singleton.class);
        // This single named Configuration is a separate binding key from the named "default" Set
        // declared in ConfigurationBasicPlugin, so the two do not clash.
        bind(Configuration.class).annotatedWith(Names.named("default")).toProvider(
                DefaultConfigurationProvider.class);
    }
}
