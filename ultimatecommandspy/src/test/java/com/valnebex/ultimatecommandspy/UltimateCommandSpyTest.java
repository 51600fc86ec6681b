/*
 * Runs each plugin feature end to end. A StandIn loads the plugin directory into a folder of its
 * own, plays scripted lines such as join, cmd, chat, book, sign and anvil, and the printed text is
 * compared with expected text. Expected player messages are built by to, which adds the per-player
 * prefix the server prints. Tests that touch the update lookup run inside served, which points the
 * plugin at a local HTTP server for that run. Settings are changed by rewriting the default config
 * before the server starts.
 */
package com.valnebex.ultimatecommandspy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import fr.xephi.authme.events.LoginEvent;
import standin.UpdateApi;

/**
 * The plug-in's jobs, played on the stand-in server as a server owner and players would.
 */
class UltimateCommandSpyTest {
	/**
	 * A join line lists nodes after the player name to grant them, and each node is built from
	 * NODE.
	 */
	static final String NODE = "ultimatecommandspy.", FULL = NODE + "fullaccess", NOTIFY = NODE + "updatenotify";
	/**
	 * The prefix of each console line the plugin logs, as it reads once colour codes are stripped.
	 */
	static final String LOG = "[console] [UltimateCommandSpy] ";
	static final String UPDATE = "Update available. Download at https://www.spigotmc.org/resources/57175/";

	/**
	 * JUnit gives each test a fresh empty folder, so files written in one test never reach
	 * another.
	 */
	@TempDir
	File dir;

	/**
	 * Builds one expected line per message, each ending in a newline, so several messages to one
	 * player compare in order; to("Bob", "a", "b") gives two lines.
	 */
	static String to(String name, String... messages) {
		StringBuilder lines = new StringBuilder();
		for (String message : messages)
			lines.append("[to ").append(name).append("] [CommandSpy] ").append(message).append('\n');
		return lines.toString();
	}

	/**
	 * Like Runnable but allowed to throw, so the bodies passed to served can call methods that
	 * throw.
	 */
	interface Check {
		void run() throws Exception;
	}

	/**
	 * Runs the check with the update API stand-in serving the version.
	 */
	static void served(String version, Check check) throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server address to
		// build the URL.
		HttpServer api = UpdateApi.start(0, version);
		String before = System.getProperty("ultimatecommandspy.update-url");
		System.setProperty("ultimatecommandspy.update-url", "http://127.0.0.1:" + api.getAddress().getPort() + "/?resource=");
		try {
			check.run();
		} finally {
			System.setProperty("ultimatecommandspy.update-url", before);
			// Runs in the finally block, so the HTTP server closes even when the check fails.
			api.stop(0);
		}
	}

	@Test
	void startWritesDefaultsRegistersAndGoesOnWhenTheUpdateLookupFails() throws Exception {
		StandIn server = new StandIn(dir, false);
		assertTrue(server.started.startsWith(LOG + "Enabling\n"));
		assertTrue(server.started.contains(LOG + "Author: [Valnebex]\n"));
		assertTrue(server.started.contains(LOG + "Plugin AuthMe Hook Disabled\n" + LOG + "Registered Events\n" + LOG + "Registered Commands\n"));
		// Splitting on the phrase and counting the pieces minus one counts its occurrences: the
		// failed lookup must be reported exactly once.
		assertEquals(1, server.started.split("Could not check for updates").length - 1);
		assertTrue(StandIn.file(dir, "config.yml").isFile() && StandIn.file(dir, "messages.yml").isFile());
		// Alice holds no node, so /cspy answers with the no-permission message.
		assertEquals(to("Alice", "You do not have permission to do that."), server.play("join Alice", "cmd Alice /cspy"));
		assertEquals(LOG + "Disabled\n", server.stop());
	}

	@Test
	void authMeHookRegistersTheLoginListenerOnlyWhenAuthMeIsThere() throws Exception {
		served("9.9", () -> {
			StandIn with = new StandIn(new File(dir, "with"), true);
			assertTrue(with.started.contains(LOG + "Plugin AuthMe Hook Enabled\n"));
			// With AuthMe present the join output is discarded; the next line shows that the
			// notice arrives on login.
			with.play("join Alice " + NOTIFY);
			assertEquals(to("Alice", UPDATE), with.play("login Alice"));

			StandIn without = new StandIn(new File(dir, "without"), false);
			without.play("join Alice " + NOTIFY);
			// Without AuthMe the login event is fired by hand; no listener for it was registered,
			// so nothing is printed.
			without.server.getPluginManager().callEvent(new LoginEvent(without.server.getPlayer("Alice")));
			without.server.getScheduler().await();
			assertEquals("", without.play());
		});
	}

	@Test
	void updateNoticeOnJoinOnlyWithTheNodeAndWhenTheServedVersionDiffers() throws Exception {
		served("9.9", () -> {
			StandIn server = new StandIn(new File(dir, "newer"), false);
			assertTrue(server.started.contains(LOG + UPDATE + "\n"));
			// Bob lacks the notify node and hears nothing, while Alice holds it and gets the
			// notice.
			assertEquals("", server.play("join Bob"));
			assertEquals(to("Alice", UPDATE), server.play("join Alice " + NOTIFY));
		});
		String version;
		// The served version is read from the plugin's own plugin.yml, so it matches exactly and
		// no notice is expected.
		try (InputStream in = new FileInputStream(new File(StandIn.PLUGIN, "plugin.yml"))) {
			version = new PluginDescriptionFile(in).getVersion();
		}
		served(version, () -> {
			StandIn server = new StandIn(new File(dir, "same"), false);
			assertFalse(server.started.contains(UPDATE));
			assertEquals("", server.play("join Alice " + NOTIFY));
		});
	}

	@Test
	void spyTogglesOwnModeKeptAcrossRestartAndConsoleGetsHelp() throws Exception {
		StandIn server = new StandIn(dir, false);
		// Bob is refused; Staff's bare /spy, /cspy toggle and /commandspy with an unknown word
		// each flip the mode, giving on, off and on.
		assertEquals(to("Bob", "You do not have permission to do that.")
				+ to("Staff", "Spy mode enabled.", "Spy mode disabled.", "Spy mode enabled."),
				server.play("join Staff " + FULL, "join Bob", "cmd Bob /spy", "cmd Staff /spy", "cmd Staff /cspy toggle", "cmd Staff /commandspy what"));
		assertTrue(server.play("console spy").contains("[console] [CommandSpy] /commandspy - Display command spy help\n"));
		server.stop();

		// A new StandIn on the same folder finds Staff's mode still on, since it was kept in the
		// data file, so Bob's command reaches Staff.
		StandIn again = new StandIn(dir, false);
		assertEquals(to("Staff", "Bob command: /home"), again.play("join Staff " + FULL, "join Bob", "cmd Bob /home"));
	}

	@Test
	void spySwitchesAnotherPlayer() throws Exception {
		StandIn server = new StandIn(dir, false);
		server.play("join Staff " + FULL, "join Bob", "join Mod " + NODE + "toggle");
		// The target gets its own message and the console a confirmation naming Bob.
		assertEquals(to("Bob", "Spy mode enabled.") + "[console] [CommandSpy] Spy mode enabled for Bob.\n", server.play("console spy enable Bob"));
		assertEquals(to("Bob", "Spy mode disabled.") + to("Staff", "Spy mode disabled for Bob."), server.play("cmd Staff /spy toggle Bob"));
		assertEquals(to("Staff", "That player is not online."), server.play("cmd Staff /spy disable Nobody"));
		// Mod holds only the toggle node, which is not enough to switch another player.
		assertEquals(to("Mod", "You do not have permission to do that."), server.play("cmd Mod /spy enable Bob"));
		// The console has no mode of its own to toggle, so it is refused.
		assertEquals("[console] [CommandSpy] Only a player in the game can do that.\n", server.play("console spy toggle"));
	}

	@Test
	void reloadReadsMessagesAndDataAgain() throws Exception {
		StandIn server = new StandIn(dir, false);
		server.play("join Staff " + FULL + " " + NODE + "reload", "join Bob");
		File messages = StandIn.file(dir, "messages.yml");
		Files.writeString(messages.toPath(), Files.readString(messages.toPath()).replace("Settings, messages and data reloaded.", "Read again."));
		// Both files are rewritten under the running plugin; Staff's mode is on only once reload
		// reads data.yml again, so the changed reply and Bob's chat both reach Staff.
		Files.writeString(StandIn.file(dir, "data.yml").toPath(), "SpyMode:\n  Staff: 'true'\n");
		assertEquals(to("Staff", "Read again.", "Bob chat: hi"), server.play("cmd Staff /spy reload", "chat Bob hi"));
	}

	@Test
	void helpAndInfoShowWhatTheSenderIsAllowed() throws Exception {
		StandIn server = new StandIn(dir, false);
		server.play("join Helper " + NODE + "help", "join Viewer " + NODE + "info");
		// The help lists only the lines the sender may use; Helper sees just the help line.
		assertEquals(to("Helper", "=======[ CommandSpy ]=======", "/commandspy help - Display command spy help"), server.play("cmd Helper /spy help"));
		assertEquals(to("Helper", "You do not have permission to do that."), server.play("cmd Helper /spy info"));
		String info = server.play("cmd Viewer /spy info");
		// The printed text is passed as the failure message, so a mismatch shows it.
		assertTrue(info.contains("Plugin Name: UltimateCommandSpy\n") && info.contains("Plugin Website: https://www.spigotmc.org/resources/57175/\n"), info);
	}

	@Test
	void tabCompletesSubCommandsByPermissionThenOnlinePlayers() throws Exception {
		StandIn server = new StandIn(dir, false);
		server.play("join Staff " + FULL, "join Helper " + NODE + "help", "join Bob");
		assertEquals("[tab Staff] enable disable toggle\n", server.play("tab Staff /spy "));
		assertEquals("[tab Helper] help\n", server.play("tab Helper /cspy "));
		// After a subcommand the online players are offered; once Bob quits he is dropped from the
		// list.
		assertEquals("[tab Staff] Staff Helper Bob\n", server.play("tab Staff /spy toggle "));
		assertEquals("[tab Staff] Staff Helper\n", server.play("quit Bob", "tab Staff /spy enable "));
	}

	@Test
	void commandSpyReportsEachKindOnceAndLogsIt() throws Exception {
		StandIn server = new StandIn(dir, false);
		server.play("join Staff " + FULL, "join Bob", "join Carol", "cmd Staff /spy");
		// Bob's login commands, in either case, are reported without their arguments; Staff's own
		// /help is not reported back to Staff, but the log below still holds it.
		assertEquals(to("Staff", "Bob command: /home", "Carol WorldEdit command: //set stone", "Bob used a login command", "Bob used a login command"),
				server.play("cmd Bob /home", "cmd Carol //set stone", "cmd Bob /login secret", "cmd Bob /LOGIN secret", "cmd Staff /help"));
		String log = StandIn.read(dir, "logs/commands.yml");
		assertTrue(log.contains("Bob-->/home") && log.contains("Carol-->//set stone") && log.contains("Staff-->/help"), log);
		// The login argument is never written to the log.
		assertFalse(log.contains("secret"));
	}

	@Test
	void chatSpyNeedsItsOwnPermission() throws Exception {
		StandIn server = new StandIn(dir, false);
		server.play("join Staff " + NODE + "toggle " + NODE + "spy.chat", "join Bob", "cmd Staff /spy");
		// Staff holds chat spy but not command spy, so Bob's chat is reported and his /home is
		// not.
		assertEquals(to("Staff", "Bob chat: hello"), server.play("chat Bob hello", "cmd Bob /home"));
		assertTrue(StandIn.read(dir, "logs/chats.yml").contains("Bob-->hello"));
	}

	@Test
	void bookSpyReportsSignedAndUnsignedBooks() throws Exception {
		StandIn server = new StandIn(dir, false);
		server.play("join Staff " + NODE + "toggle " + NODE + "spy.book", "join Bob", "cmd Staff /spy");
		// Book lines read title|author|pages; the second book has empty title and author, leaving
		// two spaces in "book:  by ".
		assertEquals(to("Staff", "Bob book: Tale by Bob", "Bob book pages: [one, two]", "Bob book:  by ", "Bob book pages: [draft]"),
				server.play("book Bob Tale|Bob|one|two", "book Bob ||draft"));
		assertTrue(StandIn.read(dir, "logs/books.yml").contains("Bob-->Title:Tale Author:Bob Pages:[one, two]"));
	}

	@Test
	void signSpyReportsTheFourLines() throws Exception {
		StandIn server = new StandIn(dir, false);
		server.play("join Staff " + NODE + "toggle " + NODE + "spy.sign", "join Bob", "cmd Staff /spy");
		// The empty third line leaves two spaces between its bars.
		assertEquals(to("Staff", "Bob sign: a | b |  | d"), server.play("sign Bob a|b||d"));
		assertTrue(StandIn.read(dir, "logs/signs.yml").contains("Bob-->Line 1:a Line 2:b Line 3: Line 4:d"));
	}

	@Test
	void anvilSpyReportsOnlyAnItemTakenFromTheResultSlot() throws Exception {
		StandIn server = new StandIn(dir, false);
		server.play("join Staff " + NODE + "toggle " + NODE + "spy.anvil", "join Bob", "cmd Staff /spy");
		// Only the first two report; taking air from the result gives no message.
		assertEquals(to("Staff", "Bob anvil: DIAMOND_SWORD(Blade)", "Bob anvil: STONE"), server.play("anvil Bob diamond_sword Blade", "anvil Bob stone", "anvil Bob air"));
		assertTrue(StandIn.read(dir, "logs/anvils.yml").contains("Bob-->DIAMOND_SWORD(Blade)"));

		Player bob = server.server.getPlayer("Bob");
		PluginManager events = server.server.getPluginManager();
		ItemStack stone = new ItemStack(Material.STONE, new ItemMeta(null));
		// Three direct clicks that must stay silent: an anvil slot other than the result, the
		// result slot with no item, and a result slot in a chest.
		events.callEvent(new InventoryClickEvent(bob, new Inventory(InventoryType.ANVIL), InventoryType.SlotType.CONTAINER, stone));
		events.callEvent(new InventoryClickEvent(bob, new Inventory(InventoryType.ANVIL), InventoryType.SlotType.RESULT, null));
		events.callEvent(new InventoryClickEvent(bob, new Inventory(InventoryType.CHEST), InventoryType.SlotType.RESULT, stone));
		assertEquals("", server.play());
	}

	@Test
	void bypassByPermissionAndByWhiteList() throws Exception {
		// The bypass for commands switches from a permission to a whitelist naming Bob: Bob's
		// commands skip the spy, Carol's command node no longer counts, but her chat node still
		// does.
		StandIn.settings(dir, "Type: perm\n    Permission: ultimatecommandspy.bypass.command\n    WhiteList: []",
				"Type: whitelist\n    Permission: ultimatecommandspy.bypass.command\n    WhiteList: [Bob]");
		StandIn server = new StandIn(dir, false);
		server.play("join Staff " + FULL, "join Bob", "join Carol " + NODE + "bypass.chat " + NODE + "bypass.command", "cmd Staff /spy");
		assertEquals(to("Staff", "Carol command: /home", "Bob chat: hi"), server.play("cmd Bob /home", "cmd Carol /home", "chat Carol hi", "chat Bob hi"));
	}

	@Test
	void commandFilterLeavesListedCommandsOut() throws Exception {
		StandIn.settings(dir, "CommandFilter: []", "CommandFilter: [/msg]");
		StandIn server = new StandIn(dir, false);
		server.play("join Staff " + FULL, "join Bob", "cmd Staff /spy");
		// The filter ignores case, so /MSG is left out as well as /msg.
		assertEquals(to("Staff", "Bob command: /home"), server.play("cmd Bob /msg Staff hi", "cmd Bob /MSG Staff hi", "cmd Bob /home"));
	}

	@Test
	void logWrittenOnlyWhenItsLoggingIsOn() throws Exception {
		// Only command logging is off: no commands.yml is written, while Bob's chat is logged even
		// though nobody spies.
		StandIn.settings(dir, "  Commands: true", "  Commands: false");
		StandIn server = new StandIn(dir, false);
		server.play("join Bob", "cmd Bob /home", "chat Bob hi");
		assertFalse(StandIn.file(dir, "logs/commands.yml").exists());
		assertTrue(StandIn.read(dir, "logs/chats.yml").contains("Bob-->hi"));
	}

	@Test
	void joinClearsSpyModeWhenDisableSpyWhenJoinIsTrue() throws Exception {
		StandIn.settings(dir, "DisableSpyWhenJoin: false", "DisableSpyWhenJoin: true");
		StandIn server = new StandIn(dir, false);
		server.play("join Staff " + FULL, "join Bob", "cmd Staff /spy", "quit Staff");
		// Staff left with the mode on; with DisableSpyWhenJoin true, rejoining switches it off
		// with a message, so Bob's next command is not reported.
		assertEquals(to("Staff", "Spy mode disabled."), server.play("join Staff " + FULL, "cmd Bob /home"));
	}
}
