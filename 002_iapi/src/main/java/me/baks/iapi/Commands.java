/*
 * Handles the itapi command by branching on the argument count and the first word, then creating,
 * giving, removing or listing kits through KitManager and answering with messages from Config.
 * Player senders need the "*" permission for every subcommand. Other senders, such as the console,
 * can only use the three-argument get. Given items go into the target's inventory while a slot is
 * free, or are dropped three blocks above them. The manager is read from Main's static field in
 * the constructor, so Main must assign it before building this executor.
 */
package me.baks.iapi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Commands implements CommandExecutor {

	Main plugin;
	KitManager manager;

	public Commands(Main plugin) {
		this.plugin = plugin;
		// Copied once here, so this holds whatever Main.kitManager was when the executor was
		// constructed.
		this.manager = Main.kitManager;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			// Senders without "*" skip every branch and reach the final return false.
			if (sender.hasPermission("*")) {
				if (args.length == 3) {
					if (args[0].equalsIgnoreCase("get")) {
						if (manager.getKit(args[1]) != null) {
							Player argPlayer = null;
							if (plugin.getServer().getPlayer(args[2]) != null) {
								argPlayer = plugin.getServer().getPlayer(args[2]);
							}
							if (argPlayer != null) {
								for (ItemStack item : manager.getKit(args[1])) {
									if (item != null) {
										this.addItemPlayer(item, argPlayer);
									}
								}
								// A cmd_done value of "none", in any case, suppresses the
								// confirmation.
								if (!plugin.config.cmd_done.equalsIgnoreCase("none")) {
									player.sendMessage(plugin.config.cmd_done);
								}
								return true;
							}
							player.sendMessage(plugin.config.player_not_found);
						} else {
							player.sendMessage(plugin.config.kit_not_found);
							return true;
						}
					}
				} else if (args.length == 2) {
					if (args[0].equalsIgnoreCase("create")) {
						// The kit is a snapshot of the sender's whole inventory with empty and air
						// slots dropped; an empty inventory gives a zero-length array, which
						// createKit rejects, so the error message is sent.
						if (manager.createKit(args[1], getNonAirItems(
								player.getInventory().getContents()))) {
							player.sendMessage(plugin.config.cmd_done);							
						} else {
							player.sendMessage(plugin.config.error);
						}
					} else if (args[0].equalsIgnoreCase("get")) {
						if (manager.getKit(args[1]) != null) {
							for (ItemStack item : manager.getKit(args[1])) {
								if (item != null) {
									this.addItemPlayer(item, player);
								}
							}
							if (!plugin.config.cmd_done.equalsIgnoreCase("none")) {
								player.sendMessage(plugin.config.cmd_done);
							}
						} else {
							player.sendMessage(plugin.config.kit_not_found);
							return true;
						}
					} else if (args[0].equalsIgnoreCase("remove")) {
						if(manager.removeKit(args[1])) {
							player.sendMessage(plugin.config.cmd_done);
						} else {
							player.sendMessage(plugin.config.kit_not_found);
						}
					}
				} else if(args.length == 1){
					if (args[0].equalsIgnoreCase("list")) {
						// Reads the directory directly in both load modes. The total counts every
						// file, but the numbered list skips names containing "config", so a.yml
						// plus config.yml shows a total of 2 and lists only "1. a.yml".
						File[] files = new File(plugin.config.path).listFiles();
						if (files != null) {
							player.sendMessage("§e============================");
							player.sendMessage("§3Total Uploaded: §f" + (files.length));
							int i = 1;
							for (File file : files) {
								if (!file.getName().contains("config")) {
									player.sendMessage("§2" + i + ". §f" + file.getName());
									i++;
								}
							}
							player.sendMessage("§e============================");
						} else {
							player.sendMessage("§cEmpty");
						}
					} else if (args[0].equalsIgnoreCase("reload")) {
						// Empties the cache first, then loadToServer rebuilds it from disk even
						// when load_into_memory is false.
						Kit.classes.clear();
						plugin.loadToServer();
						player.sendMessage("§cList of items rebooted");
					}
				}
				else {
					// Any argument count other than one to three prints the configured help lines.
					for (String message : plugin.config.itapi) {
						player.sendMessage(message);
					}
					return true;
				}
			}
		} else {
			if (args.length == 3) {
				if (args[0].equalsIgnoreCase("get")) {
					if (manager.getKit(args[1]) == null) {
						sender.sendMessage(plugin.config.kit_not_found);
						return true;
					}
					Player argPlayer = null;
					if (plugin.getServer().getPlayer(args[2]) != null) {
						argPlayer = plugin.getServer().getPlayer(args[2]);
					}
					if (argPlayer != null) {
						for (ItemStack item : manager.getKit(args[1])) {
							if (item != null) {
								this.addItemPlayer(item, argPlayer);
							}
						}
						if (!plugin.config.cmd_done.equalsIgnoreCase("none")) {
							sender.sendMessage(plugin.config.cmd_done);
						}
					} else {
						sender.sendMessage(plugin.config.player_not_found);
					}
				}
			}
		}
		// Returning false makes Bukkit show the command's usage text.
		return false;
	}

	/**
	 * Keeps the order of the remaining stacks, so [sword, null, AIR, apple] becomes [sword,
	 * apple].
	 */
	private static ItemStack[] getNonAirItems(ItemStack[] items) {
		List<ItemStack> clearItems = new ArrayList<>();
		for (ItemStack item : items) {
			if (item != null && item.getType() != Material.AIR) {
				clearItems.add(item);
			}
		}
		return clearItems.toArray(new ItemStack[0]);
	}

	void addItemPlayer(ItemStack item, Player player) {
		PlayerInventory inv = player.getInventory();
		// firstEmpty returns -1 when no slot is free, which sends the item to the ground instead.
		if (inv.firstEmpty() >= 0) {
			// The clone keeps the kit's stored stack apart from the stack placed in the inventory.
			inv.addItem(item.clone());
		} else {
			Location loc = player.getLocation();
			loc.add(0D, 3D, 0D);
			loc.getWorld().dropItemNaturally(loc, item);
		}
	}

}
