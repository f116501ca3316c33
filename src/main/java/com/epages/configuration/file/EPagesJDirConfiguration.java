package com.epages.configuration.file;

import javax.annotation.Nullable;

/**
 * The epagesj directories in which configuration files are looked for.
 */
interface EPagesJDirConfiguration {

    @Nullable
    String getRootDir();

    @Nullable
    String getConfigDir();

    @Nullable
    String getEp6ConfigDir();

    String getDefaultConfigDir();
}
