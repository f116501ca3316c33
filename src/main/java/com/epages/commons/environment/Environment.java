package com.epages.commons.environment;

/**
 * The environment variables that name the epagesj directories.
 */
public enum Environment {
    EPAGESJ, EPAGESJ_CONFIG, EPAGES_CONFIG
}
