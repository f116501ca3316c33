package com.epages.configuration.file;

import java.io.File;

import javax.annotation.Nullable;

/**
 * Finds a configuration file by its name.
 */
interface ConfigFileFinder {

    /**
     * @return the file, or null when it is not found
     */
    @Nullable
    File getConfigFile(String filename);
}
