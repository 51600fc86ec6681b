/*
 * Holds one loaded YAML configuration per file, keyed by its path relative to the plugin's data
 * folder, and writes single files back on request. setup must run before any getter: it records
 * the plugin, copies the bundled settings and messages into the folder when they are absent, and
 * fills the map through reload. Until then every getter returns null. Each getter and save pair
 * works on the same map entry, so changes made to a returned configuration reach disk only through
 * the matching save.
 */
package com.valnebex.ultimatecommandspy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the files in the plugin's data folder: the settings, the messages, the spy mode data and
 * the five spy logs.
 */
public class FileManager {
	/**
	 * The log names carry a logs/ prefix, so those files sit in a subfolder of the data folder.
	 */
	private static final String CONFIG = "config.yml", MESSAGES = "messages.yml", DATA = "data.yml",
			CMD_LOG = "logs/commands.yml", CHAT_LOG = "logs/chats.yml", ANVIL_LOG = "logs/anvils.yml",
			BOOK_LOG = "logs/books.yml", SIGN_LOG = "logs/signs.yml";

	private JavaPlugin plugin;
	/**
	 * Its keys are the name constants above, so a getter and its save method always meet the same
	 * entry.
	 */
	private final Map<String, FileConfiguration> files = new HashMap<>();

	/**
	 * Writes the default settings and messages where they are missing, then reads every file.
	 */
	public void setup(JavaPlugin plugin) {
		this.plugin = plugin;
		// With replace set to false, an existing file is left as it is, so the owner's edits
		// survive a restart.
		plugin.saveResource(CONFIG, false);
		plugin.saveResource(MESSAGES, false);
		reload();
	}

	public void reload() {
		// Each entry is replaced by a fresh read, which drops any unsaved change held in the old
		// configuration; a file not yet written loads as an empty configuration.
		for (String name : new String[] { CONFIG, MESSAGES, DATA, CMD_LOG, CHAT_LOG, ANVIL_LOG, BOOK_LOG, SIGN_LOG })
			files.put(name, YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name)));
	}

	private void save(String name) {
		try {
			files.get(name).save(new File(plugin.getDataFolder(), name));
		} catch (IOException e) {
			// A failed write is only reported; the configuration in memory keeps its changes.
			Bukkit.getConsoleSender().sendMessage(Api.logMessage("&cCould not save " + name + ": " + e.getMessage()));
		}
	}

	public FileConfiguration getConfig() {
		return files.get(CONFIG);
	}

	public FileConfiguration getMessages() {
		return files.get(MESSAGES);
	}

	public FileConfiguration getData() {
		return files.get(DATA);
	}

	public void saveData() {
		save(DATA);
	}

	public FileConfiguration getCmdLog() {
		return files.get(CMD_LOG);
	}

	public void saveCmdLog() {
		save(CMD_LOG);
	}

	public FileConfiguration getChatLog() {
		return files.get(CHAT_LOG);
	}

	public void saveChatLog() {
		save(CHAT_LOG);
	}

	public FileConfiguration getAnvilLog() {
		return files.get(ANVIL_LOG);
	}

	public void saveAnvilLog() {
		save(ANVIL_LOG);
	}

	public FileConfiguration getBookLog() {
		return files.get(BOOK_LOG);
	}

	public void saveBookLog() {
		save(BOOK_LOG);
	}

	public FileConfiguration getSignLog() {
		return files.get(SIGN_LOG);
	}

	public void saveSignLog() {
		save(SIGN_LOG);
	}
}
