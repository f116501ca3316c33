/*
 * Resolves the root and config directories from environment variables on every call, with nothing
 * cached.
 */
package com.epages.configuration.file;

import com.epages.commons.environment.Environment;
import com.google.common.base.Strings;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads directories from the EPAGESJ, EPAGESJ_CONFIG and EPAGES_CONFIG environment variables.
 * The config directory falls back to "conf" when EPAGESJ_CONFIG is not set.
 */
final class EPagesJDirEnvConfiguration implements EPagesJDirConfiguration {

    private static final String CONF_DIR_DEFAULT = "conf";

    private static final Logger log = LoggerFactory.getLogger(EPagesJDirEnvConfiguration.class);

    public EPagesJDirEnvConfiguration() {
    }

    @Override
    @Nullable
    public String getRootDir() {
        // Null when EPAGESJ is unset.
        return System.getenv(Environment.EPAGESJ.name());
    }

    @Override
    @Nullable
    public String getConfigDir() {
        // An empty EPAGESJ_CONFIG counts as unset, so both null and "" give "conf".
        return !Strings.isNullOrEmpty(System.getenv(Environment.EPAGESJ_CONFIG.name())) ? System.getenv(Environment.EPAGESJ_CONFIG
                .name()) : getDefaultConfigDir();
    }

    @Override
    @Nullable
    public String getEp6ConfigDir() {
        String ep6ConfDir = System.getenv(Environment.EPAGES_CONFIG.name());
        // A missing or empty value is only logged; the caller gets it back unchanged, null or "".
        if (Strings.isNullOrEmpty(ep6ConfDir)) {
            log.debug("The environment variable {} is not set.", Environment.EPAGES_CONFIG);
        }
        return ep6ConfDir;
    }

    @Override
    public String getDefaultConfigDir() {
        // A relative name, also used as the classpath prefix for application.properties.
        return CONF_DIR_DEFAULT;
    }
}
