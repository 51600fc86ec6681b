package org.bukkit.event;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): a class whose @EventHandler methods take events.
 */
public interface Listener {
}
