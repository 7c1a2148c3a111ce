/*
 * Stores each kit as a YAML file under the configured path, with its stacks in an "Items" list.
 * When load_into_memory is set, it keeps the Kit registry in step with disk and serves reads from
 * it; otherwise every read loads the file again. Callers pass bare names, and ".yml" is appended
 * both for the file and for the registry key.
 */
package me.baks.iapi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class KitManager {

	Main plugin;

	public KitManager(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Create and save to configuration file array of the items
	 * 
	 * @return To return whether to create a file.
	 */
	public boolean createKit(String name, ItemStack[] items) {
		File file = new File(plugin.config.path + name + ".yml");
		// A zero-length array returns false without touching disk.
		if (items.length > 0) {
			// An existing kit is never overwritten.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				createFile(file);
				// Loading the freshly created file gives an empty configuration, which only gains
				// the Items list before saving.
				YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

				config.set("Items", items);

				// Save errors are printed, and the method returns false.
				if (!saveFile(file, config)) {
					return false;
				}

				if (plugin.config.load_into_memory) {
					List<ItemStack> list = new ArrayList<>();
					for (ItemStack item : items) {
						list.add(item);
					}
					// Registers the kit under its file name so getKit finds it without a reload.
					new Kit(name + ".yml", list);
				}
				return true;
			} else {
				System.err.println("[ItemsAPI] File " + name + " already exist!");
				return false;
			}
		}
		return false;
	}

	/**
	 * Return to find a kit.
	 */
	public List<ItemStack> getKit(String name) {
		List<ItemStack> items = null;
		// In memory mode, a kit file that is on disk but not registered still returns null.
		if (plugin.config.load_into_memory) {
			Kit kit = Kit.getByName(name + ".yml");
			if (kit != null) {
				items = kit.getItems();
			}
		} else {
			File file = new File(plugin.config.path + name + ".yml");
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			// A missing file or a missing "Items" key makes getList return null.
			items = (List<ItemStack>) config.getList("Items");
			// Empty is treated as missing here, while the memory branch returns the cached list as
			// it is.
			if (items == null || items.isEmpty()) {
				return null;
			}
		}
		return items;
	}
	
	public ItemStack getFirstItem(String name) {
		
		if (plugin.config.load_into_memory) {
			Kit kit = Kit.getByName(name + ".yml");
			if (kit != null) {
				List<ItemStack> items = kit.getItems();
				// Returns the first element; an empty list falls through to null.
				for (ItemStack itemStack : items) {
					return itemStack;
				}
			}
		} else {
			File file = new File(plugin.config.path + name + ".yml");
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			List<ItemStack> items = (List<ItemStack>) config.getList("Items");
			if (items != null && !items.isEmpty()) {
				for(ItemStack item: items) {
					return item;
				}
			}
		}
		return null;
	}

	public boolean removeKit(String name) {
		String nameFile = name + ".yml";
		if (plugin.config.load_into_memory) {
			// In memory mode an uncached file is left on disk and false is returned. Otherwise the
			// result is false only when the file is there and delete fails.
			if (Kit.classes.containsKey(nameFile)) {
				Kit.classes.remove(nameFile);
				File file = new File(plugin.config.path + nameFile);
				if (file.exists()) {
					return file.delete();
				}
				return true;
			}
		} else {
			File file = new File(plugin.config.path + nameFile);
			if (file.exists()) {
				return file.delete();
			}
		}
		return false;
	}

	/**
	 * An IOException is printed and turned into false, which createKit passes back to its caller.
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
			// A failure here is only printed, and createKit still goes on to load and save the
			// file.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
