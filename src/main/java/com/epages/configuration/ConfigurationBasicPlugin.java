package com.epages.configuration;

import com.epages.plugin.AbstractBasicPlugin;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

import javax.inject.Singleton;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.DataConfiguration;

/**
 * A basic plugin for adding {@link Configuration} to the context.
 */
public final class ConfigurationBasicPlugin extends AbstractBasicPlugin {
    @Override
    protected void configure() {
        // A singleton provider builds the composite once, so every injection of Configuration
        // shares the same instance.
        bind(ConfigurationProvider.class).in(Singleton.class);
        bind(Configuration.class).toProvider(ConfigurationProvider.class);
        bind(DataConfigProvider.class).in(Singleton.class);
        bind(DataConfiguration.class).toProvider(DataConfigProvider.class);
        // Eager, so the proxy system properties and authenticator are set when the injector is
        // created, not on first use.
        bind(HttpProxySystemPropertiesConfigurator.class).asEagerSingleton();
        // Declaring the set binder here makes the default set injectable even when no plugin adds to it
        Multibinder.newSetBinder(binder(), Configuration.class, Names.named("default"));
    }
}
