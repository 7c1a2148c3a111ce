package me.baks.iapi.utils;

import org.bukkit.ChatColor;

public class ColorUtils {

  private static ColorUtils instance;

  private ColorUtils() {}

  public static synchronized ColorUtils getInstance() {
    if (instance == null) {
      instance = new ColorUtils();
    }
    return instance;
  }

  /**
   * Turns '&' codes into chat colours, e.g. "&aDone" shows "Done" in green.
   */
  public String translateColors(String string) {
    return ChatColor.translateAlternateColorCodes('&', string);
  }

}
