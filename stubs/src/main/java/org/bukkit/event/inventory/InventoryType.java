package org.bukkit.event.inventory;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): a few of the inventory kinds.
 */
public enum InventoryType {
    ANVIL, CHEST;

    public enum SlotType {
        RESULT, CONTAINER
    }
}
