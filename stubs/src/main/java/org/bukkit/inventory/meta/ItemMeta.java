package org.bukkit.inventory.meta;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): an item's custom name.
 */
public class ItemMeta {
    private final String displayName;

    public ItemMeta(String displayName) {
        this.displayName = displayName;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }
}
