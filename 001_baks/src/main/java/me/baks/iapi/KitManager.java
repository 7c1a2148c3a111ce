/*
 * Stores kits (arrays of item stacks) as YAML files named <name>.yml under config.path, with the
 * items under the key Items, and reads them back. When config.load_into_memory is set, createKit
 * also builds a Kit for the list, and getKit, getFirstItem and removeKit work through Kit under
 * the key name + ".yml" instead of reading the file. Otherwise each read loads the file again. The
 * static config field is filled by the first getInstance call, which is the only way to obtain an
 * instance, so it is set before any other method runs.
 */
package me.baks.iapi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.baks.items.Config;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class KitManager {

  /**
   * Shared by all methods for the storage folder (path) and the memory mode flag
   * (load_into_memory).
   */
  private static Config config;
  private static KitManager instance;

  private KitManager() {}

  public static KitManager getInstance() {
    if(instance == null) {
      instance = new KitManager();
      config = Config.getInstance();
    }
    return instance;
  }

  /**
   * Returns true only for a new file whose save worked. An empty array or an existing file gives
   * false, and the length check runs before anything touches the disk.
   */
  public boolean createKit(String name, ItemStack[] items) {
    File file = new File(config.path + name + ".yml");
    if(items.length <= 0 ) {
      return false;
    }
    if(!file.exists()) {
      // Creates the folders under config.path first, because createNewFile cannot make missing
      // parent folders.
      file.getParentFile().mkdirs();
      // A failure here is only printed; whether the kit counts as created is decided by the save
      // result below.
      createFile(file);

      YamlConfiguration fileConfig = YamlConfiguration.loadConfiguration(file);
      fileConfig.set("Items", items);
      if(!saveFile(file, fileConfig)) {
        return false;
      }
      // In memory mode the array is copied into a list for the Kit, keyed the same way getKit and
      // removeKit look it up.
      if(config.load_into_memory) {

        List<ItemStack> list = new ArrayList<>();
        for(ItemStack item : items) {
          list.add(item);
        }

        new Kit(name + ".yml", list);
        return true;
      }

      return true;
    } else {
      System.err.println("[ItemsAPI] File " + name + " already exist!");
      return false;
    }
  }

  /**
   * Returns null when no Kit matches in memory mode, or in file mode when the file has no Items
   * list or the list is empty.
   */
  public List<ItemStack> getKit(String name) {
    if(config.load_into_memory) {
      Kit kit = Kit.getByName(name + ".yml");
      if(kit == null) {
        return null;
      }
      return kit.getItems();
    } else {
      File file = new File(config.path + name + ".yml");
      // This local shadows the config field for the rest of the branch; only the file's contents
      // are read here.
      YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

      // The cast assumes the list holds the ItemStacks that createKit saved under Items.
      List<ItemStack> items = (List<ItemStack>) config.getList("Items");
      if(items == null || items.isEmpty()) {
        return null;
      }

      return items;
    }
  }

  /**
   * Each loop returns on its first element, so this gives the first stored item; an empty list
   * skips the loop and reaches the final null.
   */
  public ItemStack getFirstItem(String name) {
    if(config.load_into_memory) {
      Kit kit = Kit.getByName(name + ".yml");
      if(kit == null) {
        return null;
      }
      for(ItemStack item : kit.getItems()){
        return item;
      }

    } else {
      File file = new File(config.path + name + ".yml");
      YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

      List<ItemStack> items = (List<ItemStack>) config.getList("Items");
      if(items == null || items.isEmpty()) {
        return null;
      }

      for(ItemStack item : items) {
        return item;
      }
    }
    return null;
  }

  /**
   * true means the kit key or file was found and the file, if any, was deleted.
   */
  public boolean removeKit(String name) {
    name = name + ".yml";
    if(config.load_into_memory) {
      // In memory mode the map entry decides: a name with no entry returns false even when its
      // file exists.
      if(Kit.classes.containsKey(name)) {
        Kit.classes.remove(name);

        File file = new File(config.path + name);
        if(file.exists()) {
          return file.delete();
        }
        return true;
      }
    } else {
      File file = new File(config.path + name);
      if(file.exists()) {
        return file.delete();
      }
    }
    return false;
  }

  /**
   * IO errors are printed and give false, so createKit returns false after a failed save.
   */
  private boolean saveFile(File file, YamlConfiguration config) {
    try {
      config.save(file);
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  private void createFile(File file) {
    try {
      file.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
