package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): the server as plug-ins see it.
 */
public interface Server {
    PluginManager getPluginManager();

    ConsoleCommandSender getConsoleSender();

    String getBukkitVersion();

    Collection<? extends Player> getOnlinePlayers();

    /** An online player whose name is the given one, or starts with it, ignoring case. */
    Player getPlayer(String name);

    BukkitScheduler getScheduler();

    PluginCommand getPluginCommand(String name);
}
