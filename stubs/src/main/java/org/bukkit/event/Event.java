package org.bukkit.event;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): what the server tells listeners.
 */
public abstract class Event {
}
