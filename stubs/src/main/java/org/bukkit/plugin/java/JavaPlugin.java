// Stand-in for the Bukkit server API (see README.md): a plugin, loaded from its jar in a class
// loader of its own, its data folder plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Plugin base class whose static load builds the plugin from its jar's plugin.yml; the data folder
 * is plugins/<name> under the working directory, where Bukkit puts it beside the jar.
 */
public abstract class JavaPlugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private URLClassLoader loader;
    private String name;
    private File dataFolder;
    private YamlConfiguration config;

    /**
     * Reads the jar's plugin.yml and creates its main class. The jar's own classes come first, so
     * two jars may each hold a class of the same name.
     */
    public static JavaPlugin load(Server server, File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(className)) {
                    Class<?> loaded = findLoadedClass(className);
                    if (loaded != null) return loaded;
                    try {
                        return findClass(className);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(className, resolve);
                    }
                }
            }
        };
        YamlConfiguration description = read(loader, "plugin.yml");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.loader = loader;
        plugin.name = description.getString("name");
        plugin.dataFolder = new File("plugins", plugin.name);
        Object commands = description.get("commands");
        if (commands instanceof Map) {
            for (Object command : ((Map<?, ?>) commands).keySet()) {
                plugin.commands.put(command.toString(), new PluginCommand(command.toString(), description.getString("commands." + command + ".usage")));
            }
        }
        return plugin;
    }

    private static YamlConfiguration read(URLClassLoader loader, String resource) throws IOException {
        YamlConfiguration config = new YamlConfiguration();
        try (InputStream in = loader.findResource(resource).openStream()) {
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return config;
    }

    public void onEnable() {}

    public void onDisable() {}

    public final String getName() {
        return name;
    }

    public final Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        // Looked up by exact name here, whereas Bukkit lower-cases the name first.
        return commands.get(name);
    }

    /** plugins/<name>/config.yml, with the jar's config.yml as its defaults. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            try {
                // A jar without config.yml makes this throw, where Bukkit leaves the config
                // without defaults.
                config.setDefaults(read(loader, "config.yml"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /** Writes the jar's config.yml to the data folder when none is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = loader.findResource("config.yml").openStream()) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
