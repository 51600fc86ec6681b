package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (not served by Maven Central).
 */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
