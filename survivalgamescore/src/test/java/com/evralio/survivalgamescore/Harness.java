package com.evralio.survivalgamescore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ConsoleServer;
import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * The plug-in as the stand-in server loads and enables it from the class path, driven by the same
 * lines as the console. Everything the server shows is kept in {@link #out}.
 */
final class Harness {

	/** Short times, so that a whole round runs in a few seconds of game time. */
	static final String CONFIG = """
			GAME:
			  REQUIRED_PLAYERS: 2
			  LOBBY_TIME: 5
			  PREGAME_TIME: 8
			  GAME_TIME: 20
			  DEATHMATCH_TIME: 10
			  DEATHMATCH_PLAYERS: 0
			BROADCASTS:
			  SHUTDOWN_TIME: 2
			""";

	/** A ready map: spawns 1 to 3 at x 5, 10 and 15, a deathmatch wall of 30 round 0 64 0. */
	static final String MAPS = """
			Arena:
			  MAP: {RADIUS: 200, CENTER: {X: 0, Y: 64, Z: 0, WORLD: world}}
			  DM: {RADIUS: 30, CENTER: {X: 0, Y: 64, Z: 0, WORLD: world}}
			  GHOSTSPAWN: {X: 0, Y: 100, Z: 0, YAW: 0.0, PITCH: 0.0, WORLD: world}
			  START_MESSAGE: ['%PREFIX% Go!']
			""";

	static final String SPAWNS = """
			LOBBY: {X: 0, Y: 64, Z: 0, YAW: 0.0, PITCH: 0.0, WORLD: world}
			MAPS:
			  Arena:
			    '1': {X: 5, Y: 64, Z: 0, YAW: 0.0, PITCH: 0.0, WORLD: world}
			    '2': {X: 10, Y: 64, Z: 0, YAW: 0.0, PITCH: 0.0, WORLD: world}
			    '3': {X: 15, Y: 64, Z: 0, YAW: 0.0, PITCH: 0.0, WORLD: world}
			""";

	/** A TIER1 of four sure items, of which a crate takes MIN_AMOUNT_IN_CRATE, and a TIER2 that never gives one. */
	static final String CRATES = """
			MIN_AMOUNT_IN_CRATE: 2
			MAX_AMOUNT_IN_CRATE: 3
			TIER1:
			  APPLE: {ITEM_ID: 260, MAX_AMOUNT: 1, CHANCE: 100}
			  BREAD: {ITEM_ID: 297, MAX_AMOUNT: 1, CHANCE: 100}
			  ARROW: {ITEM_ID: 262, MAX_AMOUNT: 1, CHANCE: 100}
			  WOOD_SWORD: {ITEM_ID: 268, MAX_AMOUNT: 1, CHANCE: 100}
			TIER2:
			  IRON_SWORD: {ITEM_ID: 267, MAX_AMOUNT: 1, CHANCE: 0}
			""";

	/**
	 * Every line the server shows, in order. clear() empties it, so later checks see only the
	 * lines printed after it.
	 */
	final List<String> out = new ArrayList<>();
	/** What the plug-in printed to standard output while it was enabled, which the console shows as it is. */
	final String stdout;
	final Path data;
	final Server server;
	final SGCore plugin;
	final ConsoleServer console;

	/** Writes each non-null file into the data folder, then loads and enables the plug-in. */
	Harness(Path dir, String config, String maps, String spawns) throws Exception {
		data = dir.resolve("plugins/SurvivalGamesCore");
		Files.createDirectories(data);
		// A null text leaves its file unwritten, so the plug-in creates its own default when it
		// enables.
		String[][] files = { { "config.yml", config }, { "maps.yml", maps }, { "spawns.yml", spawns } };
		for (String[] file : files) {
			if (file[1] != null) {
				Files.writeString(data.resolve(file[0]), file[1]);
			}
		}
		server = new Server(dir.toFile(), out::add);
		// Standard output is swapped only while the plug-in loads and enables. The finally block
		// restores it even if loading throws. Log prints there, so its start lines end up in
		// stdout.
		PrintStream standard = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			plugin = (SGCore) server.loadPlugin(getClass().getClassLoader());
		} finally {
			System.setOut(standard);
		}
		stdout = printed.toString();
		console = new ConsoleServer(server);
	}

	/** The plug-in with a lobby spawn and the ready map Arena. */
	static Harness arena(Path dir, String config) throws Exception {
		return new Harness(dir, config, MAPS, SPAWNS);
	}

	/** Arena and a copy of it named Forest, both ready. */
	static Harness twoMaps(Path dir, String config) throws Exception {
		// The spawns are cut from the two-space "  Arena" line on, so the Forest spawns nest under
		// the same MAPS key as Arena's.
		return new Harness(dir, config, MAPS + MAPS.replace("Arena", "Forest"),
				SPAWNS + SPAWNS.substring(SPAWNS.indexOf("  Arena")).replace("Arena", "Forest"));
	}

	static Harness arena(Path dir) throws Exception {
		return arena(dir, CONFIG);
	}

	/** The plug-in with the ready map Arena and the crates of {@link #CRATES}. */
	static Harness crates(Path dir) throws Exception {
		// crates.yml is written before the plug-in enables, so the plug-in reads it instead of
		// creating a default one.
		Files.createDirectories(dir.resolve("plugins/SurvivalGamesCore"));
		Files.writeString(dir.resolve("plugins/SurvivalGamesCore/crates.yml"), CRATES);
		return arena(dir);
	}

	/** Alex and Bea join, the game is forced to start and its pregame runs out. */
	Harness started(String... more) {
		// Alex is op, so he may use admin commands. The wait of 9 outlasts PREGAME_TIME 8.
		run("join Alex op", "join Bea");
		for (String name : more) {
			run("join " + name);
		}
		return run("/sgcore startnow", "wait 9");
	}

	Harness run(String... lines) {
		for (String line : lines) {
			console.run(line);
		}
		return this;
	}

	Player player(String name) {
		return server.getPlayer(name);
	}

	boolean printed(String text) {
		return count(text) > 0;
	}

	long count(String text) {
		return out.stream().filter(line -> line.contains(text)).count();
	}

	Harness clear() {
		out.clear();
		return this;
	}
}
