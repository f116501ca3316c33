import com.epages.configuration.ConfigurationBasicPlugin;
import com.epages.configuration.file.ConfigurationFileBasicPlugin;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.MapConfiguration;

/**
 * A caller of the configuration plugins: prints "key = value" for each key named on the command line.
 */
public class Example {

    public static void main(String[] args) {
        final Configuration config = Guice.createInjector(new ConfigurationBasicPlugin(),
                new ConfigurationFileBasicPlugin(), new AbstractModule() {
                    @Override
                    protected void configure() {
                        Multibinder.newSetBinder(binder(), Configuration.class, Names.named("default")).addBinding()
                                .toInstance(new MapConfiguration(Map.of("example.greeting", "hello from a default set")));
                    }
                }).getInstance(Configuration.class);
        for (String key : args) {
            System.out.println(key + " = " + config.getString(key));
        }
    }
}
