/*
 * When the authentication plugin's LoginEvent fires and UpdateChecker is "true", players with the
 * UpdateNotify key get an update notice. Updater hands a version to a callback, and any difference
 * from the plugin's declared version, older or newer, triggers the notice.
 */
package com.valnebex.ultimatecommandspy.events;

import static com.valnebex.ultimatecommandspy.Api.*;

import com.valnebex.ultimatecommandspy.Updater;

import fr.xephi.authme.events.LoginEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class Login implements Listener {

	@EventHandler(priority = EventPriority.MONITOR)
	public void onLogin(LoginEvent event) {
		Player player = event.getPlayer();
        if (getConfig("UpdateChecker").equalsIgnoreCase("true")) {
            if (checkPermission(player, "UpdateNotify")) {
                new Updater("57175").getVersion(version -> {
                    if (!getPlugin().getDescription().getVersion().equals(version)) {
                        player.sendMessage(getPrefix() + color("&cUpdate available. Download at https://www.spigotmc.org/resources/57175/"));
                    }
                });
            }
        }
	}
}
