/*
 * Sends the contents of an edited book to SpySys when BookSpy is enabled and the writer isn't
 * bypassed. The new book meta supplies the pages, and the Api helpers bookAuthor and bookTitle
 * supply the author and title. These are wrapped in an MCBook for performBookSpy.
 */
package com.valnebex.ultimatecommandspy.events;

import static com.valnebex.ultimatecommandspy.Api.*;

import com.valnebex.ultimatecommandspy.function.SpySys;
import com.valnebex.ultimatecommandspy.objects.MCBook;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEditBookEvent;

public class PlayerEditBook implements Listener {
	
	@EventHandler
	public void onEditBook(PlayerEditBookEvent event) {
		Player player = event.getPlayer();

        if (!getConfig("BookSpy.Enable").equalsIgnoreCase("true"))
            return;

        if (getConfig("BookSpy.Bypass.Type").equalsIgnoreCase("perm")) {
            if (checkPermission(player, "BookSpy.Bypass.Permission")) return;
        } else if (getConfig("BookSpy.Bypass.Type").equalsIgnoreCase("whitelist")) {
            if (file.getConfig().getStringList("BookSpy.Bypass.WhiteList").contains(player.getName())) return;
        }

		// The new meta holds the book as it will be after this edit, not its previous contents.
		List<String> bookPage = event.getNewBookMeta().getPages();
        MCBook book = new MCBook(bookAuthor(event.getNewBookMeta()), bookTitle(event.getNewBookMeta()), bookPage);
        SpySys.getInstance().performBookSpy(book, player.getName());
	}
}
