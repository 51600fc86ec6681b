package org.bukkit;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): a few of the item types.
 */
public enum Material {
    AIR, ANVIL, BOOK, DIAMOND_SWORD, IRON_SWORD, NAME_TAG, STONE, WRITABLE_BOOK, WRITTEN_BOOK
}
