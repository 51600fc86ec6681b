package org.bukkit.command;

import java.util.List;

/**
 * Stand-in for the Bukkit API (not served by Maven Central).
 */
public interface TabCompleter {
    /** Null leaves the completion to the server, which offers online players' names. */
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
