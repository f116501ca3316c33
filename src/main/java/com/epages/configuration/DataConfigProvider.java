package com.epages.configuration;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.DataConfiguration;

/**
 * Provides a {@link DataConfiguration} over the composite {@link Configuration}, so typed reads see
 * the same values.
 */
final class DataConfigProvider implements Provider<DataConfiguration> {

    private final DataConfiguration dataConfiguration;

    @Inject
    public DataConfigProvider(Configuration configuration) {
        this.dataConfiguration = new DataConfiguration(configuration);
    }

    @Override
    public DataConfiguration get() {
        return dataConfiguration;
    }
}
