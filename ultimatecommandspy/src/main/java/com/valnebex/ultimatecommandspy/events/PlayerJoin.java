/*
 * On join, sends the same update notice as the login listener and records the player's name in the
 * shared onlinePlayers list used by tab completion. When DisableSpyWhenJoin is exactly "true", it
 * also clears any stored spy mode.
 */
package com.valnebex.ultimatecommandspy.events;

import static com.valnebex.ultimatecommandspy.Api.*;

import com.valnebex.ultimatecommandspy.Updater;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		// Updater
		if (getConfig("UpdateChecker").equalsIgnoreCase("true")) {
			if (checkPermission(player, "UpdateNotify")) {
				new Updater("57175").getVersion(version -> {
					if (!getPlugin().getDescription().getVersion().equals(version)) {
						player.sendMessage(getPrefix() + color("&cUpdate available. Download at https://www.spigotmc.org/resources/57175/"));
					}
				});
			}
		}
		
		// onlinePlayers list(being used to auto complete the tab)
		onlinePlayers.add(player.getName());
		
		// SpyMode Disable (Auto)
		if (getConfig("DisableSpyWhenJoin").equals("true")) {
			// Clearing removes the SpyMode key and saves at once. The player is told only when a
			// mode was actually set.
			if (getData().isSet("SpyMode." + player.getName())) {
				getData().set("SpyMode." + player.getName(), null);
				file.saveData();
				player.sendMessage(getLang("CommandSpyDisable"));
			}
		}
	}
}
