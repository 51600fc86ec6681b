package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): a click in an open inventory.
 */
public class InventoryClickEvent extends Event {
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final InventoryType.SlotType slotType;
    private final ItemStack currentItem;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, InventoryType.SlotType slotType, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slotType = slotType;
        this.currentItem = currentItem;
    }

    /** No other plug-in runs on the stand-in server, so nothing cancels a click. */
    public boolean isCancelled() {
        return false;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    /** The item in the clicked slot, or null for an empty one. */
    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
