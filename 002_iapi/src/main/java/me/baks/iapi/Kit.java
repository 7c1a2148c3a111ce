package me.baks.iapi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * A kit held in memory. classes maps each kit's name (its file name, "<kit>.yml") to the kit.
 */
public class Kit {

	public static Map<String, Kit> classes = new HashMap<>();

	private List<ItemStack> items;

	/**
	 * The items come as a kit file's "Items" list, which holds ItemStacks, and the kit is registered
	 * under name.
	 */
	@SuppressWarnings("unchecked")
	public Kit(String name, List<?> items) {
		this.items = (List<ItemStack>) items;
		classes.put(name, this);
	}

	public static Kit getByName(String name) {
		return classes.get(name);
	}

	public List<ItemStack> getItems() {
		return items;
	}

}
