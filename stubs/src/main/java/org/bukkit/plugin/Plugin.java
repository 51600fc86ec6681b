package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): a loaded plug-in.
 */
public interface Plugin {
    String getName();
}
