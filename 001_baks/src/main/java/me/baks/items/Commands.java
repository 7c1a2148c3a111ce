/*
 * Handles the /itemizer command for players by sending each subcommand to a static Manager method.
 * onCommand first makes sure the sender is a player. It then matches args[0] case-insensitively
 * and runs Utils.checkPex with a node such as itemizer.name. Next it runs the Utils check that
 * fits the subcommand: item, potion, book, skull or target block. Only then does it call Manager.
 * A bare group word such as "lore" or "potion" prints that group's help list instead. Here the
 * code only counts arguments and parses lore indices and enchant levels; every other value goes to
 * Manager as a raw string or as the whole args array.
 */
package me.baks.items;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Holds no state of its own. All real work lives in Manager and all checks in Utils, so the class
 * is only a dispatch table keyed on args[0] and, for groups, on args[1].
 */
public class Commands implements CommandExecutor
{
    /**
     * Copied from Main.plugin once, when this class is first loaded. If Main.plugin is assigned
     * later, this field keeps the value it had at that moment.
     */
    static Main plugin = Main.plugin;
    
    /**
     * Turns off deprecation warnings for calls made in this method.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
    	// Only a player can use these subcommands. Any other sender, such as the console, gets the
    	// usage text before the cast.
    	if(!(sender instanceof Player)) return false;
    	Player player = (Player) sender;
    	
    	// Any other command label skips every branch and reaches the final return true with no
    	// reply.
    	if(cmd.getLabel().equalsIgnoreCase("itemizer"))
    	{
    		// A plain "/itemizer" with no words prints the full help list, but only if the help
    		// permission check passes.
    		if(args.length == 0)
    		{
    			// When any Utils check returns false, onCommand returns false as well, so Bukkit
    			// also sends the command's usage text.
    			if(!Utils.checkPex(player, "itemizer.help")) return false;
    			
				// The § sign followed by one character is a Minecraft formatting code, for example
				// §b for aqua and §c for red text.
				player.sendMessage("§3===============§f[§dItemizer commands§f]§3===============");
    			player.sendMessage("§b/itemizer name <§fname§b> §c- §6Names your item");
    			player.sendMessage("§b/itemizer id <§fmaterial§b> §c- §6Change id your item");
    			player.sendMessage("§b/itemizer lore §c- §6Advanced lore editing commands");
    			player.sendMessage("§b/itemizer potion §c- §6Potion editing commands");
    			player.sendMessage("§b/itemizer attr §c- §6Attribute editing commands");
    			player.sendMessage("§b/itemizer flag §c- §6Flag editing commands");
    			player.sendMessage("§b/itemizer enchant §c- §6Enchant editing commands");
    			player.sendMessage("§b/itemizer title <§ftitle§b> §c- §6Titles your book");
    			player.sendMessage("§b/itemizer author <§fname§b> §c- §6Sets the author of your book");
    			player.sendMessage("§b/itemizer head <§fname§b> §c- §6Sets the player of your head");
    			player.sendMessage("§b/itemizer sign <§fline§b> <§ftext§b> §c- §6Change the line on the sign");
    			player.sendMessage("§b/itemizer clearall §c- §6Clears all metadata your item");
    		}
    		else if(args.length > 0 && args[0].equalsIgnoreCase("name"))
    		{
    			// The permission check always comes before the hand check, so if permission fails,
    			// checkItemInHand is never called.
    			if(!Utils.checkPex(player, "itemizer.name")) return false;
    			if(!Utils.checkItemInHand(player)) return false;
    			
    			// The whole args array is passed, with "name" still at index 0, so Manager can use
    			// every word after it, not just args[1].
    			Manager.setName(player, args);
    		}
    		else if(args.length > 0 && args[0].equalsIgnoreCase("sign"))
    		{
    			// The block is looked up before the permission check, up to 10 blocks away. A null
    			// transparent set means only air is treated as see-through.
    			Block block = player.getTargetBlock(null, 10);
    			
    			if(!Utils.checkPex(player, "itemizer.sign")) return false;
    			// The cast to Sign on the next step needs the block's state to be a Sign, so it
    			// only runs after this check returns true.
    			if(!Utils.checkCursorBlock(player, block)) return false;
    			
    			// The line number and text are not parsed here; Manager gets the full array, with
    			// "sign" at index 0.
    			Manager.changeSignLine(player, (Sign) block.getState(), args);
    		}
    		else if(args.length > 0 && args[0].equalsIgnoreCase("id"))
    		{
    			if(!Utils.checkPex(player, "itemizer.id")) return false;
    			if(!Utils.checkItemInHand(player)) return false;
    			
    			// "/itemizer id diamond_sword" passes "diamond_sword". Any words after args[1] are
    			// ignored.
    			if(args.length > 1 && args[1] != null)
    			{
    				Manager.changeMaterial(player, args[1]);
    			}
    			else
    			{
        			player.sendMessage("§b/itemizer id <§fmaterial§b>");
    			}
    		}
    		else if(args.length >= 1 && args[0].equalsIgnoreCase("lore"))
			{
    			if(!Utils.checkPex(player, "itemizer.lore")) return false;
    			if(!Utils.checkItemInHand(player)) return false;
				
    			// With exactly two words, such as "lore add", neither branch runs and the player
    			// gets no reply.
    			if(args.length == 1)
    			{
    				player.sendMessage("§3===============§f[§dLore commands§f]§3===============");
    				player.sendMessage("§b/itemizer lore add <§ftext§b> §c- §6Advanced lore editing commands");
    				player.sendMessage("§b/itemizer lore remove <§findex§b> §c- §6Advanced lore editing commands");
    				player.sendMessage("§b/itemizer lore change <fbindex§b> <text> §c- §6Advanced lore editing commands");
    			}
    			else if(args.length >= 3)
    			{
        			if(args[1].equalsIgnoreCase("add"))
        			{
        				// Manager gets the full array, so the lore text can span args[2] onward.
        				Manager.addLore(player, args);
        			}
        			else if(args[1].equalsIgnoreCase("remove"))
        			{
        				// The index must be a whole number. Text like "two" gets the usage line.
        				try
        				{
        					// Any string Integer.parseInt accepts reaches removeLore, negative
        					// numbers included. Manager decides what range of index is valid.
        					Manager.removeLore(player, Integer.parseInt(args[2]));
        				}
        				catch(NumberFormatException e)
        				{
        					player.sendMessage("§b/itemizer lore remove <§findex§b>");
        				}
        			}
        			else if(args[1].equalsIgnoreCase("change"))
        			{
        				try
        				{
        					// The index is parsed from args[2], and the full array is passed too,
        					// so the new text sits from args[3] onward.
        					Manager.changeLore(player, Integer.parseInt(args[2]), args);
        				}
        				catch(NumberFormatException e)
        				{
        					player.sendMessage("§b/itemizer lore change <§findex§b> <text>");
        				}
        			}
    			}
			}
    		else if(args.length >= 1 && args[0].equalsIgnoreCase("potion"))
			{
    			if(!Utils.checkPex(player, "itemizer.potion")) return false;
    			// Potion commands use their own hand check in place of checkItemInHand.
    			if(!Utils.checkPotionInHand(player)) return false;

    			// The else-if below is true whenever this test fails, because the potion branch is
    			// only reached with at least one argument.
    			if(args.length == 1)
    			{
    				player.sendMessage("§3===============§f[§dPotion commands§f]§3===============");
    				player.sendMessage("§b/itemizer potion add <§feffect§b> [§flevel§b] <§ftime[tick]§b> §c- §6Add the potion effect");
    				player.sendMessage("§b/itemizer potion remove <§feffect§b> §c- §6Removes the potion effect");
    				player.sendMessage("§b/itemizer potion list §c- §6List all potion effects");
    			}
    			else if(args.length >= 2)
    			{
        			// args.length > 3 means at least four words, as in "potion add speed 200".
        			// Manager gets the full array and decides whether args[3] is a level or a
        			// time.
        			if(args[1].equalsIgnoreCase("add"))
        			{
        				// The effect and the time are needed; the level may be left out.
        				if(args.length > 3) Manager.addPotionEffect(player, args);
        				else player.sendMessage("§b/itemizer potion add <§feffect§b> [§flevel§b] <§ftime[tick]§b>");
        			}
        			else if(args[1].equalsIgnoreCase("remove"))
        			{
        				// The effect name is taken from args[2], so "potion remove" needs a third
        				// word; without it the usage line is sent.
        				if(args.length > 2) Manager.removePotions(player, args[2]);
        				else player.sendMessage("§b/itemizer potion remove <§feffect§b>");
        			}
        			else if(args[1].equalsIgnoreCase("list"))
        			{
        				// Listing needs no extra words. Any words after "list" are ignored.
        				Manager.listPotions(player);
        			}
    			}
			}
    		else if(args.length >= 1 && args[0].equalsIgnoreCase("attr"))
    		{
    			if(!Utils.checkPex(player, "itemizer.attr")) return false;
    			if(!Utils.checkItemInHand(player)) return false;
    			
    			if(args.length == 1)
    			{
    				player.sendMessage("§3===============§f[§dAttribute commands§f]§3===============");
    				player.sendMessage("§b/itemizer attr add <§fname§b> <§fstrength§b> <§foperation§b> [§fslot§b] §c- §6Add an attribute");
    				player.sendMessage("§b/itemizer attr remove <§fname§b> §c- §6Removes the attribute");
    				player.sendMessage("§b/itemizer attr list §c- §6List all item's attributes");
    				player.sendMessage("§b/itemizer attr listall §c- §6List all supported attributes");
    				// These values are only shown as help text. Matching them is left to
    				// Manager.addAttribute.
    				player.sendMessage("§bOperation types: §fadd_scalar(%) or add_number");
    				player.sendMessage("§bSlot types: §fchest, feet, legs, head, hand, off_hand");
    				// The header line is sent again as a footer to close the block.
    				player.sendMessage("§3===============§f[§dAttribute commands§f]§3===============");
    			}
    			else if(args.length >= 2)
    			{
        			if(args[1].equalsIgnoreCase("add"))
        			{
        				// There is no length check here, so "attr add" alone still reaches Manager
        				// with two words. The usage line above puts the name, strength, operation
        				// and slot at args[2] onward.
        				Manager.addAttribute(player, args);
        			}
        			else if(args[1].equalsIgnoreCase("remove"))
        			{
        				// As with add, the full array is passed unchecked, and the attribute name
        				// is expected at args[2].
        				Manager.removeAttribute(player, args);
        			}
        			else if(args[1].equalsIgnoreCase("list"))
        			{
        				Manager.listAttributesItem(player);
        			}
        			else if(args[1].equalsIgnoreCase("listall"))
        			{
        				Manager.listAttributes(player);
        			}
    			}
    		}
    		else if(args.length >= 1 && args[0].equalsIgnoreCase("flag"))
    		{
    			if(!Utils.checkPex(player, "itemizer.flag")) return false;
    			if(!Utils.checkItemInHand(player)) return false;
    			
    			// With one word the help is shown. Any other count falls through to the args[1]
    			// match below, and an unknown second word gets no reply.
    			if(args.length == 1)
    			{
    				player.sendMessage("§3===============§f[§dFlag commands§f]§3===============");
    				player.sendMessage("§b/itemizer flag add <§fname§b> §c- §6Add an flag");
    				player.sendMessage("§b/itemizer flag remove <§fname§b> §c- §6Removes the flag");
    				player.sendMessage("§b/itemizer flag list §c- §6List all item flag's");
    				player.sendMessage("§b/itemizer flag listall §c- §6List all supported flags");
    			}
    			else if(args.length >= 2)
    			{
        			if(args[1].equalsIgnoreCase("add"))
        			{
        				// The flag name is taken from args[2], so "flag add" and "flag remove"
        				// need a third word; without it the usage line is sent.
        				if(args.length > 2) Manager.addFlag(player, args[2]);
        				else player.sendMessage("§b/itemizer flag add <§fname§b>");
        			}
        			else if(args[1].equalsIgnoreCase("remove"))
        			{
        				if(args.length > 2) Manager.removeFlag(player, args[2]);
        				else player.sendMessage("§b/itemizer flag remove <§fname§b>");
        			}
        			else if(args[1].equalsIgnoreCase("list"))
        			{
        				// This lists the flags already on the item, while listall below lists
        				// every flag the code supports.
        				Manager.showItemFlags(player);
        			}
        			else if(args[1].equalsIgnoreCase("listall"))
        			{
        				Manager.showAllFlags(player);
        			}
    			}
    		}
    		else if(args.length >= 1 && args[0].equalsIgnoreCase("enchant"))
    		{
    			if(!Utils.checkPex(player, "itemizer.enchant")) return false;
    			if(!Utils.checkItemInHand(player)) return false;
    			
    			if(args.length == 1)
    			{
    				player.sendMessage("§3===============§f[§dEnchant commands§f]§3===============");
    				player.sendMessage("§b/itemizer enchant add <§fname> [§flevel§b] §c- §6Add an enchant");
    				player.sendMessage("§b/itemizer enchant remove <§fname§b> §c- §6Removes the enchant");
    				player.sendMessage("§b/itemizer enchant list §c- §6List all item enchant's");
    				player.sendMessage("§b/itemizer enchant listall §c- §6List all supported enchants");
    			}
    			else if(args.length >= 2)
    			{
        			if(args[1].equalsIgnoreCase("add"))
        			{
        				// The name comes from args[2] and the level from args[3] as an integer, so
        				// "enchant add sharpness 3" gives level 3; without a level it is 1. Without a
        				// name, or with a level that is no number, the usage line is sent.
        				try
        				{
        					// The level is parsed before addEchant is called, so a bad level is
        					// caught below and nothing is added. For example, "enchant add
        					// sharpness x" sends the usage line.
        					if(args.length > 2) Manager.addEchant(player, args[2], args.length > 3 ? Integer.parseInt(args[3]) : 1);
        					else player.sendMessage("§b/itemizer enchant add <§fname> [§flevel§b]");
        				}
        				catch(NumberFormatException e)
        				{
        					player.sendMessage("§b/itemizer enchant add <§fname> [§flevel§b]");
        				}
        			}
        			else if(args[1].equalsIgnoreCase("remove"))
        			{
        				// Only args[2] is passed, so one word names the enchant to remove.
        				if(args.length > 2) Manager.removeEnchant(player, args[2]);
        				else player.sendMessage("§b/itemizer enchant remove <§fname§b>");
        			}
        			else if(args[1].equalsIgnoreCase("list"))
        			{
        				Manager.showItemEnchants(player);
        			}
        			else if(args[1].equalsIgnoreCase("listall"))
        			{
        				// Like the other listall branches, this one needs only two words.
        				Manager.showAllEnchants(player);
        			}
    			}	
    		}
    		else if(args.length >= 1 && args[0].equalsIgnoreCase("title"))
    		{
    			if(!Utils.checkPex(player, "itemizer.title")) return false;
    			// Title and author use the book check in place of the general item check.
    			if(!Utils.checkBookInHand(player)) return false;
    			
    			// Only args[1] is passed, so "/itemizer title My Book" sets the title to "My".
    			// Later words are dropped. Without it the usage line is sent.
    			if(args.length > 1) Manager.bookTitle(player, args[1]);
    			else player.sendMessage("§b/itemizer title <§ftitle§b>");
    		}
    		else if(args.length >= 1 && args[0].equalsIgnoreCase("author"))
    		{
    			if(!Utils.checkPex(player, "itemizer.author")) return false;
    			if(!Utils.checkBookInHand(player)) return false;
    			
    			// As with title, only the first word after "author" is used.
    			if(args.length > 1) Manager.bookAuthor(player, args[1]);
    			else player.sendMessage("§b/itemizer author <§fname§b>");
    		}
    		else if(args.length >= 1 && args[0].equalsIgnoreCase("head"))
    		{
    			if(!Utils.checkPex(player, "itemizer.head")) return false;
    			// Head needs the skull check, and as with title only args[1] is passed as the
    			// name.
    			if(!Utils.checkSkullInHand(player)) return false;
    			
    			if(args.length > 1) Manager.skullName(player, args[1]);
    			else player.sendMessage("§b/itemizer head <§fname§b>");
    		}
    		else if(args.length >= 1 && args[0].equalsIgnoreCase("clearall"))
    		{
    			if(!Utils.checkPex(player, "itemizer.clearall")) return false;
    			if(!Utils.checkItemInHand(player)) return false;
    			
    			// This runs with no further arguments once both checks pass. Any words after
    			// "clearall" are ignored.
    			Manager.clearAll(player);
    		}
    	}
    	// Every path that has not returned earlier ends here with true, so Bukkit sends no usage
    	// text after the reply.
    	return true;
    }
}
