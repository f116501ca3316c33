/*
 * Holds no members and cannot be instantiated, even through reflection.
 */
package com.epages.configuration;

public class EPagesJConfigurationProperties {

    private EPagesJConfigurationProperties() {
        throw new UnsupportedOperationException("cannot instanciate");
    }

}
