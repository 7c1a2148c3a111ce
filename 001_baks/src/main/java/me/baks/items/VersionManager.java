/*
 * Routes attribute commands to the handler class built for the running server's internal version.
 * Each public method reads the version tag, compares it case-insensitively against six supported
 * tags, and passes the player and arguments unchanged to the first matching class. On any other
 * tag nothing is called and the method returns silently. No state is held beyond the plugin
 * reference.
 */
package me.baks.items;

import org.bukkit.entity.Player;

public class VersionManager {
	
	/**
	 * Read once when the class is first initialized, so if Main.plugin is still null then, it
	 * stays null and getVersion throws NullPointerException.
	 */
	static Main plugin = Main.plugin;
	
	/**
	 * getVersion is recomputed for each comparison, up to six times per call. With tag "v1_12_R1"
	 * the first test fails and the second forwards to Manager_1_12_R1.
	 */
	public static void addAttr(Player player, String[] args) {
		if(getVersion().equalsIgnoreCase("v1_13_R2")) Manager_1_13_R2.addAttr(player, args);
		else if(getVersion().equalsIgnoreCase("v1_12_R1")) Manager_1_12_R1.addAttr(player, args);
		else if(getVersion().equalsIgnoreCase("v1_11_R1")) Manager_1_11_R1.addAttr(player, args);
		else if(getVersion().equalsIgnoreCase("v1_10_R1")) Manager_1_10_R1.addAttr(player, args);
		else if(getVersion().equalsIgnoreCase("v1_9_R2")) Manager_1_9_R2.addAttr(player, args);
		else if(getVersion().equalsIgnoreCase("v1_9_R1")) Manager_1_9_R1.addAttr(player, args);
	}
	
	/**
	 * Uses the same dispatch as addAttr, but passes a single attribute string rather than the
	 * whole argument array.
	 */
	public static void attrRemove(Player player, String attr) {
		if(getVersion().equalsIgnoreCase("v1_13_R2")) Manager_1_13_R2.attrRemove(player, attr);
		else if(getVersion().equalsIgnoreCase("v1_12_R1")) Manager_1_12_R1.attrRemove(player, attr);
		else if(getVersion().equalsIgnoreCase("v1_11_R1")) Manager_1_11_R1.attrRemove(player, attr);
		else if(getVersion().equalsIgnoreCase("v1_10_R1")) Manager_1_10_R1.attrRemove(player, attr);
		else if(getVersion().equalsIgnoreCase("v1_9_R2")) Manager_1_9_R2.attrRemove(player, attr);
		else if(getVersion().equalsIgnoreCase("v1_9_R1")) Manager_1_9_R1.attrRemove(player, attr);
	}
	
	public static void attrList(Player player, String[] args) {
		if(getVersion().equalsIgnoreCase("v1_13_R2")) Manager_1_13_R2.attrList(player, args);
		else if(getVersion().equalsIgnoreCase("v1_12_R1")) Manager_1_12_R1.attrList(player, args);
		else if(getVersion().equalsIgnoreCase("v1_11_R1")) Manager_1_11_R1.attrList(player, args);
		else if(getVersion().equalsIgnoreCase("v1_10_R1")) Manager_1_10_R1.attrList(player, args);
		else if(getVersion().equalsIgnoreCase("v1_9_R2")) Manager_1_9_R2.attrList(player, args);
		else if(getVersion().equalsIgnoreCase("v1_9_R1")) Manager_1_9_R1.attrList(player, args);
	}
	
	public static void attrListAll(Player player, String[] args) {
		if(getVersion().equalsIgnoreCase("v1_13_R2")) Manager_1_13_R2.attrListAll(player, args);
		else if(getVersion().equalsIgnoreCase("v1_12_R1")) Manager_1_12_R1.attrListAll(player, args);
		else if(getVersion().equalsIgnoreCase("v1_11_R1")) Manager_1_11_R1.attrListAll(player, args);
		else if(getVersion().equalsIgnoreCase("v1_10_R1")) Manager_1_10_R1.attrListAll(player, args);
		else if(getVersion().equalsIgnoreCase("v1_9_R2")) Manager_1_9_R2.attrListAll(player, args);
		else if(getVersion().equalsIgnoreCase("v1_9_R1")) Manager_1_9_R1.attrListAll(player, args);
	}
	
	// Server version tag, taken from the last segment of the server implementation's package name
	private static String getVersion() {
		String packageName = plugin.getServer().getClass().getPackage().getName();
        // For a package "a.b.v1_12_R1" the last dot is found and the text after it, "v1_12_R1", is
        // kept; with no dot, lastIndexOf gives -1 and the whole name is returned.
        String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        
        return version;
	}

}
