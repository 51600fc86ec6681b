package com.valnebex.ultimatecommandspy.events;

import static com.valnebex.ultimatecommandspy.Api.*;

import com.valnebex.ultimatecommandspy.apiEnum.SpyEnum;
import com.valnebex.ultimatecommandspy.function.SpySys;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlayerCommandPreProcess implements Listener {

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();
		String msg = event.getMessage();
		// The first space-separated token, slash included (for example "/login"), is used for the
		// filter and for classification.
		String cmd = msg.split(" ")[0];
		processSpyModule(player, msg, cmd);
	}

	private void processSpyModule(Player player, String msg, String cmd) {
		// This is to process for Spy feature

		if (!getConfig("CommandSpy.Enable").equalsIgnoreCase("true"))
			return;
		// Filter entries must include the leading slash; case is ignored, as the server ignores it.
		if (file.getConfig().getStringList("CommandSpy.CommandFilter").stream().anyMatch(cmd::equalsIgnoreCase))
			return;

		if (getConfig("CommandSpy.Bypass.Type").equalsIgnoreCase("perm")) {
			if (checkPermission(player, "CommandSpy.Bypass.Permission"))
				return;
		} else if (getConfig("CommandSpy.Bypass.Type").equalsIgnoreCase("whitelist")) {
			if (file.getConfig().getStringList("CommandSpy.Bypass.WhiteList").contains(player.getName()))
				return;
		}

		// Authentication commands, in any letter case, are reported without the message, so the
		// typed passwords never reach spies.
		if (cmd.equalsIgnoreCase("/login") || cmd.equalsIgnoreCase("/l") || cmd.equalsIgnoreCase("/log") || cmd.equalsIgnoreCase("/logout")
				|| cmd.equalsIgnoreCase("/register") || cmd.equalsIgnoreCase("/reg") || cmd.equalsIgnoreCase("/unregister") || cmd.equalsIgnoreCase("/unreg")
				|| cmd.equalsIgnoreCase("/changepassword") || cmd.equalsIgnoreCase("/changepass") || cmd.equalsIgnoreCase("/cp"))
			SpySys.getInstance().performSpy(player.getName(), SpyEnum.SECURITY_CMD);
		else if (cmd.startsWith("//"))
			SpySys.getInstance().performSpy(msg, player.getName(), SpyEnum.WORLDEDIT_CMD);
		else
			SpySys.getInstance().performSpy(msg, player.getName(), SpyEnum.NORMAL_CMD);
	}
}
