/*
 * Reads the plugin's config once into fields: two loading flags and four language messages, with
 * their color codes translated. The constructor reads Main.plugin, so the first getInstance call
 * must come after onEnable has set it. Later changes to the config are not picked up, because the
 * instance is kept.
 */
package me.baks.items;

import me.baks.iapi.utils.ColorUtils;

public class Config {
    private static Config instance;
    public static Config getInstance() {
        if (instance == null) instance = new Config();
        return instance;
    }


    /**
     * These initial values are overwritten in the constructor; getBoolean gives false for a
     * missing key.
     */
    public boolean load_into_memory = true;
    boolean load_verbose = true;
    /**
     * Not read from config, so kits always load from this path relative to the server's working
     * directory.
     */
    public String path = "plugins/Itemizer/Items/";
    public String cmd_done = "error";
    public String player_not_found = "error";
    public String kit_not_found = "error";
    public String error = "error";

    private Config() {
        load_into_memory = Main.plugin.getConfig().getBoolean("LoadIntoMemory");
        load_verbose = Main.plugin.getConfig().getBoolean("LoadVerbose");
        cmd_done = translateColors(Main.plugin.getConfig().getString("Lang.cmd_done"));
        player_not_found = translateColors(Main.plugin.getConfig().getString("Lang.player_not_found"));
        kit_not_found = translateColors(Main.plugin.getConfig().getString("Lang.kit_not_found"));
        error = translateColors(Main.plugin.getConfig().getString("Lang.error"));
    }

    private String translateColors(String string) {
        return ColorUtils.getInstance().translateColors(string);
    }
}
