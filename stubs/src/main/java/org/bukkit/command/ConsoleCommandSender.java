package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): the server console.
 */
public interface ConsoleCommandSender extends CommandSender {
}
