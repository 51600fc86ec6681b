package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): an online player.
 */
public interface Player extends HumanEntity {
    String getDisplayName();

    /** Sends the player's client the commands it may now complete. */
    void updateCommands();
}
