/*
 * Plugin entry point: on enable it builds Config and KitManager, registers Commands for "itapi"
 * and, in memory mode, caches every kit file. KitManager is exposed through a static field, and
 * the Kit registry is cleared on disable.
 */
package me.baks.iapi;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	Main plugin;
	Config config;
	public static KitManager kitManager;

	public void onEnable() {
		plugin = this;
		config = new Config(plugin);
		// Must come before the executor is built, because the Commands constructor reads this
		// static field.
		kitManager = new KitManager(plugin);
		
		this.saveDefaultConfig();

		this.getCommand("itapi").setExecutor(new Commands(plugin));

		if (config.load_into_memory) {
			loadToServer();
		}
		
		kitManager.getFirstItem("KitName");
	}

	public void onDisable() {
		Kit.classes.clear();
	}

	public void loadToServer() {
		// listFiles returns null when the directory is missing, and then nothing is printed or
		// loaded.
		File[] files = new File(config.path).listFiles();
		if (files != null) {
			System.out.println("============================");
			// Counts the files loaded below, which skips any name containing "config".
			int total = 0;
			for (File file : files) {
				// Names containing "config" are skipped both in the count and in the load loop.
				if (!file.getName().contains("config")) {
					total++;
				}
			}
			System.out.println("Total Uploaded: " + total);
			int i = 1;
			for (File file : files) {
				if (!file.getName().contains("config")) {
					YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
					if (this.config.load_verbose) {
						System.out.println(i + ". " + file.getName());
					}
					// Keys the Kit by its full file name, which matches the name + ".yml" lookups
					// in KitManager.
					new Kit(file.getName(), config.getList("Items"));
					i++;
				}
			}
			System.out.println("============================");
			System.out.println("[ItemsAPI] plugin was successfully loaded!");
		}
	}

}
