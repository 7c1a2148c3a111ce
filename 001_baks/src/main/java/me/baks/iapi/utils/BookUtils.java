/*
 * Sets the title or author of the book in the player's main hand after color translation, and
 * echoes the new value back to the player. bookTitle and bookAuthor cast the meta to BookMeta,
 * which needs a book item. checkBookInHand tests for WRITTEN_BOOK only; when it fails, it tells
 * the player and returns false.
 */
package me.baks.iapi.utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class BookUtils {

  private static BookUtils instance;

  private BookUtils() {}

  public static synchronized BookUtils getInstance() {
    if (instance == null) {
      instance = new BookUtils();
    }
    return instance;
  }

  public void bookTitle(Player player, String title) {
    title = ColorUtils.getInstance().translateColors(title);
    ItemStack item = player.getInventory().getItemInMainHand();
    BookMeta bookMeta = (BookMeta) item.getItemMeta();
    bookMeta.setTitle(title);
    // The meta is a copy, so the title only takes effect once it is written back to the item.
    item.setItemMeta(bookMeta);
    player.sendMessage("§2The §fTitle§2 of the item in your hand has been set to §f\"" + title + "§f\"");
  }

  public void bookAuthor(Player player, String author) {
    author = ColorUtils.getInstance().translateColors(author);
    ItemStack item = player.getInventory().getItemInMainHand();
    BookMeta bookMeta = (BookMeta) item.getItemMeta();
    bookMeta.setAuthor(author);
    item.setItemMeta(bookMeta);
    player.sendMessage("§2The §fAuthor§2 of the item in your hand has been set to §f\"" + author + "§f\"");
  }

  public boolean checkBookInHand(Player player) {
    ItemStack item = player.getInventory().getItemInMainHand();
    if(item != null) {
      if(item.getType() == Material.WRITTEN_BOOK) {
        return true;
      }
    }
    player.sendMessage("Get a WRITEN_BOOK in your hand!");
    return false;
  }



}
