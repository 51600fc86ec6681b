package com.valnebex.ultimatecommandspy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * The plug-in as the stand-in server loads it, in a folder of its own, with what it prints.
 */
final class StandIn {
	/**
	 * The plugin.dir property must be set before this class loads, or new File(null) throws while
	 * the class initialises.
	 */
	static final File PLUGIN = new File(System.getProperty("plugin.dir"));

	final StandInServer server;
	final String started;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private int read;

	StandIn(File folder, boolean authme) throws Exception {
		// Auto-flush sends each printed line to the buffer immediately.
		server = new StandInServer(folder, new PrintStream(printed, true, StandardCharsets.UTF_8));
		if (authme)
			server.addAuthMe();
		server.load(PLUGIN);
		started = play();
	}

	/**
	 * Plays the lines; gives what was printed since the last call, without colour codes.
	 */
	String play(String... lines) throws InterruptedException {
		for (String line : lines)
			server.play(line);
		String all = printed.toString(StandardCharsets.UTF_8);
		// The whole buffer is decoded on every call, and read holds the character count already
		// returned.
		String fresh = all.substring(read);
		read = all.length();
		// Removes each section sign together with the character after it, so "§cHi" becomes "Hi".
		return fresh.replaceAll("\u00A7.", "");
	}

	String stop() throws Exception {
		server.run(new BufferedReader(new StringReader("")));
		return play();
	}

	static File file(File folder, String name) {
		return new File(folder, "plugins/UltimateCommandSpy/" + name);
	}

	/**
	 * Writes the default settings, each "from" replaced by the "to" after it, for the next start.
	 */
	static void settings(File folder, String... fromTo) throws IOException {
		String text = Files.readString(new File(PLUGIN, "config.yml").toPath());
		for (int i = 0; i < fromTo.length; i += 2) {
			// Arguments come in from/to pairs. A "from" missing from the defaults fails with an
			// exception, so settings are never left unchanged without notice.
			if (!text.contains(fromTo[i]))
				throw new IllegalArgumentException("The default settings have no " + fromTo[i]);
			text = text.replace(fromTo[i], fromTo[i + 1]);
		}
		file(folder, "").mkdirs();
		Files.writeString(file(folder, "config.yml").toPath(), text);
	}

	static String read(File folder, String name) throws IOException {
		File file = file(folder, name);
		// A file that does not exist reads as an empty string.
		return file.isFile() ? Files.readString(file.toPath()) : "";
	}
}
