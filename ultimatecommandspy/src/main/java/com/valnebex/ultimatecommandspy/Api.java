package com.valnebex.ultimatecommandspy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * What the listeners and the command share: the files, the online names, the settings, the
 * messages and the permission check.
 */
public class Api {
	/**
	 * Shared by every class; its getters give null until setup has run.
	 */
	public static FileManager file = new FileManager();

	// Names of the online players, offered by the tab completion.
	public static List<String> onlinePlayers = new ArrayList<>();

	/**
	 * Null until setPlugin runs; Updater schedules its task with this value.
	 */
	private static JavaPlugin plugin;

	public static void setPlugin(JavaPlugin plugin) {
		Api.plugin = plugin;
	}

	public static JavaPlugin getPlugin() {
		return plugin;
	}

	/**
	 * The settings value at the path as a string; "null" when it is not set.
	 */
	public static String getConfig(String path) {
		// String.valueOf lets callers use equalsIgnoreCase with no null check, so an unset switch
		// reads as off.
		return String.valueOf(file.getConfig().get(path));
	}

	public static FileConfiguration getData() {
		return file.getData();
	}

	/**
	 * The message under the key, after the prefix, with its colour codes translated.
	 */
	public static String getLang(String key) {
		return getPrefix() + color(file.getMessages().getString(key));
	}

	public static String getPrefix() {
		return color(file.getMessages().getString("Prefix"));
	}

	public static String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/**
	 * A console line; it needs no file, so it works before the files are set up.
	 */
	public static String logMessage(String text) {
		return color("&8[&bUltimateCommandSpy&8] &r" + text);
	}

	/**
	 * True when the sender holds the permission node that one of the settings paths names.
	 */
	public static boolean checkPermission(CommandSender sender, String... paths) {
		for (String path : paths) {
			String node = file.getConfig().getString(path);
			// A path with no node is skipped and grants nothing; the first node held ends the
			// loop.
			if (node != null && sender.hasPermission(node))
				return true;
		}
		return false;
	}

	private static long lastTime;

	/**
	 * The time of a log entry; it is used inside a settings path, so it holds no '.'. Each call
	 * gives a later millisecond than the one before, so no entry replaces another.
	 */
	public static synchronized String systemTime() {
		// Synchronized because the chat listener calls this off the main thread. Two calls at
		// clock 5000 give 5000 and 5001; if the clock steps back to 4000, the next gives 5002.
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(lastTime));
	}

	/**
	 * A book still being written has no author; it is given as an empty one.
	 */
	public static String bookAuthor(BookMeta meta) {
		return meta.getAuthor() == null ? "" : meta.getAuthor();
	}

	public static String bookTitle(BookMeta meta) {
		return meta.getTitle() == null ? "" : meta.getTitle();
	}
}
