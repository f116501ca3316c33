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
        // A relative config dir, such as the default "conf", lies under the root dir when that is set.
        if (!configDir.isAbsolute() && !Strings.isNullOrEmpty(dirConfig.getRootDir())) {
            configDir = new File(dirConfig.getRootDir(), configDir.getPath());
        }
        final File file = new File(configDir, filename);
        if (file.isFile()) {
            return file;
        }
        final String ep6ConfigDir = dirConfig.getEp6ConfigDir();
        if (!Strings.isNullOrEmpty(ep6ConfigDir) && new File(ep6ConfigDir, filename).isFile()) {
            return new File(ep6ConfigDir, filename);
        }
        return null;
    }
}
