package com.epages.configuration.file;

import javax.inject.Provider;

import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.apache.commons.configuration.reloading.ReloadingStrategy;

/**
 * Provides a strategy that reloads a file configuration once its file has changed.
 */
final class FileReloadingStrategyProvider implements Provider<ReloadingStrategy> {

    @Override
    public ReloadingStrategy get() {
        return new FileChangedReloadingStrategy();
    }
}
