package com.epages.configuration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.epages.configuration.file.ConfigurationFileBasicPlugin;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.Authenticator;
import java.net.Authenticator.RequestorType;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.DataConfiguration;
import org.apache.commons.configuration.MapConfiguration;
import org.junit.jupiter.api.Test;

public class ConfigurationBasicPluginTest {

    /** An injector as a caller builds it, with one default value set of its own. */
    public static Injector createInjector() {
        return Guice.createInjector(new ConfigurationBasicPlugin(), new ConfigurationFileBasicPlugin(),
                new AbstractModule() {
                    @Override
                    protected void configure() {
                        Multibinder.newSetBinder(binder(), Configuration.class, Names.named("default")).addBinding()
                                .toInstance(new MapConfiguration(Map.of("app.owner", "default set", "app.extra",
                                        "default set")));
                    }
                });
    }

    @Test
    void compositeIsOneInstanceAndSystemPropertiesWinOverEnvironment() {
        final Injector injector = createInjector();
        final Configuration config = injector.getInstance(Configuration.class);
        assertSame(config, injector.getInstance(Configuration.class));
        // CONFIG_TEST is set in the environment by the build and in application.properties
        assertEquals("environment", config.getString("CONFIG_TEST"));
        System.setProperty("CONFIG_TEST", "system");
        try {
            assertEquals("system", config.getString("CONFIG_TEST"));
        } finally {
            System.clearProperty("CONFIG_TEST");
        }
    }

    @Test
    void applicationPropertiesComeFromTheContextClassLoader() {
        assertEquals("application.properties", createInjector().getInstance(Configuration.class).getString("app.version"));

        final Thread thread = Thread.currentThread();
        final ClassLoader loader = thread.getContextClassLoader();
        thread.setContextClassLoader(new URLClassLoader(new URL[0], null));
        try {
            assertNull(createInjector().getInstance(Configuration.class).getString("app.ports"));
        } finally {
            thread.setContextClassLoader(loader);
        }
    }

    @Test
    void defaultValueSetsAnswerLast() {
        final Configuration config = createInjector().getInstance(Configuration.class);
        assertEquals("default set", config.getString("app.extra"));
        assertEquals("default file", config.getString("app.owner"));
    }

    @Test
    void dataConfigurationReadsTypedValuesOfTheComposite() {
        final DataConfiguration data = createInjector().getInstance(DataConfiguration.class);
        assertEquals(Arrays.asList(80, 443), data.getList(Integer.class, "app.ports"));
        System.setProperty("app.timeout", "30");
        try {
            assertEquals(30, data.getInt("app.timeout"));
        } finally {
            System.clearProperty("app.timeout");
        }
    }

    @Test
    void proxySettingsBecomeSystemPropertiesAndProxyCredentials() {
        System.setProperty("http_proxy", "http://bob:secret@proxy.example:3128");
        System.setProperty("no_proxy", "localhost,.example.org,10.0.0.0/8");
        final PrintStream err = System.err;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            // simplelogger.properties turns on the debug list of configuration keys
            System.setErr(new PrintStream(log, true));
            createInjector();
            assertTrue(log.toString().contains("http_proxy"));
            assertFalse(log.toString().contains("secret"));
            assertEquals("proxy.example", System.getProperty("http.proxyHost"));
            assertEquals("3128", System.getProperty("http.proxyPort"));
            assertEquals("bob", System.getProperty("http.proxyUser"));
            assertEquals("secret", System.getProperty("http.proxyPassword"));
            assertEquals("localhost|*.example.org|10.*", System.getProperty("http.nonProxyHosts"));

            final PasswordAuthentication credentials = requestPassword("proxy.example", 3128, RequestorType.PROXY);
            assertEquals("bob", credentials.getUserName());
            assertArrayEquals("secret".toCharArray(), credentials.getPassword());
            assertNull(requestPassword("other.example", 3128, RequestorType.PROXY));
            assertNull(requestPassword("proxy.example", 8080, RequestorType.PROXY));
            assertNull(requestPassword("proxy.example", 3128, RequestorType.SERVER));

            // Without a port the proxy's default port 80 is used.
            System.clearProperty("http.proxyPort");
            System.setProperty("http_proxy", "http://bob:secret@proxy.example");
            createInjector();
            assertEquals("bob", requestPassword("proxy.example", 80, RequestorType.PROXY).getUserName());
        } finally {
            System.setErr(err);
            for (String key : new String[] { "http_proxy", "no_proxy", "http.proxyHost", "http.proxyPort",
                    "http.proxyUser", "http.proxyPassword", "http.nonProxyHosts" }) {
                System.clearProperty(key);
            }
            Authenticator.setDefault(null);
        }
    }

    private static PasswordAuthentication requestPassword(String host, int port, RequestorType type) {
        return Authenticator.requestPasswordAuthentication(host, null, port, "http", "", "basic", null, type);
    }

    @Test
    void noProxyConversionCoversDomainsSubnetsAndAddresses() {
        assertEquals("*.example.org|10.*|10.1.*|10.1.2.*|10.1.2.3|10.1.2.0/12",
                HttpProxyLinuxToJavaConverter.convert(".example.org,10.0.0.0/8,10.1.0.0/16,10.1.2.0/24,10.1.2.3,10.1.2.0/12"));
    }
}
