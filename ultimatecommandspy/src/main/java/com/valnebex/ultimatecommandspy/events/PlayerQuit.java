/*
 * Removes a leaving player's name from the shared onlinePlayers list that PlayerJoin fills, so tab
 * completion stops suggesting them.
 */
package com.valnebex.ultimatecommandspy.events;

import static com.valnebex.ultimatecommandspy.Api.*;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener {
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		
		// onlinePlayers list removal(being used to auto complete the tab)
		onlinePlayers.remove(player.getName());
	}
}
