/*
 * Runs once when the injector is built, copying the proxy settings from the merged configuration
 * into JVM-wide system properties and installing a default Authenticator. The values of http_proxy
 * and https_proxy are parsed as URIs into host, port, user and password properties for that
 * protocol, and no_proxy is converted into http.nonProxyHosts. The authenticator reads those same
 * system properties each time a request asks for credentials, so it answers with whatever they
 * hold at that moment.
 */
package com.epages.configuration;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URI;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configures the system properties in accordance to configuration settings.
 */
@Singleton
final class HttpProxySystemPropertiesConfigurator {
    private static final Logger log = LoggerFactory.getLogger(HttpProxySystemPropertiesConfigurator.class);

    /**
     * Completes the configuration keys read, "http_proxy" and "https_proxy".
     */
    private static final String PROXY_SUFFIX = "_proxy";
    /**
     * The suffixes below get the protocol as prefix, giving names like "http.proxyHost" or
     * "https.proxyUser".
     */
    private static final String PROXY_HOST_SUFFIX = ".proxyHost";
    private static final String PROXY_USER_SUFFIX = ".proxyUser";
    private static final String PROXY_PASSWORD_SUFFIX = ".proxyPassword";
    private static final String PROXY_PORT_SUFFIX = ".proxyPort";

    @Inject
    public HttpProxySystemPropertiesConfigurator() {
    }

    /**
     * Guice calls this injected method right after the constructor, passing the composite
     * configuration, so the proxy properties are set as the injector is created.
     */
    @Inject
    public void init(Configuration config) {

        setProperties(config, "http");
        setProperties(config, "https");
        setNoProxyProperties(config);
        // Replaces the JVM-wide default authenticator for every connection in the process.
        Authenticator.setDefault(getAuthenticatorForWorkaround());
    }

    /*
     * Answers proxy authentication requests with the credentials stored in the proxy system properties,
     * as long as host and port match the configured proxy.
     */
    private Authenticator getAuthenticatorForWorkaround() {
        return new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                // Credentials go only to proxy challenges from the configured proxy host, compared
                // ignoring case; server challenges and other hosts get null.
                if (RequestorType.PROXY.equals(getRequestorType())
                        && getRequestingHost().equalsIgnoreCase(getHost())) {
                    // A port mismatch or no stored user also yields null, e.g. a challenge from
                    // port 8080 when https.proxyPort is 3128.
                    if (!StringUtils.isEmpty(getUser()) && getRequestingPort() == getPort()) {
                        return new PasswordAuthentication(getUser(), getPassword());
                    }
                }
                // Null tells the JVM that no credentials are available.
                return null;
            }

            private int getPort() {
                // Property names carry the protocol as prefix, e.g. "https" and ".proxyPort" give
                // "https.proxyPort". Without one the JVM uses the proxy's default port, 443 for
                // https and 80 otherwise.
                final String defaultPort = "https".equals(getRequestingProtocol()) ? "443" : "80";
                return Integer.parseInt(System.getProperty(getRequestingProtocol() + PROXY_PORT_SUFFIX, defaultPort));
            }

            private char[] getPassword() {
                // With no stored password this yields an empty array, which is still sent if a
                // user is set.
                return System.getProperty(getRequestingProtocol() + PROXY_PASSWORD_SUFFIX, "").toCharArray();
            }

            private String getUser() {
                return System.getProperty(getRequestingProtocol() + PROXY_USER_SUFFIX, "");
            }

            private String getHost() {
                return System.getProperty(getRequestingProtocol() + PROXY_HOST_SUFFIX, "");
            }
        };
    }

    private void setNoProxyProperties(Configuration config) {
        // An empty or missing no_proxy leaves http.nonProxyHosts untouched.
        // The configuration splits a comma-separated value into a list; the converter takes it whole.
        final String noProxy = StringUtils.join(config.getStringArray("no_proxy"), ",");
        if (!StringUtils.isEmpty(noProxy)) {
            System.setProperty("http.nonProxyHosts", HttpProxyLinuxToJavaConverter.convert(noProxy));
            log.info("SystemProperty http.nonProxyHosts={}", System.getProperty("http.nonProxyHosts"));
        }
    }

    private String setProperties(Configuration config, String prot) {
        // An empty or missing value sets no property for this protocol.
        if (!StringUtils.isEmpty(config.getString(prot + PROXY_SUFFIX))) {
            URI proxyUri = URI.create(config.getString(prot + PROXY_SUFFIX));
            System.setProperty(prot + PROXY_HOST_SUFFIX, proxyUri.getHost());
            log.info("SystemProperty " + prot + PROXY_HOST_SUFFIX + "={}",
                    System.getProperty(prot + PROXY_HOST_SUFFIX));
            // -1 means the URI has no port; the property stays unset and the JVM default port
            // applies.
            if (proxyUri.getPort() != -1) {
                System.setProperty(prot + PROXY_PORT_SUFFIX, Integer.toString(proxyUri.getPort()));
                log.info("SystemProperty " + prot + PROXY_PORT_SUFFIX + "={}",
                        System.getProperty(prot + PROXY_PORT_SUFFIX));
            }
            if (proxyUri.getUserInfo() != null) {
                String[] userInfo = proxyUri.getUserInfo().split(":");
                // Exactly one colon is required: "bob" or "bob:se:cret" splits into 1 or 3 parts,
                // only logs a warning and stores no credentials.
                if (userInfo.length == 2) {
                    System.setProperty(prot + PROXY_USER_SUFFIX, userInfo[0]);
                    System.setProperty(prot + PROXY_PASSWORD_SUFFIX, userInfo[1]);
                    log.info("SystemProperty {}{}={}", prot, PROXY_USER_SUFFIX,
                            System.getProperty(prot + PROXY_USER_SUFFIX));
                    // The password itself is masked in the log.
                    log.info("SystemProperty {}{}=*********", prot, PROXY_PASSWORD_SUFFIX);
                } else {
                    log.warn("Please check configuration value '" + prot + PROXY_SUFFIX + "'");
                }
            }
        }
        // Returns the raw configured value, or null when the key is absent.
        return config.getString(prot + PROXY_SUFFIX);
    }
}
