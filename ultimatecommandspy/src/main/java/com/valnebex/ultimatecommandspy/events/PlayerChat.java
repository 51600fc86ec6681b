/*
 * Forwards each chat message to SpySys as CHAT activity unless ChatSpy is disabled or the sender
 * is bypassed by permission or whitelist.
 */
package com.valnebex.ultimatecommandspy.events;

import static com.valnebex.ultimatecommandspy.Api.*;

import com.valnebex.ultimatecommandspy.apiEnum.SpyEnum;
import com.valnebex.ultimatecommandspy.function.SpySys;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChat implements Listener {

	/**
	 * With MONITOR priority and ignoreCancelled, only messages that no other listener cancelled
	 * are reported. The event may run off the main thread, so performSpy is called on that thread.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onChat(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		String msg = event.getMessage();

		if (!getConfig("ChatSpy.Enable").equalsIgnoreCase("true"))
			return;

		if (getConfig("ChatSpy.Bypass.Type").equalsIgnoreCase("perm")) {
			if (checkPermission(player, "ChatSpy.Bypass.Permission"))
				return;
		} else if (getConfig("ChatSpy.Bypass.Type").equalsIgnoreCase("whitelist")) {
			if (file.getConfig().getStringList("ChatSpy.Bypass.WhiteList").contains(player.getName()))
				return;
		}

		SpySys.getInstance().performSpy(msg, player.getName(), SpyEnum.CHAT);
	}
}
