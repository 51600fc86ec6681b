/*
 * Reports the text of a sign being edited to SpySys when SignSpy is enabled and the player isn't
 * bypassed by permission or whitelist.
 */
package com.valnebex.ultimatecommandspy.events;

import static com.valnebex.ultimatecommandspy.Api.*;

import com.valnebex.ultimatecommandspy.function.SpySys;
import com.valnebex.ultimatecommandspy.objects.MCSign;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignChange implements Listener {
	
	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		Player player = event.getPlayer();

        if (!getConfig("SignSpy.Enable").equalsIgnoreCase("true"))
            return;

        if (getConfig("SignSpy.Bypass.Type").equalsIgnoreCase("perm")) {
            if (checkPermission(player, "SignSpy.Bypass.Permission")) return;
        } else if (getConfig("SignSpy.Bypass.Type").equalsIgnoreCase("whitelist")) {
            if (file.getConfig().getStringList("SignSpy.Bypass.WhiteList").contains(player.getName())) return;
        }
		
		// All four lines, indexes 0 to 3, are copied in order into an MCSign, so blank lines are
		// passed along to performSignSpy as well.
		MCSign sign = new MCSign(event.getLine(0), event.getLine(1), event.getLine(2), event.getLine(3));
        SpySys.getInstance().performSignSpy(sign, player.getName());
	}
}
