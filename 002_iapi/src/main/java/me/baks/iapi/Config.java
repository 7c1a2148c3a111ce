/*
 * Holds the settings and chat messages the plugin reads from its config.yml at construction,
 * turning '&' color codes into chat colors. The field values are defaults that the constructor
 * overwrites; path is never read from the file.
 */
package me.baks.iapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class Config {

	Main plugin;
	
	boolean load_into_memory = true;
	boolean load_verbose = true;
	/**
	 * Kit files are built as path + name + ".yml", so the trailing slash is required.
	 */
	String path = "plugins/ItemAPI/Items/";

	String cmd_done = "error";
	String player_not_found = "error";
	String kit_not_found = "error";
	String error = "error";
	
	List<String> itapi = new ArrayList<>();
	
	public Config(Main plugin) {
		for (String string : plugin.getConfig().getStringList("Lang.itapi")) {
			itapi.add(translateColors(string));
		}
		load_into_memory = plugin.getConfig().getBoolean("LoadIntoMemory");
		load_verbose = plugin.getConfig().getBoolean("LoadVerbose");
		
		cmd_done = translateColors(plugin.getConfig().getString("Lang.cmd_done"));
		player_not_found = translateColors(plugin.getConfig().getString("Lang.player_not_found"));
		kit_not_found = translateColors(plugin.getConfig().getString("Lang.kit_not_found"));
		error = translateColors(plugin.getConfig().getString("Lang.error"));
	}
	
	/**
	 * Converts '&' followed by a valid color or format character, so "&cHi" becomes red "Hi".
	 */
	static String translateColors(String string) {
		return ChatColor.translateAlternateColorCodes('&', string);
	}
	
}
