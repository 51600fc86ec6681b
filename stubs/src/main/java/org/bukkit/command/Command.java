package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): a command, as its executor gets it.
 */
public abstract class Command {
}
