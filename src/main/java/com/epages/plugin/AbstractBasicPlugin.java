package com.epages.plugin;

import com.google.inject.AbstractModule;

/**
 * The base of the basic plugins: a Guice module that a caller installs in its injector.
 */
public abstract class AbstractBasicPlugin extends AbstractModule {
}
