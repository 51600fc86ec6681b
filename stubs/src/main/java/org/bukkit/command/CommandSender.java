package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): whoever can run a command.
 */
public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String node);

    String getName();
}
