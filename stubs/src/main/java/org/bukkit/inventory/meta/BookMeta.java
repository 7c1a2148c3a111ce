// Stand-in for the Bukkit server API (see README.md): a written book's meta.
package org.bukkit.inventory.meta;

import java.util.Map;

public class BookMeta extends ItemMeta {
    private String title;
    private String author;

    /**
     * Always returns true, where servers return false for a title over their length limit.
     */
    public boolean setTitle(String title) {
        this.title = title;
        return true;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    void copy(ItemMeta from) {
        super.copy(from);
        if (from instanceof BookMeta) {
            title = ((BookMeta) from).title;
            author = ((BookMeta) from).author;
        }
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (title != null) map.put("title", title);
        if (author != null) map.put("author", author);
        return map;
    }

    @Override
    void load(Map<?, ?> map) {
        super.load(map);
        title = (String) map.get("title");
        author = (String) map.get("author");
    }
}
