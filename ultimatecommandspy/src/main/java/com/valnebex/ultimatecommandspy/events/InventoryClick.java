/*
 * Reports clicks on an anvil's result slot to SpySys as ANVIL activity. At MONITOR priority it
 * skips, in order, cancelled clicks, empty or air slots, a disabled AnvilSpy feature and bypassed
 * players, and only then checks that the open inventory is an anvil.
 */
package com.valnebex.ultimatecommandspy.events;

import static com.valnebex.ultimatecommandspy.Api.*;

import com.valnebex.ultimatecommandspy.apiEnum.SpyEnum;
import com.valnebex.ultimatecommandspy.function.SpySys;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;

public class InventoryClick implements Listener {
    
    @EventHandler(priority = EventPriority.MONITOR)
    public void onClick(InventoryClickEvent event) {
        if(event.isCancelled()) return;
        if(event.getCurrentItem() == null) return;
        if(event.getCurrentItem().getType() == Material.AIR) return;
        if (!getConfig("AnvilSpy.Enable").equalsIgnoreCase("true"))
            return;

        HumanEntity player = event.getWhoClicked();

        // Bypass type "perm" exempts holders of the configured permission key, and "whitelist"
        // exempts exact name matches. Any other value exempts nobody.
        if (getConfig("AnvilSpy.Bypass.Type").equalsIgnoreCase("perm")) {
            if (checkPermission(player, "AnvilSpy.Bypass.Permission")) return;
        } else if (getConfig("AnvilSpy.Bypass.Type").equalsIgnoreCase("whitelist")) {
            if (file.getConfig().getStringList("AnvilSpy.Bypass.WhiteList").contains(player.getName())) return;
        }

        if (event.getInventory().getType() == InventoryType.ANVIL) {
            if(event.getSlotType() != InventoryType.SlotType.RESULT) return;

            // The report names the item type and adds the display name in parentheses when one is
            // set, for example DIAMOND_SWORD(Renamed).
            SpySys.getInstance().performSpy(
                    event.getCurrentItem().getItemMeta().hasDisplayName() ? event.getCurrentItem().getType().name() + "(" + event.getCurrentItem().getItemMeta().getDisplayName() + ")" : event.getCurrentItem().getType().name(),
                    player.getName(), SpyEnum.ANVIL);
        }
    }
}
