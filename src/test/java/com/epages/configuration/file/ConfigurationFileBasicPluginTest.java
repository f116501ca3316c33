package com.epages.configuration.file;

import static com.epages.configuration.ConfigurationBasicPluginTest.createInjector;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.configuration.Configuration;
import org.junit.jupiter.api.Test;

class ConfigurationFileBasicPluginTest {

    // The build sets EPAGESJ to the test classes and EPAGES_CONFIG to their ep6 folder.
    private static final File CONFIG_DIR = new File(System.getenv("EPAGESJ"), "conf");

    private static Configuration configurationWithOptionalFile(String filename) {
        System.setProperty("epagesjConfig.filename", filename);
        try {
            return createInjector().getInstance(Configuration.class);
        } finally {
            System.clearProperty("epagesjConfig.filename");
        }
    }

    @Test
    void optionalFileIsReadAsIniAndReloadedAfterAnEdit() throws Exception {
        final File file = new File(CONFIG_DIR, "reloading.ini");
        Files.writeString(file.toPath(), "[db]\nhost = first\n");
        try {
            final Configuration config = configurationWithOptionalFile(file.getName());
            assertEquals("first", config.getString("db.host"));

            Files.writeString(file.toPath(), "[db]\nhost = second\n");
            file.setLastModified(file.lastModified() + 10_000);
            // past the refresh delay of FileChangedReloadingStrategy, 5 seconds
            Thread.sleep(5_500);
            assertEquals("second", config.getString("db.host"));
        } finally {
            Files.delete(file.toPath());
        }
        assertEquals("application.properties", configurationWithOptionalFile("missing.ini").getString("app.version"));
    }

    @Test
    void defaultFileAnswersAfterOptionalFileAndApplicationProperties() {
        final Configuration config = configurationWithOptionalFile("optional.ini");
        assertEquals("default file", config.getString("app.owner"));
        assertEquals("application.properties", config.getString("app.version"));
        assertEquals("optional file", config.getString("app.name"));
    }

    @Test
    void finderLooksInConfigDirUnderRootDirBeforeEp6ConfigDir() {
        final ConfigFileFinder finder = new EpagesjConfigFileFinderImpl(new EPagesJDirEnvConfiguration());
        assertEquals(new File(CONFIG_DIR, "epagesj-default.ini"), finder.getConfigFile("epagesj-default.ini"));
        assertEquals(new File(System.getenv("EPAGES_CONFIG"), "ep6-only.ini"), finder.getConfigFile("ep6-only.ini"));
        assertNull(finder.getConfigFile("missing.ini"));
    }
}
