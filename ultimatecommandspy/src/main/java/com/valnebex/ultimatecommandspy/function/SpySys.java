/*
 * Relays player activity (commands, chat, anvil text, books and signs) to online staff who have
 * spy mode set in the data file and hold the matching permission. Each method first writes a log
 * entry when that kind's config switch is "true", except for login-type commands, which are never
 * logged. It then loops once over online players. Every loop skips the player whose name matches
 * the acting name, ignoring case, so a spy never sees their own actions.
 */
package com.valnebex.ultimatecommandspy.function;

import com.valnebex.ultimatecommandspy.Api;
import com.valnebex.ultimatecommandspy.apiEnum.SpyEnum;
import com.valnebex.ultimatecommandspy.objects.MCBook;
import com.valnebex.ultimatecommandspy.objects.MCSign;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SpySys {
	/**
	 * Created once when the class loads and returned by getInstance; the class keeps no other
	 * state.
	 */
	static SpySys instance = new SpySys();
	
	public static SpySys getInstance() {
		return instance;
	}
	
	/**
	 * Passes an empty message. The SECURITY_CMD branch never reads it, while other kinds would put
	 * empty text into their template and log entry.
	 */
	public void performSpy(String name, SpyEnum en) {
		performSpy("", name, en);
	}
	
	public void performSpy(String msg, String name, SpyEnum en) {
		// Kinds without a branch fall to default and are neither logged nor sent.
		switch(en) {
		// Login-type commands are only announced, and the template gets the player name but not
		// the command text.
		case SECURITY_CMD:
			for(Player staff : Bukkit.getOnlinePlayers()) {
				if(Api.getData().isSet("SpyMode." + staff.getName())) {
					// Either the spy-specific permission or the full-access one qualifies; spy
					// mode is only checked for being set, not for its stored value.
					if(Api.checkPermission(staff, "CommandSpy.SpyPermission", "Permissions.SpyFullAccess")) {
						// Compared ignoring case, so a staff member named Alex is skipped for an
						// action by alex.
						if(staff.getName().equalsIgnoreCase(name))
							continue;
						
						staff.sendMessage(Api.getLang("Spy.LoginCommand").replace("%player%", name));
					}
				}
			}		
			break;
		
		case WORLDEDIT_CMD:
			// The switch is compared as text ignoring case, so "TRUE" enables logging while any
			// other value, such as "yes", leaves it off.
			if(Api.getConfig("Log.Commands").equalsIgnoreCase("true")) {
				// The key is the bracketed system time, a different one for each entry.
				Api.file.getCmdLog().set("Commands.[" + Api.systemTime() + "]", name + "-->" + msg);
				// The log file is written once per entry, before any staff message is sent.
				Api.file.saveCmdLog();
			}

			for(Player staff : Bukkit.getOnlinePlayers()) {
				if(Api.getData().isSet("SpyMode." + staff.getName())) {
					if(Api.checkPermission(staff, "CommandSpy.SpyPermission", "Permissions.SpyFullAccess")) {
						if(staff.getName().equalsIgnoreCase(name))
							continue;
						
						staff.sendMessage(Api.getLang("Spy.WorldEditCommand").replace("%cmd%", msg).replace("%player%", name));
					}
				}
			}
			break;
			
		// Same steps as the WorldEdit branch; only the message template differs.
		case NORMAL_CMD:
			if(Api.getConfig("Log.Commands").equalsIgnoreCase("true")) {
				Api.file.getCmdLog().set("Commands.[" + Api.systemTime() + "]", name + "-->" + msg);
				Api.file.saveCmdLog();
			}
			
			for(Player staff : Bukkit.getOnlinePlayers()) {
				if(Api.getData().isSet("SpyMode." + staff.getName())) {
					if(Api.checkPermission(staff, "CommandSpy.SpyPermission", "Permissions.SpyFullAccess")) {
						if(staff.getName().equalsIgnoreCase(name))
							continue;
						
						staff.sendMessage(Api.getLang("Spy.NormalCommand").replace("%cmd%", msg).replace("%player%", name));
					}
				}
			}
			break;
		// Chats use their own switch and log file, and need the chat spy permission instead of the
		// command one.
		case CHAT:
			if(Api.getConfig("Log.Chats").equalsIgnoreCase("true")) {
				Api.file.getChatLog().set("Chats.[" + Api.systemTime() + "]", name + "-->" + msg);
				Api.file.saveChatLog();
			}
			
			for(Player staff : Bukkit.getOnlinePlayers()) {
				if(Api.getData().isSet("SpyMode." + staff.getName())) {
					if(Api.checkPermission(staff, "ChatSpy.SpyPermission", "Permissions.SpyFullAccess")) {
						if(staff.getName().equalsIgnoreCase(name))
							continue;
						
						staff.sendMessage(Api.getLang("Spy.Chat").replace("%msg%", msg).replace("%player%", name));				
					}
				}
			}
			break;
			
		// Anvil text uses its own switch, log file and spy permission, with the same %msg%
		// placeholder as chat.
		case ANVIL:
			if(Api.getConfig("Log.Anvils").equalsIgnoreCase("true")) {
				Api.file.getAnvilLog().set("Anvils.[" + Api.systemTime() + "]", name + "-->" + msg);
				Api.file.saveAnvilLog();
			}
				
			for(Player staff : Bukkit.getOnlinePlayers()) {
				if(Api.getData().isSet("SpyMode." + staff.getName())) {
					if(Api.checkPermission(staff, "AnvilSpy.SpyPermission", "Permissions.SpyFullAccess")) {
						if(staff.getName().equalsIgnoreCase(name))
							continue;
						
						staff.sendMessage(Api.getLang("Spy.Anvil").replace("%msg%", msg).replace("%player%", name));				
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Logs title, author and pages as one entry, then sends each spy two messages. Pages are
	 * inserted with List.toString, so pages a and b show as [a, b].
	 */
	public void performBookSpy(MCBook book, String name) {
		if(Api.getConfig("Log.Books").equalsIgnoreCase("true")) {
			Api.file.getBookLog().set("Books.[" + Api.systemTime() + "]", name + "-->Title:" + book.getBookTitle() + " Author:" + book.getBookAuthor() + " Pages:" + book.getBookPages());
			Api.file.saveBookLog();
		}
		
		for(Player staff : Bukkit.getOnlinePlayers()) {
			if(Api.getData().isSet("SpyMode." + staff.getName())) {
				if(Api.checkPermission(staff, "BookSpy.SpyPermission", "Permissions.SpyFullAccess")) {
					if(staff.getName().equalsIgnoreCase(name))
						continue;
					
					staff.sendMessage(Api.getLang("Spy.BookTitleAuthor").replace("%player%", name).replace("%author%", book.getBookAuthor()).replace("%title%", book.getBookTitle()));
					staff.sendMessage(Api.getLang("Spy.BookPage").replace("%player%", name).replace("%author%", book.getBookAuthor()).replace("%title%", book.getBookTitle()).replace("%page%", book.getBookPages().toString()));
				}
			}
		}
	}
	
	/**
	 * Logs all four lines in one entry and fills all four line placeholders in a single message;
	 * needs the sign spy permission or full access.
	 */
	public void performSignSpy(MCSign sign, String name) {
		if(Api.getConfig("Log.Signs").equalsIgnoreCase("true")) {
			Api.file.getSignLog().set("Signs.[" + Api.systemTime() + "]", name + "-->Line 1:" + sign.getLine1() + " Line 2:" + sign.getLine2() + " Line 3:" + sign.getLine3() + " Line 4:" + sign.getLine4());
			Api.file.saveSignLog();
		}
		
		for(Player staff : Bukkit.getOnlinePlayers()) {
			if(Api.getData().isSet("SpyMode." + staff.getName())) {
				if(Api.checkPermission(staff, "SignSpy.SpyPermission", "Permissions.SpyFullAccess")) {
					if(staff.getName().equalsIgnoreCase(name))
						continue;
					
					staff.sendMessage(Api.getLang("Spy.Sign").replace("%player%", name).replace("%line1%", sign.getLine1()).replace("%line2%", sign.getLine2()).replace("%line3%", sign.getLine3()).replace("%line4%", sign.getLine4()));
				}
			}
		}
	}
}
