package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API (not served by Maven Central).
 */
public interface HumanEntity extends CommandSender {
}
