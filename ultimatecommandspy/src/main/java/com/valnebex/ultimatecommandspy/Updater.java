package com.valnebex.ultimatecommandspy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;

/**
 * Looks up the version served for a resource, off the server's main thread. The address is the
 * system property ultimatecommandspy.update-url, or SpigotMC's, with the resource id appended.
 */
public class Updater {
	private final String resourceId;

	public Updater(String resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Hands the version text to the consumer; when the lookup fails, writes one console line and
	 * calls nothing.
	 */
	public void getVersion(Consumer<String> consumer) {
		Bukkit.getScheduler().runTaskAsynchronously(Api.getPlugin(), () -> {
			// The id is appended as is: "57175" gives "...?resource=57175".
			String address = System.getProperty("ultimatecommandspy.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
			try (InputStream in = new URL(address).openStream(); Scanner scanner = new Scanner(in)) {
				// Only the first whitespace-separated token is passed on, on the async thread; an
				// empty reply calls nothing and logs nothing.
				if (scanner.hasNext())
					consumer.accept(scanner.next());
			} catch (IOException e) {
				// A bad address from the property is a MalformedURLException, which is an
				// IOException, so it ends here too.
				Bukkit.getConsoleSender().sendMessage(Api.logMessage("&cCould not check for updates: " + e));
			}
		});
	}
}
