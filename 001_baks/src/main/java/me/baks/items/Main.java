/*
 * Serves as the plugin entry point. On enable it publishes itself in the static plugin field,
 * writes the default config if none exists, and registers the itemizer command. When
 * LoadIntoMemory is set, it then turns each kit file into a Kit. On disable it empties
 * Kit.classes.
 */
package me.baks.items;

import java.io.File;

import me.baks.iapi.Kit;
import me.baks.items.cmd.CmdItemizer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public static Main plugin;
    @Override
    public void onEnable() {
        // Must run before any Config access, because the Config constructor reads Main.plugin.
        plugin = this;
        saveDefaultConfig();
        getCommand("itemizer").setExecutor(new CmdItemizer());
        if (Config.getInstance().load_into_memory) loadToServer();
    }

    @Override
    public void onDisable() {
        Kit.classes.clear();
    }

    public void loadToServer() {
        // listFiles returns null when the directory does not exist, in which case nothing is
        // loaded or printed.
        File[] files = new File(Config.getInstance().path).listFiles();
        if (files != null) {
            System.out.println("============================");
            // Counts the files loaded below, which skips any name containing "config".
            int total = 0;
            for (File file : files) if (!file.getName().contains("config")) total++;
            System.out.println("Total Uploaded: " + total);
            // Incremented only for loaded files, so the verbose numbering ends at the printed
            // total.
            int i = 1;
            for (File file : files) {
                if (file.getName().contains("config")) continue;
                YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                if (Config.getInstance().load_verbose) System.out.println(i + ". " + file.getName());
                // The kit is named by the full file name, extension included, and getList yields
                // null when the file has no Items key.
                new Kit(file.getName(), config.getList("Items"));
                i++;
            }
            System.out.println("============================");
            System.out.println("[ItemsAPI] plugin was successfully loaded!");
        }
    }
}
