/*
 * Handles the /itemizer command. A player sender is routed by the first argument to a subcommand,
 * and each subcommand first checks its "itemizer.<name>" permission through checkPex. Most
 * subcommands then check what is in hand (any item, a potion, a book or a skull) before passing
 * the arguments to a singleton helper that does the edit and replies. Kits are created, removed
 * and handed out through KitManager, and listed from the folder in config.path. A sender that is
 * not a player, such as the console, can only reach the kit subcommands, and create is not among
 * them.
 */
package me.baks.items.cmd;

import java.io.File;

import me.baks.iapi.KitManager;
import me.baks.iapi.utils.AttributeUtils;
import me.baks.iapi.utils.BookUtils;
import me.baks.iapi.utils.EnchantUtils;
import me.baks.iapi.utils.FlagUtils;
import me.baks.iapi.utils.LoreUtils;
import me.baks.iapi.utils.NameUtils;
import me.baks.iapi.utils.PotionUtils;
import me.baks.iapi.utils.SignUtils;
import me.baks.iapi.utils.SpawnerUtils;
import me.baks.iapi.utils.Utils;
import me.baks.items.Config;
import me.baks.items.Main;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CmdItemizer
implements CommandExecutor {
    /**
     * Main.plugin is read once, when this executor is built, so it must already be set by then; a
     * later assignment is not seen here. It is used only to look up online players by name for kit
     * get.
     */
    private Main plugin = Main.plugin;
    /**
     * Singleton used by the kit subcommands to create, remove and fetch kits by name.
     */
    private KitManager kitManager = KitManager.getInstance();
    /**
     * Shared helper for permission checks, in-hand checks, material and skull changes, clearing
     * items, and giving kit items to a player.
     */
    private Utils utils = Utils.getInstance();
    /**
     * Supplies the reply strings (cmd_done, error, kit_not_found, player_not_found) and the kit
     * folder path.
     */
    private Config config = Config.getInstance();

    /**
     * Returns false only when a permission or in-hand check fails, and Bukkit then shows the
     * command's usage text. Every other path, including unknown subcommands and too few arguments,
     * returns true and only sends its own messages, if any.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Players get every subcommand. Any other sender falls to the else branch, which handles
        // only "kit".
        if (sender instanceof Player) {
            Player player = (Player)sender;
            if (cmd.getLabel().equalsIgnoreCase("itemizer")) {
                // With no arguments the player gets the help list, but only with itemizer.help.
                // Each branch below compares args[0] without regard to case.
                if (args.length == 0) {
                    // The same two-step guard recurs in the branches below: permission first, then
                    // the hand check. A false from either ends the method with false.
                    if (!this.utils.checkPex(player, "itemizer.help")) {
                        return false;
                    }
                    player.sendMessage("\u00a73===============\u00a7f[\u00a7dItemizer commands\u00a7f]\u00a73===============");
                    player.sendMessage("\u00a7b/itemizer name <\u00a7fname\u00a7b> \u00a7c- \u00a76Names your item");
                    player.sendMessage("\u00a7b/itemizer id <\u00a7fmaterial\u00a7b> \u00a7c- \u00a76Change id your item");
                    player.sendMessage("\u00a7b/itemizer lore \u00a7c- \u00a76Advanced lore editing commands");
                    player.sendMessage("\u00a7b/itemizer potion \u00a7c- \u00a76Potion editing commands");
                    player.sendMessage("\u00a7b/itemizer attr \u00a7c- \u00a76Attribute editing commands");
                    player.sendMessage("\u00a7b/itemizer flag \u00a7c- \u00a76Flag editing commands");
                    player.sendMessage("\u00a7b/itemizer enchant \u00a7c- \u00a76Enchant editing commands");
                    player.sendMessage("\u00a7b/itemizer title <\u00a7ftitle\u00a7b> \u00a7c- \u00a76Titles your book");
                    player.sendMessage("\u00a7b/itemizer author <\u00a7fname\u00a7b> \u00a7c- \u00a76Sets the author of your book");
                    player.sendMessage("\u00a7b/itemizer head <\u00a7fname\u00a7b> \u00a7c- \u00a76Sets the player of your head");
                    player.sendMessage("\u00a7b/itemizer sign <\u00a7fline\u00a7b> <\u00a7ftext\u00a7b> \u00a7c- \u00a76Change the line on the sign");
                    player.sendMessage("\u00a7b/itemizer clearall \u00a7c- \u00a76Clears all metadata your item");
                    player.sendMessage("\u00a7b/itemizer kit \u00a7c- \u00a76Kit manager! \u00a7a\u00a7l[NEW]");
                } else if (args.length > 0 && args[0].equalsIgnoreCase("name")) {
                    if (!this.utils.checkPex(player, "itemizer.name")) {
                        return false;
                    }
                    if (!this.utils.checkItemInHand(player)) {
                        return false;
                    }
                    // The whole array is passed, including "name" at index 0, so NameUtils works
                    // out which words form the name.
                    NameUtils.getInstance().setName(player, args);
                } else if (args.length > 0 && args[0].equalsIgnoreCase("sign")) {
                    // The block is the one the player is looking at, up to 10 blocks away.
                    Block block = player.getTargetBlock(null, 10);
                    if (!this.utils.checkPex(player, "itemizer.sign")) {
                        return false;
                    }
                    // This check must pass before the cast below; without it, a block whose state
                    // is not a Sign would make the cast throw ClassCastException.
                    if (!SignUtils.getInstance().checkCursorSign(player, block)) {
                        return false;
                    }
                    // The whole array is passed, so SignUtils reads the line number and the text
                    // from it.
                    SignUtils.getInstance().changeSignLine(player, (Sign)block.getState(), args);
                } else if (args.length > 0 && args[0].equalsIgnoreCase("id")) {
                    if (!this.utils.checkPex(player, "itemizer.id")) {
                        return false;
                    }
                    if (!this.utils.checkItemInHand(player)) {
                        return false;
                    }
                    // Only args[1] is used as the material name; any later words are ignored.
                    // Without it the player gets the usage line.
                    if (args.length > 1 && args[1] != null) {
                        Utils.getInstance().changeMaterial(player, args[1]);
                    } else {
                        player.sendMessage("\u00a7b/itemizer id <\u00a7fmaterial\u00a7b>");
                    }
                } else if (args.length >= 1 && args[0].equalsIgnoreCase("lore")) {
                    if (!this.utils.checkPex(player, "itemizer.lore")) {
                        return false;
                    }
                    if (!this.utils.checkItemInHand(player)) {
                        return false;
                    }
                    // Arity picks the path: exactly one argument shows the lore help. More
                    // arguments select a subcommand from args[1].
                    switch (args.length) {
                        case 1: {
                            player.sendMessage("\u00a73===============\u00a7f[\u00a7dLore commands\u00a7f]\u00a73===============");
                            player.sendMessage("\u00a7b/itemizer lore add <\u00a7ftext\u00a7b> \u00a7c- \u00a76Advanced lore editing commands");
                            player.sendMessage("\u00a7b/itemizer lore remove <\u00a7findex\u00a7b> \u00a7c- \u00a76Advanced lore editing commands");
                            player.sendMessage("\u00a7b/itemizer lore change <fbindex\u00a7b> <text> \u00a7c- \u00a76Advanced lore editing commands");
                            break;
                        }
                        default: {
                            // Every lore subcommand needs at least three arguments. With two, for
                            // example "/itemizer lore add", nothing is sent and the command still
                            // returns true.
                            if (args.length < 3) break;
                            if (args[1].equalsIgnoreCase("add")) {
                                // The whole array goes to addLore, so LoreUtils decides which
                                // words form the new line.
                                LoreUtils.getInstance().addLore(player, args);
                                break;
                            }
                            if (args[1].equalsIgnoreCase("remove")) {
                                // The index must be an integer. Integer.parseInt throws
                                // NumberFormatException on anything else, and the player gets the
                                // usage line.
                                try {
                                    LoreUtils.getInstance().removeLore(player, Integer.parseInt(args[2]));
                                } catch (NumberFormatException e) {
                                    player.sendMessage("\u00a7b/itemizer lore remove <\u00a7findex\u00a7b>");
                                }
                                break;
                            }
                            // Any args[1] other than add, remove or change leaves the switch
                            // without a reply.
                            if (!args[1].equalsIgnoreCase("change")) break;
                            try {
                                // For "/itemizer lore change 2 New text" the array is [lore,
                                // change, 2, New, text]. The index is 2, and the full array is
                                // passed on for the text.
                                LoreUtils.getInstance().changeLore(player, Integer.parseInt(args[2]), args);
                            } catch (NumberFormatException e) {
                                player.sendMessage("\u00a7b/itemizer lore change <\u00a7findex\u00a7b> <text>");
                            }
                        }
                    }
                } else if (args.length >= 1 && args[0].equalsIgnoreCase("potion")) {
                    if (!this.utils.checkPex(player, "itemizer.potion")) {
                        return false;
                    }
                    // Potions use their own hand check in place of checkItemInHand, so only a
                    // potion in hand gets past this point.
                    if (!PotionUtils.getInstance().checkPotionInHand(player)) {
                        return false;
                    }
                    switch (args.length) {
                        case 1: {
                            player.sendMessage("\u00a73===============\u00a7f[\u00a7dPotion commands\u00a7f]\u00a73===============");
                            player.sendMessage("\u00a7b/itemizer potion add <\u00a7feffect\u00a7b> [\u00a7flevel\u00a7b] <\u00a7ftime[tick]\u00a7b> \u00a7c- \u00a76Add the potion effect");
                            player.sendMessage("\u00a7b/itemizer potion remove <\u00a7feffect\u00a7b> \u00a7c- \u00a76Removes the potion effect");
                            player.sendMessage("\u00a7b/itemizer potion list \u00a7c- \u00a76List all potion effects");
                            break;
                        }
                        default: {
                            if (args.length < 2) break;
                            if (args[1].equalsIgnoreCase("add")) {
                                // The effect and the time are needed; the level may be left out.
                                if (args.length > 3) {
                                    // For example, [potion, add, speed, 600] has length 4 and goes
                                    // ahead, while [potion, add, speed] has length 3 and gets the
                                    // usage line. The whole array is passed, so PotionUtils tells
                                    // the optional level apart from the time.
                                    PotionUtils.getInstance().addPotionEffect(player, args);
                                } else {
                                    player.sendMessage("\u00a7b/itemizer potion add <\u00a7feffect\u00a7b> [\u00a7flevel\u00a7b] <\u00a7ftime[tick]\u00a7b>");
                                }
                                break;
                            }
                            if (args[1].equalsIgnoreCase("remove")) {
                                if (args.length > 2) {
                                    // The effect is taken by name from args[2]; any later words
                                    // are ignored.
                                    PotionUtils.getInstance().removePotions(player, args[2]);
                                } else {
                                    player.sendMessage("\u00a7b/itemizer potion remove <\u00a7feffect\u00a7b>");
                                }
                                break;
                            }
                            // An unknown word after "potion" leaves the switch without a message.
                            if (!args[1].equalsIgnoreCase("list")) break;
                            PotionUtils.getInstance().listPotions(player);
                        }
                    }
                } else if (args.length >= 1 && args[0].equalsIgnoreCase("attr")) {
                    if (!this.utils.checkPex(player, "itemizer.attr")) {
                        return false;
                    }
                    if (!this.utils.checkItemInHand(player)) {
                        return false;
                    }
                    // One argument shows the attribute help. Otherwise args[1] picks add, remove,
                    // list or listall.
                    switch (args.length) {
                        case 1: {
                            player.sendMessage("\u00a73===============\u00a7f[\u00a7dAttribute commands\u00a7f]\u00a73===============");
                            player.sendMessage("\u00a7b/itemizer attr add <\u00a7fname\u00a7b> <\u00a7fstrength\u00a7b> <\u00a7foperation\u00a7b> [\u00a7fslot\u00a7b] \u00a7c- \u00a76Add an attribute");
                            player.sendMessage("\u00a7b/itemizer attr remove <\u00a7fname\u00a7b> \u00a7c- \u00a76Removes the attribute");
                            player.sendMessage("\u00a7b/itemizer attr list \u00a7c- \u00a76List all item's attributes");
                            player.sendMessage("\u00a7b/itemizer attr listall \u00a7c- \u00a76List all supported attributes");
                            player.sendMessage("\u00a7bOperation types: \u00a7fadd_scalar(%) or add_number");
                            player.sendMessage("\u00a7bSlot types: \u00a7fchest, feet, legs, head, hand, off_hand");
                            // The header line is repeated to close the help block.
                            player.sendMessage("\u00a73===============\u00a7f[\u00a7dAttribute commands\u00a7f]\u00a73===============");
                            break;
                        }
                        default: {
                            if (args.length < 2) break;
                            if (args[1].equalsIgnoreCase("add")) {
                                // add and remove receive the full array, so their argument counts
                                // and parsing are left to AttributeUtils; this switch only matches
                                // the subcommand word.
                                AttributeUtils.getInstance().addAttribute(player, args);
                                break;
                            }
                            if (args[1].equalsIgnoreCase("remove")) {
                                AttributeUtils.getInstance().removeAttribute(player, args);
                                break;
                            }
                            if (args[1].equalsIgnoreCase("list")) {
                                // "list" shows the attributes on the held item, while "listall"
                                // below shows every supported attribute.
                                AttributeUtils.getInstance().listAttributesItem(player);
                                break;
                            }
                            if (!args[1].equalsIgnoreCase("listall")) break;
                            AttributeUtils.getInstance().listAttributes(player);
                            break;
                        }
                    }
                } else if (args.length >= 1 && args[0].equalsIgnoreCase("flag")) {
                    if (!this.utils.checkPex(player, "itemizer.flag")) {
                        return false;
                    }
                    if (!this.utils.checkItemInHand(player)) {
                        return false;
                    }
                    // Flags follow the same layout as attributes, but add and remove take a single
                    // name from args[2] and check for it here.
                    switch (args.length) {
                        case 1: {
                            player.sendMessage("\u00a73===============\u00a7f[\u00a7dFlag commands\u00a7f]\u00a73===============");
                            player.sendMessage("\u00a7b/itemizer flag add <\u00a7fname\u00a7b> \u00a7c- \u00a76Add an flag");
                            player.sendMessage("\u00a7b/itemizer flag remove <\u00a7fname\u00a7b> \u00a7c- \u00a76Removes the flag");
                            player.sendMessage("\u00a7b/itemizer flag list \u00a7c- \u00a76List all item flag's");
                            player.sendMessage("\u00a7b/itemizer flag listall \u00a7c- \u00a76List all supported flags");
                            break;
                        }
                        default: {
                            if (args.length < 2) break;
                            if (args[1].equalsIgnoreCase("add")) {
                                if (args.length > 2) {
                                    // The flag name is passed as typed; whether it is valid is up
                                    // to FlagUtils.
                                    FlagUtils.getInstance().addFlag(player, args[2]);
                                } else {
                                    player.sendMessage("\u00a7b/itemizer flag add <\u00a7fname\u00a7b>");
                                }
                                break;
                            }
                            if (args[1].equalsIgnoreCase("remove")) {
                                if (args.length > 2) {
                                    FlagUtils.getInstance().removeFlag(player, args[2]);
                                } else {
                                    player.sendMessage("\u00a7b/itemizer flag remove <\u00a7fname\u00a7b>");
                                }
                                break;
                            }
                            if (args[1].equalsIgnoreCase("list")) {
                                FlagUtils.getInstance().showItemFlags(player);
                                break;
                            }
                            // An unknown subcommand word ends the switch silently.
                            if (!args[1].equalsIgnoreCase("listall")) break;
                            FlagUtils.getInstance().showAllFlags(player);
                        }
                    }
                } else if (args.length >= 1 && args[0].equalsIgnoreCase("enchant")) {
                    if (!this.utils.checkPex(player, "itemizer.enchant")) {
                        return false;
                    }
                    if (!this.utils.checkItemInHand(player)) {
                        return false;
                    }
                    // One argument shows the enchant help. Otherwise args[1] picks add, remove,
                    // list or listall.
                    switch (args.length) {
                        case 1: {
                            player.sendMessage("\u00a73===============\u00a7f[\u00a7dEnchant commands\u00a7f]\u00a73===============");
                            player.sendMessage("\u00a7b/itemizer enchant add <\u00a7fname> [\u00a7flevel\u00a7b] \u00a7c- \u00a76Add an enchant");
                            player.sendMessage("\u00a7b/itemizer enchant remove <\u00a7fname\u00a7b> \u00a7c- \u00a76Removes the enchant");
                            player.sendMessage("\u00a7b/itemizer enchant list \u00a7c- \u00a76List all item enchant's");
                            player.sendMessage("\u00a7b/itemizer enchant listall \u00a7c- \u00a76List all supported enchants");
                            break;
                        }
                        default: {
                            if (args.length < 2) break;
                            if (args[1].equalsIgnoreCase("add")) {
                                // The level is read from the fourth argument and parsed as an
                                // integer; left out, it is 1. Without a name, or with a level that
                                // is no number, the player gets the usage line.
                                if (args.length > 2) {
                                    try {
                                        // The level is parsed before addEchant is called. For
                                        // [enchant, add, sharpness] the level is 1, for [enchant,
                                        // add, sharpness, 5] it is 5, and for [enchant, add,
                                        // sharpness, five] the parse throws and addEchant never
                                        // runs.
                                        EnchantUtils.getInstance().addEchant(player, args[2], args.length > 3 ? Integer.parseInt(args[3]) : 1);
                                        // This break runs only after a call that did not throw.
                                        // The usage line below is therefore reached only when the
                                        // name is missing or the level could not be parsed.
                                        break;
                                    } catch (NumberFormatException e) {
                                        // A level that is no number gets the usage line below.
                                    }
                                }
                                player.sendMessage("\u00a7b/itemizer enchant add <\u00a7fname> [\u00a7flevel\u00a7b]");
                                break;
                            }
                            if (args[1].equalsIgnoreCase("remove")) {
                                if (args.length > 2) {
                                    // Removal is by the name in args[2]; any later words are
                                    // ignored.
                                    EnchantUtils.getInstance().removeEnchant(player, args[2]);
                                } else {
                                    player.sendMessage("\u00a7b/itemizer enchant remove <\u00a7fname\u00a7b>");
                                }
                                break;
                            }
                            if (args[1].equalsIgnoreCase("list")) {
                                EnchantUtils.getInstance().showItemEnchants(player);
                                break;
                            }
                            if (!args[1].equalsIgnoreCase("listall")) break;
                            EnchantUtils.getInstance().showAllEnchants(player);
                        }
                    }
                } else if (args.length >= 1 && args[0].equalsIgnoreCase("title")) {
                    if (!this.utils.checkPex(player, "itemizer.title")) {
                        return false;
                    }
                    // title and author both require a book in hand through BookUtils rather than
                    // the general item check.
                    if (!BookUtils.getInstance().checkBookInHand(player)) {
                        return false;
                    }
                    if (args.length > 1) {
                        // Only args[1] becomes the title. "/itemizer title My Book" sets "My" and
                        // drops the rest.
                        BookUtils.getInstance().bookTitle(player, args[1]);
                    } else {
                        player.sendMessage("\u00a7b/itemizer title <\u00a7ftitle\u00a7b>");
                    }
                } else if (args.length >= 1 && args[0].equalsIgnoreCase("author")) {
                    if (!this.utils.checkPex(player, "itemizer.author")) {
                        return false;
                    }
                    if (!BookUtils.getInstance().checkBookInHand(player)) {
                        return false;
                    }
                    if (args.length > 1) {
                        // As with title, only the single word in args[1] is used as the author.
                        BookUtils.getInstance().bookAuthor(player, args[1]);
                    } else {
                        player.sendMessage("\u00a7b/itemizer author <\u00a7fname\u00a7b>");
                    }
                } else if (args.length >= 1 && args[0].equalsIgnoreCase("head")) {
                    if (!this.utils.checkPex(player, "itemizer.head")) {
                        return false;
                    }
                    // head needs a skull in hand; checkSkullInHand is used in place of
                    // checkItemInHand.
                    if (!this.utils.checkSkullInHand(player)) {
                        return false;
                    }
                    if (args.length > 1) {
                        // The owner name is taken from args[1] alone.
                        Utils.getInstance().skullName(player, args[1]);
                    } else {
                        player.sendMessage("\u00a7b/itemizer head <\u00a7fname\u00a7b>");
                    }
                } else if (args.length >= 1 && args[0].equalsIgnoreCase("clearall")) {
                    if (!this.utils.checkPex(player, "itemizer.clearall")) {
                        return false;
                    }
                    if (!this.utils.checkItemInHand(player)) {
                        return false;
                    }
                    // Passes only the player, so the whole edit is left to Utils.
                    Utils.getInstance().clearAll(player);
                } else if (args.length >= 1 && args[0].equalsIgnoreCase("kit")) {
                    // Kit subcommands skip the hand check; they read the whole inventory or work
                    // on stored kits.
                    if (!this.utils.checkPex(player, "itemizer.kit")) {
                        return false;
                    }
                    switch (args.length) {
                        case 1: {
                            player.sendMessage("\u00a73===============\u00a7f[\u00a7dKit manager\u00a7f]\u00a73===============");
                            player.sendMessage("\u00a7b/itemizer kit create <\u00a7fkit_name\u00a7b> \u00a7c- \u00a76Create a kit from inventory");
                            player.sendMessage("\u00a7b/itemizer kit remove <\u00a7fkit_name\u00a7b> \u00a7c- \u00a76Remove kit");
                            player.sendMessage("\u00a7b/itemizer kit get <\u00a7fkit_name\u00a7b> <\u00a7fplayer\u00a7b> \u00a7c- \u00a76Give a kit to a player");
                            player.sendMessage("\u00a7b/itemizer kit list \u00a7c- \u00a76List of all kits");
                            player.sendMessage("\u00a7b/itemizer kit help \u00a7c- \u00a76?!");
                            player.sendMessage("\u00a73===============\u00a7f[\u00a7dKit manager\u00a7f]\u00a73===============");
                            // Kit subcommands that reach break fall through to the final return
                            // true.
                            break;
                        }
                        default: {
                            if (args.length < 2) break;
                            // create, remove and get need a kit name.
                            if (args.length < 3 && (args[1].equalsIgnoreCase("create") || args[1].equalsIgnoreCase("remove") || args[1].equalsIgnoreCase("get"))) {
                                // The usage text is built from the word typed. For "get" it also
                                // shows the <player> argument, for example "/itemizer kit get
                                // <kit_name> <player>".
                                player.sendMessage("\u00a7b/itemizer kit " + args[1].toLowerCase() + " <\u00a7fkit_name\u00a7b>" + (args[1].equalsIgnoreCase("get") ? " <\u00a7fplayer\u00a7b>" : ""));
                                break;
                            }
                            if (args[1].equalsIgnoreCase("create")) {
                                // The kit is built from every non-air stack in the player's
                                // inventory contents. A false from createKit is reported with
                                // config.error.
                                if (this.kitManager.createKit(args[2], this.utils.getNonAirItems(player.getInventory().getContents()))) {
                                    player.sendMessage(this.config.cmd_done);
                                    break;
                                }
                                player.sendMessage(this.config.error);
                                break;
                            }
                            if (args[1].equalsIgnoreCase("remove")) {
                                // A false from removeKit is reported as kit not found.
                                if (this.kitManager.removeKit(args[2])) {
                                    player.sendMessage(this.config.cmd_done);
                                    break;
                                }
                                player.sendMessage(this.config.kit_not_found);
                                break;
                            }
                            if (args[1].equalsIgnoreCase("get")) {
                                // A null from getKit means no kit has that name. getKit is called
                                // again below to get the items to hand out.
                                if (this.kitManager.getKit(args[2]) == null) {
                                    player.sendMessage(this.config.kit_not_found);
                                    return true;
                                }
                                // The recipient is the sender unless there are exactly four
                                // arguments and args[3] names an online player. With an offline or
                                // unknown name, or extra words, the kit quietly goes to the
                                // sender.
                                Player argPlayer = player;
                                if (args.length == 4 && this.plugin.getServer().getPlayer(args[3]) != null) {
                                    argPlayer = this.plugin.getServer().getPlayer(args[3]);
                                }
                                for (ItemStack item : this.kitManager.getKit(args[2])) {
                                    // Null entries in the kit are skipped, so only real stacks
                                    // reach addItemPlayer.
                                    if (item == null) continue;
                                    this.utils.addItemPlayer(item, argPlayer);
                                }
                                // Setting cmd_done to "none" (any case) suppresses the
                                // confirmation here. create and remove above send cmd_done without
                                // this test.
                                if (!this.config.cmd_done.equalsIgnoreCase("none")) {
                                    player.sendMessage(this.config.cmd_done);
                                }
                                return true;
                            }
                            if (args[1].equalsIgnoreCase("list")) {
                                // listFiles returns null when config.path is not a readable
                                // directory, and that case prints "Empty". An existing but empty
                                // folder prints only the two frame lines and the total.
                                File[] files = new File(this.config.path).listFiles();
                                if (files != null) {
                                    player.sendMessage("\u00a7e============================");
                                    player.sendMessage("\u00a73Total Uploaded: \u00a7f" + files.length);
                                    int i = 1;
                                    for (File file : files) {
                                        // A file whose name contains "config" anywhere is not
                                        // listed. The counter i rises only for listed files, so
                                        // [a.yml, config.yml, b.yml] shows "1. a.yml" and "2.
                                        // b.yml".
                                        if (!file.getName().contains("config")) {
                                            player.sendMessage("\u00a72" + i + ". \u00a7f" + file.getName());
                                            ++i;
                                        }
                                    }
                                    player.sendMessage("\u00a7e============================");
                                    return true;
                                }
                                player.sendMessage("\u00a7cEmpty");
                                break;
                            }
                            // Any other word after "kit" leaves the switch with no reply.
                            if (!args[1].equalsIgnoreCase("help")) break;
                            player.sendMessage("\u00a7cInfo! \u00a7fWhen creating a kit, saves all inventory!");
                            player.sendMessage("\u00a7fIf you only want to save 1 item, clear all other items in your inventory");
                            player.sendMessage("\u00a7b/itemizer kit get <\u00a7fkit_name\u00a7b> <\u00a7fplayer\u00a7b>\u00a7f, this command works from the console, and you can also use it in the RCON and give your players any kits");
                        }
                    }
                } else if (args.length >= 1 && args[0].equalsIgnoreCase("spawner")) {
                    // spawner is not in the help list above but is dispatched like the others.
                    if (!this.utils.checkPex(player, "itemizer.spawner")) {
                        return false;
                    }
                    // Only the exact form "spawner type <ENTITY>" (three arguments) acts. Any
                    // other arity is ignored without a message.
                    if (args.length == 3 && args[1].equalsIgnoreCase("type")) {
                        // The entity type is passed as typed in args[2]; SpawnerUtils interprets
                        // it.
                        SpawnerUtils.getInstance().changeSpawnerType(player, args[2]);
                    }
                }
            }
        } else if (args.length >= 1 && args[0].equalsIgnoreCase("kit")) {
            switch (args.length) {
                // The console help leaves out create, since that subcommand reads a player's
                // inventory.
                case 1: {
                    sender.sendMessage("\u00a73===============\u00a7f[\u00a7dKit manager\u00a7f]\u00a73===============");
                    sender.sendMessage("\u00a7b/itemizer kit remove <\u00a7fkit_name\u00a7b> \u00a7c- \u00a76Remove kit");
                    sender.sendMessage("\u00a7b/itemizer kit get <\u00a7fkit_name\u00a7b> <\u00a7fplayer\u00a7b> \u00a7c- \u00a76Give a kit to a player");
                    sender.sendMessage("\u00a7b/itemizer kit list \u00a7c- \u00a76List of all kits");
                    sender.sendMessage("\u00a7b/itemizer kit help \u00a7c- \u00a76?!");
                    sender.sendMessage("\u00a73===============\u00a7f[\u00a7dKit manager\u00a7f]\u00a73===============");
                    break;
                }
                default: {
                    if (args.length < 2) break;
                    // remove and get need a kit name.
                    if (args.length < 3 && (args[1].equalsIgnoreCase("remove") || args[1].equalsIgnoreCase("get"))) {
                        sender.sendMessage("\u00a7b/itemizer kit " + args[1].toLowerCase() + " <\u00a7fkit_name\u00a7b>" + (args[1].equalsIgnoreCase("get") ? " <\u00a7fplayer\u00a7b>" : ""));
                        break;
                    }
                    if (args[1].equalsIgnoreCase("remove")) {
                        // Same as the player branch: a false from removeKit is reported as kit not
                        // found.
                        if (this.kitManager.removeKit(args[2])) {
                            sender.sendMessage(this.config.cmd_done);
                            break;
                        }
                        sender.sendMessage(this.config.kit_not_found);
                        break;
                    }
                    if (args[1].equalsIgnoreCase("get")) {
                        // The kit is checked before the recipient, so an unknown kit is reported
                        // even when the player name is also missing.
                        if (this.kitManager.getKit(args[2]) == null) {
                            sender.sendMessage(this.config.kit_not_found);
                            return true;
                        }
                        // The recipient here comes only from the fourth argument naming an online
                        // player. The sender is not a player, so there is nothing to fall back to:
                        // without one the sender is told and nothing is given.
                        Player argPlayer = null;
                        if (args.length == 4 && this.plugin.getServer().getPlayer(args[3]) != null) {
                            argPlayer = this.plugin.getServer().getPlayer(args[3]);
                        }
                        if (argPlayer == null) {
                            sender.sendMessage(this.config.player_not_found);
                            return true;
                        }
                        // Each non-null stack is given to the named player. The reply goes to the
                        // sender, not the recipient.
                        for (ItemStack item : this.kitManager.getKit(args[2])) {
                            if (item == null) continue;
                            this.utils.addItemPlayer(item, argPlayer);
                        }
                        // The "none" value of cmd_done suppresses the confirmation here too.
                        if (!this.config.cmd_done.equalsIgnoreCase("none")) {
                            sender.sendMessage(this.config.cmd_done);
                        }
                        return true;
                    }
                    if (args[1].equalsIgnoreCase("list")) {
                        // Same listing as the player branch, sent to the console sender. A null
                        // listing prints "Empty".
                        File[] files = new File(this.config.path).listFiles();
                        if (files != null) {
                            sender.sendMessage("\u00a7e============================");
                            sender.sendMessage("\u00a73Total Uploaded: \u00a7f" + files.length);
                            int i = 1;
                            for (File file : files) {
                                if (!file.getName().contains("config")) {
                                    sender.sendMessage("\u00a72" + i + ". \u00a7f" + file.getName());
                                    ++i;
                                }
                            }
                            sender.sendMessage("\u00a7e============================");
                            return true;
                        }
                        sender.sendMessage("\u00a7cEmpty");
                        break;
                    }
                    // The help text is the same as in the player branch, including the tip about
                    // create, even though create is not available here.
                    if (!args[1].equalsIgnoreCase("help")) break;
                    sender.sendMessage("\u00a7cInfo! \u00a7fWhen creating a kit, saves all inventory!");
                    sender.sendMessage("\u00a7fIf you only want to save 1 item, clear all other items in your inventory");
                    sender.sendMessage("\u00a7b/itemizer kit get <\u00a7fkit_name\u00a7b> <\u00a7fplayer\u00a7b>\u00a7f, this command works from the console, and you can also use it in the RCON and give your players any kits");
                }
            }
        }
        // Every path that has not returned earlier ends here with true, so Bukkit prints no usage
        // text after the reply.
        return true;
    }
}
