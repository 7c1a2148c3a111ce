/*
 * Static command handlers that edit the item in the player's main hand, or a sign, from the
 * argument words of an /itemizer command. Each editor reads the held stack and its meta, changes
 * the meta, then writes it back with setItemMeta, which is the step that stores the edit on the
 * stack. Free-text arguments are joined with single spaces from a fixed word offset, and '&' color
 * codes are turned into '§' codes. Listing handlers send the available or present names as one
 * comma-separated message. The attribute handlers share private checks that must run in a set
 * order: length, then name, then presence.
 */
package me.baks.items;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Manager
{
	/**
	 * Read once when the class is initialized, so it holds whatever Main.plugin is at that moment;
	 * a later assignment to Main.plugin is not seen through this field.
	 */
	static Main plugin = Main.plugin;

	static void setName(Player player, String[] args)
	{
		ItemStack item = player.getInventory().getItemInMainHand();
		String name = "";

		// args[0] is the subcommand, so words from args[1] on form the name, e.g.
		// {"name","&cBig","Sword"} gives "&cBig Sword" before color translation; with no words the
		// name is set to an empty string.
		for(int i = 1; i < args.length; i++)
		{
			if(name.isEmpty())
			{
				name += args[i];
			}
			else
			{
				name += " " + args[i];
			}
		}
		name = ChatColor.translateAlternateColorCodes('&', name);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		player.sendMessage("§2The name of the item in your hand has been set to §f'" + name + "§f'");
	}
	static void changeSignLine(Player player, Sign sign, String[] args) {
		// Players give 1-based line numbers but sign lines are 0-based, so "1" selects line 0.
		// Anything but 1 to 4 gets the usage line.
		if (args.length < 2 || !args[1].matches("[1-4]")) {
			player.sendMessage("§b/itemizer sign <§fline§b> <§ftext§b>");
			return;
		}
		int line = Integer.parseInt(args[1]) - 1;

        StringBuilder text = new StringBuilder();
        int i = 0;
        // The first two arguments (subcommand and line number) are skipped. Each remaining word
        // gets a trailing space, which the next step trims, e.g. {"sign","2","Hi","All"} gives "Hi
        // All". Without text the line is cleared.
        for (String word : args) {
            if (i >= 2) {
                text.append(word).append(" ");
            } else {
                i++;
            }
        }
        if (text.length() > 0) text.setLength(text.length() - 1);

        // setLine only changes the sign state object, and update() is what writes it back to the
        // block in the world, so the line is not shown without it.
        sign.setLine(line, ChatColor.translateAlternateColorCodes('&',text.toString()));
		sign.update();
        // Echoes the translated text, which is empty when the line was cleared.
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', text.toString()));
	}
    static void changeMaterial(Player player, String material)
    {
    	ItemStack item = player.getInventory().getItemInMainHand();
    	// getMaterial is null for an unknown name, which is refused.
    	Material type = Material.getMaterial(material.toUpperCase());
    	if (type == null)
    	{
    		player.sendMessage("§cInvalid Material §f'" + material + "§f'");
    		return;
    	}
    	item.setType(type);
    	// The message repeats the argument as typed, not the resolved enum name.
    	player.sendMessage("§2The material of the item in your hand has been set to §f'" + material + "§f'");
    }

	static void addLore(Player player, String[] args)
	{
    	ItemStack item = player.getInventory().getItemInMainHand();

        String lore = "";
        // Words start at args[2] because args[0] and args[1] are subcommand words, e.g.
        // {"lore","add","&7Old","Blade"} gives "§7Old Blade"; with no words an empty line is still
        // appended.
        for(int i = 2; i < args.length; i++)
        {
	        if(lore.isEmpty())
	        {
	            lore += args[i];
	        }
	        else
	        {
	            lore += " " + args[i];
	        }
        }
        lore = ChatColor.translateAlternateColorCodes('&', lore);

        ItemMeta meta = item.getItemMeta();
        List<String> lores = new ArrayList<>();
        if(meta.getLore() != null)
        {
	        lores = meta.getLore(); // herda a antiga Array
        }

        // New lines always go at the end; the 1-based index that removeLore and changeLore take
        // counts from the top.
        lores.add(lore);
        meta.setLore(lores);
        item.setItemMeta(meta);
        player.sendMessage("§aLine §f'" + lore + "§f'§a added to the item's lore!");

	}
	static void removeLore(Player player, int index)
	{

		ItemStack item = player.getInventory().getItemInMainHand();
        ItemMeta meta = item.getItemMeta();

        // The index is 1-based: 1 removes the first lore line. The lore is copied into a new list
        // before it is changed; an index that names no line of it gets a message.
        List<String> lores = meta.getLore() == null ? new ArrayList<String>() : new ArrayList<>(meta.getLore());
        if (index < 1 || index > lores.size()) {
            player.sendMessage("§cThe item's lore has no line " + index + "!");
            return;
        }
        // The list is 0-based, so index 3 removes the third lore line, list element 2.
        lores.remove(index-1);
        meta.setLore(lores);
        item.setItemMeta(meta);
        player.sendMessage("§aLine §f" + index + " §aremoved to the item's lore!");
        
	}
	
	static void changeLore(Player player, int index, String[] args)
	{
		ItemStack item = player.getInventory().getItemInMainHand();

        String lore = "";
        // args[2] holds the line index, so the replacement text starts at args[3]; with no words
        // the line is set to an empty string.
        for(int i = 3; i < args.length; i++)
        {
	        if(lore.isEmpty())
	        {
	            lore += args[i];
	        }
	        else
	        {
	            lore += " " + args[i];
	        }
        }
        lore = ChatColor.translateAlternateColorCodes('&', lore);

        ItemMeta meta = item.getItemMeta();
        List<String> lores = meta.getLore() == null ? new ArrayList<String>() : new ArrayList<>(meta.getLore());
        if (index < 1 || index > lores.size()) {
            player.sendMessage("§cThe item's lore has no line " + index + "!");
            return;
        }
        // Replaces in place, so the count and order of lore lines stay the same, e.g. index 1
        // overwrites the first line only.
        lores.set(index-1, lore);
        meta.setLore(lores);
        item.setItemMeta(meta);
        player.sendMessage("§aLine §f" + index + " §achange to §f" + lore);

	}
	
	static void addPotionEffect(Player player, String[] args)
	{
		ItemStack item = player.getInventory().getItemInMainHand();
		// The PotionEffect constructor takes (type, duration, amplifier), so args[4] is the
		// duration in ticks and args[3] is the amplifier; without the amplifier, args[3] is the
		// duration and the amplifier is 0. The type name is looked up exactly as typed. An unknown
		// type or a number that does not parse is refused.
		PotionEffectType type = PotionEffectType.getByName(args[2]);
		if (type == null) {
			player.sendMessage("§cInvalid Effect §f'" + args[2] + "§f'");
			return;
		}
		PotionEffect pot;
		try {
			// Example: {"potion","add","SPEED","1","200"} gives amplifier 1 for 200 ticks, while
			// {"potion","add","SPEED","200"} gives amplifier 0 for 200 ticks.
			pot = new PotionEffect(
					type,
					Integer.parseInt(args[args.length > 4 ? 4 : 3]),
					args.length > 4 ? Integer.parseInt(args[3]) : 0
			);
		} catch (NumberFormatException e) {
			player.sendMessage("§b/itemizer potion add <§feffect§b> [§flevel§b] <§ftime[tick]§b>");
			return;
		}
		PotionMeta potionMeta = (PotionMeta) item.getItemMeta();
		// One custom effect per type: adding a type the potion already has is refused instead of
		// changing its level or duration.
		if (potionMeta.hasCustomEffect(pot.getType())) {
			player.sendMessage("§4This potion already has §f" + pot.getType().getName());
			return;
		}
		// The false overwrite flag would keep an existing effect of the same type, but the check
		// above already stops that case before this call.
		potionMeta.addCustomEffect(pot, false);
		item.setItemMeta(potionMeta);
		player.sendMessage(pot.getType().getName() + " §2added to the Potion");
	}

	static void removePotions(Player player, String potionName)
	{
		ItemStack item = player.getInventory().getItemInMainHand();
		// Unlike addPotionEffect, the name is upper-cased here, so "speed" is accepted for
		// removal.
		PotionEffectType potionEffect = PotionEffectType.getByName(potionName.toUpperCase());
		if (potionEffect == null) {
			player.sendMessage("§cInvalid Effect §f'" + potionName + "§f'");
			return;
		}

		PotionMeta potionMeta = (PotionMeta) item.getItemMeta();
		if (!potionMeta.hasCustomEffect(potionEffect)) {
			player.sendMessage("§cThis potion doesn't have §f" + potionEffect.getName());
			return;
		}
		potionMeta.removeCustomEffect(potionEffect);
		item.setItemMeta(potionMeta);
		player.sendMessage(potionEffect.getName() + " §2removed from the Potion");
	}

	static void listPotions(Player player)
	{
		StringBuilder builder = new StringBuilder();
		// Null entries are skipped; each name is followed by ", ", so the message ends with a
		// trailing comma and space.
		for (PotionEffectType eff : PotionEffectType.values()) {
			if (eff != null) {
				builder.append(eff.getName()).append(", ");
			}
		}
		player.sendMessage(builder.toString());
	}
	
	static void bookTitle(Player player, String title)
	{
		// The whole title arrives as one string, so any word joining happens in the caller.
		title = ChatColor.translateAlternateColorCodes('&', title);
		ItemStack item = player.getInventory().getItemInMainHand();
		BookMeta bookMeta = (BookMeta) item.getItemMeta();
		bookMeta.setTitle(title);
		item.setItemMeta(bookMeta);
		player.sendMessage("§2The §fTitle§2 of the item in your hand has been set to §f\"" + title + "§f\"");

	}
	
	static void bookAuthor(Player player, String author)
	{
		author = ChatColor.translateAlternateColorCodes('&', author);
		ItemStack item = player.getInventory().getItemInMainHand();
		BookMeta bookMeta = (BookMeta) item.getItemMeta();
		bookMeta.setAuthor(author);
		item.setItemMeta(bookMeta);
		player.sendMessage("§2The §fAuthor§2 of the item in your hand has been set to §f\"" + author + "§f\"");

	}
	
	static void skullName(Player player, String name)
	{
		name = ChatColor.translateAlternateColorCodes('&', name);
		ItemStack item = player.getInventory().getItemInMainHand();
		SkullMeta skullMeta = (SkullMeta) item.getItemMeta();
		// The owner is set from the name string after color translation, so any '&' codes become
		// part of the name that is stored.
		skullMeta.setOwner(name);
		item.setItemMeta(skullMeta);
		player.sendMessage("§2The §fPlayer§2 of the head in your hand has been set to §f\"" + name + "§f\"");
	}

	static void clearAll(Player player) {
		ItemStack item = player.getInventory().getItemInMainHand();
		// Dropping the meta removes every edit the other handlers make (name, lore, flags,
		// enchants, attributes, effects, book and skull data), while the material and amount stay.
		item.setItemMeta(null);
		player.sendMessage("§2All data removed!");
	}

	static void showAllFlags(Player player) {
		StringBuilder builder = new StringBuilder();
		for (ItemFlag flag : ItemFlag.values()) {
			if (flag != null) {
				builder.append(flag.name()).append(", ");
			}
		}
		player.sendMessage(builder.toString());
	}

	static void showItemFlags(Player player) {
		ItemStack item = player.getInventory().getItemInMainHand();
		// An item with meta but an empty flag set passes this check and gets an empty message.
		if (!item.hasItemMeta() || item.getItemMeta().getItemFlags() == null) {
			player.sendMessage("§cThe item in your hand does not contain flags!");
			return;
		}
		StringBuilder builder = new StringBuilder();
		for (ItemFlag flag : item.getItemMeta().getItemFlags()) {
			if (flag != null) {
				builder.append(flag.name()).append(", ");
			}
		}
		player.sendMessage(builder.toString());
	}

	static void addFlag(Player player, String flagName) {
		ItemStack item = player.getInventory().getItemInMainHand();
		// getFlag already tells the player about a bad name, so a null result only needs an early
		// return here.
		ItemFlag flag = getFlag(player, flagName);
		if (flag == null) {
			return;
		}
		ItemMeta meta = item.getItemMeta();
		meta.addItemFlags(flag);
		item.setItemMeta(meta);

		// Upper-casing echoes the name in the form that matched the enum.
		player.sendMessage("§2The §fFlag '" + flagName.toUpperCase() + "§2' added to the item in your hand!");

	}

	static void removeFlag(Player player, String flagName) {
		ItemStack item = player.getInventory().getItemInMainHand();
		ItemFlag flag = getFlag(player, flagName);
		if (flag == null) {
			return;
		}
		ItemMeta meta = item.getItemMeta();
		meta.removeItemFlags(flag);
		item.setItemMeta(meta);

		player.sendMessage("§2The §fFlag '" + flagName.toUpperCase() + "§2' removed from the item in your hand!");
	}

	// An unknown flag name is told to the player and gives null.
	private static ItemFlag getFlag(Player player, String flagName) {
		try {
			return ItemFlag.valueOf(flagName.toUpperCase());
		} catch (IllegalArgumentException e) {
			player.sendMessage("§cInvalid Flag §f'" + flagName + "§f'");
			return null;
		}
	}

	static void addEchant(Player player, String enchantName, int level) {
		ItemStack item = player.getInventory().getItemInMainHand();
		// Names resolve as minecraft-namespace keys in lower case, e.g. "SHARPNESS" becomes
		// minecraft:sharpness. A name that matches no key is refused.
		Enchantment ench = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(enchantName.toLowerCase()));
		if (ench == null) {
			player.sendMessage("§cInvalid Enchant §f'" + enchantName + "§f'");
			return;
		}

		// The unsafe variant skips the level and item-type checks, so e.g. level 10 on any
		// material is accepted as given.
		item.addUnsafeEnchantment(ench, level);
		player.sendMessage("§2The §fEnchant '" + enchantName + "§2' added to the item in your hand!");

	}

	static void showAllEnchants(Player player) {
		StringBuilder builder = new StringBuilder();
		for (Enchantment ench : Enchantment.values()) {
			if (ench != null) {
				// Only the key part is listed, e.g. "sharpness" rather than "minecraft:sharpness",
				// which is the form addEchant accepts.
				builder.append(ench.getKey().getKey()).append(", ");
			}
		}
		player.sendMessage(builder.toString());
	}

	static void showItemEnchants(Player player) {
		ItemStack item = player.getInventory().getItemInMainHand();
		// An item with meta but no enchants passes this check and gets an empty message.
		if (!item.hasItemMeta() || item.getItemMeta().getEnchants() == null) {
			player.sendMessage("§cThe item in your hand does not contain enchants!");
			return;
		}
		StringBuilder builder = new StringBuilder();
		for (Enchantment ench : item.getItemMeta().getEnchants().keySet()) {
			builder.append(ench.getKey().getKey()).append(", ");
		}
		player.sendMessage(builder.toString());
	}

	static void removeEnchant(Player player, String enchantName) {
		ItemStack item = player.getInventory().getItemInMainHand();
		Enchantment ench = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(enchantName.toLowerCase()));
		// Both checks send the same message: the first covers an item with no meta, the second an
		// enchant the item does not hold.
		if (!item.hasItemMeta() || item.getItemMeta().getEnchants() == null) {
			player.sendMessage("§cThe item in your hand does not contain this enchant!");
			return;
		}
		if (!item.getEnchantments().containsKey(ench)) {
			player.sendMessage("§cThe item in your hand does not contain this enchant!");
			return;
		}

		item.removeEnchantment(ench);
		player.sendMessage("§2The §fEnchant '" + enchantName.toUpperCase() + "§f'§2 removed from the item in your hand!");
	}
	static void addAttribute(Player player, String[] args) {
		
		// Checks run in a fixed order: argument count, then a known attribute name, then that the
		// item has no modifier for it yet.
		if(checkLength(args))
		{
			String attrName = args[2].toUpperCase();
			if(checkExistAttr(attrName))
			{
				ItemStack item = player.getInventory().getItemInMainHand();
				// Only one modifier per attribute can be added this way; any existing modifier for
				// the attribute refuses the add.
				if(!checkAlreadyExist(item, attrName))
				{
					ItemMeta itemMeta = item.getItemMeta();
					// Argument layout: args[2] attribute, args[3] amount, args[4] operation,
					// args[5] slot, which may be left out for none. Each modifier gets a fresh random
					// UUID and is named after its attribute. A value that does not parse gets the
					// usage line.
					AttributeModifier mod;
					try {
						// Example: {"attr","add","x","5","ADD_NUMBER","HAND"} parses the amount as
						// 5.0 and applies it in the main hand only. NumberFormatException extends
						// IllegalArgumentException, so a bad number, operation or slot all reach
						// the catch below.
						mod = new AttributeModifier(UUID.randomUUID(), attrName,
								Double.parseDouble(args[3].toUpperCase()),
								AttributeModifier.Operation.valueOf(args[4].toUpperCase()),
								args.length > 5 ? EquipmentSlot.valueOf(args[5].toUpperCase()) : null);
					} catch (IllegalArgumentException e) {
						player.sendMessage("/itemizer attr add <name> <value> <operation> [slot]");
						return;
					}
					
					// Existing modifiers are copied into a fresh multimap before the new one is
					// added, because setAttributeModifiers replaces the whole set and would
					// otherwise drop them.
					Multimap<Attribute, AttributeModifier> map = ArrayListMultimap.create();
					if(itemMeta.hasAttributeModifiers() == true) {
						map.putAll(itemMeta.getAttributeModifiers());
					}
					// valueOf is exact, and it matches here only because attrName was upper-cased
					// before checkExistAttr accepted it.
					map.put(Attribute.valueOf(attrName), mod);
					itemMeta.setAttributeModifiers(map);
					item.setItemMeta(itemMeta);
					player.sendMessage("Good!");
				}
				else {
					player.sendMessage("Already exist!");
				}
				
			}
			else {
				player.sendMessage("Invalid Attribute");
			}
		}
		else {
			player.sendMessage("/itemizer attr add <name> <value> <operation> [slot]");
		}
		
	}
	
	static void listAttributesItem(Player player) {
		ItemStack item = player.getInventory().getItemInMainHand();
		// An item with no meta gets no message at all.
		if(item.hasItemMeta())
		{
			ItemMeta itemMeta = item.getItemMeta();
			if(item.getItemMeta().hasAttributeModifiers()) {
				player.sendMessage("§2Item Attributes: ");
				// keys() repeats an attribute once for each of its modifiers, so the same name can
				// be sent more than once.
				for(Attribute attr : itemMeta.getAttributeModifiers().keys())
				{
					player.sendMessage("§e"+attr.name());
				}
				
			}
			else {
				player.sendMessage("§eItem has no attributes.");
			}
		}
		
	}
	
	static void listAttributes(Player player) {
		player.sendMessage("§2Supported attribute types: ");
		for(Attribute attr: Attribute.values()) {
			player.sendMessage("§e"+attr.name());
		}
		
	}

	static void removeAttribute(Player player, String[] args) {
		// Only exactly three words are handled; any other count sends nothing.
		if (args.length == 3) {
			String attrName = args[2].toUpperCase();
			ItemStack item = player.getInventory().getItemInMainHand();
			if (checkExistAttr(attrName)) {
				if (checkAlreadyExist(item, attrName)) {

					ItemMeta itemMeta = item.getItemMeta();

					// Removes every modifier stored for the attribute, not just one.
					itemMeta.removeAttributeModifier(Attribute.valueOf(attrName));
					item.setItemMeta(itemMeta);
					player.sendMessage("Attribute removed");
				}
				else {
					player.sendMessage("Attribute not found");
				}
			}
			else
			{
				player.sendMessage("Invalid Attribute");
			}
		}
	}
	
	
	// Check already exist attribute for item.
	private static boolean checkAlreadyExist(ItemStack item, String attrName)
	{
		if (!item.hasItemMeta()) {
			return false;
		}
		if(!item.getItemMeta().hasAttributeModifiers()) {
			return false;
		}
		
		// Any non-null, non-empty modifier collection for the attribute counts as present.
		Collection<AttributeModifier> mods = item.getItemMeta().getAttributeModifiers(Attribute.valueOf(attrName));
		if(mods != null && !mods.isEmpty()){
			return true;
		}
		else {
			return false;
		}
			
	}
	
	/**
	 * Requires at least five arguments: subcommand words plus name, value and operation.
	 */
	private static boolean checkLength(String[] args) {
		if(args.length >= 5) {return true;}
		else {
			return false;
		}
	}
	
	private static boolean checkExistAttr(String name) {
		// The comparison ignores case, so a mixed-case name passes here and still needs
		// upper-casing before any valueOf lookup.
		Boolean found = false;
		for(Attribute attr: Attribute.values()) {
			if(name.equalsIgnoreCase(attr.name())) {
				found = true;
				break;
			}
				
		}
		return found;
	}
	
	
}
