package com.epages.configuration.file;

import com.google.common.base.Strings;

import java.io.File;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Looks for a configuration file in the config directory, then in the ePages 6 config directory.
 */
final class EpagesjConfigFileFinderImpl implements ConfigFileFinder {

    private final EPagesJDirConfiguration dirConfig;

    @Inject
    public EpagesjConfigFileFinderImpl(EPagesJDirConfiguration dirConfig) {
        this.dirConfig = dirConfig;
    }

    @Override
    @Nullable
    public File getConfigFile(String filename) {
        File configDir = new File(dirConfig.getConfigDir());
        final String rootDir = dirConfig.getRootDir();
        // A relative config dir, such as the default "conf", lies under the root dir when that is set.
        if (!configDir.isAbsolute() && !Strings.isNullOrEmpty(rootDir)) {
            configDir = new File(rootDir, configDir.getPath());
        }
        File file = new File(configDir, filename);
        final String ep6ConfigDir = dirConfig.getEp6ConfigDir();
        if (!file.isFile() && !Strings.isNullOrEmpty(ep6ConfigDir)) {
            file = new File(ep6ConfigDir, filename);
        }
        return file.isFile() ? file : null;
    }
}
