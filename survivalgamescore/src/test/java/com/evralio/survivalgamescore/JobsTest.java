/*
 * Each test builds a Harness in a fresh folder, drives the plug-in with console lines such as
 * "join", "wait", "kill" and slash commands, and then checks either the lines the server showed,
 * through printed and count, or the plug-in's own handlers, files and API. Harness.started joins
 * Alex as operator and Bea, forces the start and waits 9 seconds, which outlasts the 8-second
 * PREGAME_TIME of Harness.CONFIG, so those tests begin with the round running. clear empties the
 * kept output between steps, so a later check sees only what the following lines caused. The event
 * test reads a source folder by a path relative to the working directory.
 */
package com.evralio.survivalgamescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of the plug-in, run through the console lines. */
class JobsTest {

	/**
	 * JUnit gives each test its own empty folder, so the data files written by one test never
	 * reach another.
	 */
	@TempDir
	Path dir;

	@Test
	void enableCreatesTheFilesAndRegistersCommandsListenersAndPermissions() throws Exception {
		// With all three contents null the constructor writes nothing, so every file checked below
		// must be created by the plug-in while it is enabled.
		Harness h = new Harness(dir, null, null, null);
		for (String file : new String[] { "config.yml", "lang.yml", "spawns.yml", "maps.yml", "crates.yml" }) {
			assertTrue(Files.exists(h.data.resolve(file)), file);
		}
		assertTrue(Files.readString(h.data.resolve("config.yml")).contains("REQUIRED_PLAYERS"));
		// stdout holds only what was printed while loadPlugin ran, so these lines prove the enable
		// messages, including the one for creating crates.yml.
		assertTrue(h.stdout.lines().toList().containsAll(List.of("[SGC] Survival Games Core", "[SGC - INFO] Creating crates.yml", "[SGC] Load success!")));
		assertNotNull(h.server.getPluginManager().getPermission("sgrv.admin"));
		assertNotNull(h.server.getPluginManager().getPermission("sgrv.vote"));
		assertNotNull(h.server.getPluginManager().getPermission("sgrv.debuguser"));
		// A line with no player name runs as the console; Bea's vote with a non-number argument is
		// expected to get the already-begun reply, not a usage line.
		h.run("/sgcore", "join Bea", "Bea /vote x");
		assertTrue(h.printed("[console] [SGC] This server is running Survival Games Core"));
		assertTrue(h.printed("[broadcast] [SGC] Bea joined the game."));
		assertTrue(h.printed("[to Bea] [SGC] The game has already begun!"));
	}

	@Test
	void infoAndHelp() throws Exception {
		// Clearing after the joins drops the join broadcasts, so the checks see only the replies
		// to the four commands.
		Harness h = Harness.arena(dir).run("join Alex op", "join Bea").clear();
		// Alex joined with op and so gets the admin help lines, disable among them; Bea gets only
		// the player lines, and "what" is an unknown subcommand.
		h.run("Alex /sgcore", "Alex /sgcore help", "Bea /sgcore help", "Bea /sgcore what");
		assertTrue(h.printed("[to Alex] [SGC] For help type \"/sgcore help\""));
		assertTrue(h.printed("[to Alex] [SGC] /sgcore disable - disables the plugin."));
		assertTrue(h.printed("[to Bea] [SGC] /vote [#] - Vote for a map."));
		assertFalse(h.printed("[to Bea] [SGC] /sgcore disable"));
		assertTrue(h.printed("[to Bea] [SGC] Unknown comand. For help type \"/sgcore help\""));
	}

	@Test
	void mapSetUpWritesMapsAndSpawns() throws Exception {
		Harness h = new Harness(dir, null, null, null);
		// Every section a map needs is set while Alex stands at the join point, including spawn 1;
		// Alex then moves to x 5, so spawn "next" (number 2) and the lobby spawn are stored at x
		// 5, and the reload makes the plug-in read the written files back.
		h.run("join Alex op", "Alex /sgcore create Arena", "Alex /sgcore set center Arena", "Alex /sgcore set dmcenter Arena",
				"Alex /sgcore set specspawn Arena", "Alex /sgcore set spawn Arena 1", "move Alex 5 64 0",
				"Alex /sgcore set spawn Arena next", "Alex /sgcore set lobbyspawn", "/sgcore reload");
		assertTrue(h.printed("[to Alex] [SGC] Spawn 2 set to your current location for map Arena."));
		assertTrue(h.printed("[console] [SGC] Reload success."));
		// Both files are loaded straight from disk, so the checks prove what was saved, not what
		// the plug-in holds in memory.
		YamlConfiguration maps = YamlConfiguration.loadConfiguration(h.data.resolve("maps.yml").toFile());
		YamlConfiguration spawns = YamlConfiguration.loadConfiguration(h.data.resolve("spawns.yml").toFile());
		assertEquals("Alex", maps.getString("Arena.CREATED_BY"));
		assertEquals("world", maps.getString("Arena.GHOSTSPAWN.WORLD"));
		assertEquals(5, spawns.getInt("MAPS.Arena.2.X"));
		assertEquals(5, spawns.getInt("LOBBY.X"));
		assertTrue(h.plugin.getMapHandler().isMapReady("Arena"));
		assertEquals("Arena", h.plugin.getMapHandler().getNextMap());
		// Removing the map must delete the whole Arena section from maps.yml on disk, which is
		// read fresh here.
		h.run("Alex /sgcore remove Arena");
		assertFalse(YamlConfiguration.loadConfiguration(h.data.resolve("maps.yml").toFile()).contains("Arena"));
	}

	@Test
	void disableEnableAndReload() throws Exception {
		Harness h = Harness.arena(dir).run("join Alex op").clear();
		// Bea joins while the plug-in is disabled, so the expected join broadcast is the plain one
		// without the [SGC] prefix.
		h.run("/sgcore disable", "join Bea");
		assertTrue(h.printed("[console] [SGC] Successfully disabled the plugin."));
		assertTrue(h.plugin.getMapHandler().getMaps().isEmpty());
		assertTrue(h.printed("[broadcast] Bea joined the game"));
		h.run("/sgcore enable", "/sgcore reload");
		assertTrue(h.printed("[console] [SGC] Successfully enabled the plugin."));
		assertTrue(h.printed("[console] [SGC] Reload success."));
		assertEquals(Set.of("Arena"), h.plugin.getMapHandler().getMaps().keySet());
		// Alex, who joined before the disable, and Bea, who joined during it, both count as lobby
		// players after enable and reload.
		assertEquals(2, h.plugin.getGameManager().getLobbyPlayers().size());
	}

	@Test
	void lobbySendsJoiningPlayersToTheSpawnAndBroadcasts() throws Exception {
		Harness h = Harness.arena(dir).run("join Alex op");
		// Harness.SPAWNS puts the lobby at 0 64 0, and the teleport lands at 0.5 on x and z, the
		// centre of the block.
		assertTrue(h.printed("Alex -> world 0.5 64 0.5"));
		assertTrue(h.printed("[broadcast] [SGC] Alex joined the game."));
		// REQUIRED_PLAYERS is 2 in Harness.CONFIG, so with only Alex present one more player is
		// required.
		assertTrue(h.printed("[broadcast] [SGC] 1 player required to start the game."));
		Player alex = h.player("Alex");
		alex.setHealth(3);
		alex.getInventory().addItem(new ItemStack(Material.APPLE));
		// A reload resets lobby players: health goes back from 3 to 20 and the apple in slot 0 is
		// removed.
		h.run("/sgcore reload");
		assertEquals(20, alex.getHealth());
		assertNull(alex.getInventory().getContents()[0]);
		// The next-map broadcast and vote list come one second after the join, none follow in the
		// next 59 seconds, and one comes in the 60th, so they repeat every 60 seconds.
		h.clear().run("wait 1");
		assertTrue(h.printed("[broadcast] [SGC] Next map: Arena"));
		assertTrue(h.printed("[broadcast] [SGC] 1. Map: Arena Votes: 0"));
		h.clear().run("wait 59");
		assertFalse(h.printed("Next map"));
		h.run("wait 1", "quit Alex");
		assertTrue(h.printed("[broadcast] [SGC] Next map: Arena"));
		assertTrue(h.printed("[broadcast] [SGC] Alex left the game."));
	}

	@Test
	void votingCreditsTheMapAndMakesItTheNextMap() throws Exception {
		// Which of the two maps is next is not fixed, so the test votes for whichever is not next
		// and reads its vote number from the handler.
		Harness h = Harness.twoMaps(dir, Harness.CONFIG);
		h.run("join Alex").clear().run("Alex /vote");
		assertTrue(h.printed("[to Alex] [SGC] 1. Map: "));
		assertTrue(h.printed("[to Alex] [SGC] 2. Map: "));
		String other = h.plugin.getMapHandler().getNextMap().equals("Arena") ? "Forest" : "Arena";
		h.run("Alex /vote " + h.plugin.getVoteHandler().getVoteNumber().get(other));
		assertTrue(h.printed("[to Alex] [SGC] Thanks for voting!"));
		assertTrue(h.printed("[broadcast] [SGC] Alex voted for " + other));
		assertFalse(h.printed("[to Alex] /vote"));
		assertEquals(1, h.plugin.getVoteHandler().getVotes().get(other));
		assertEquals(other, h.plugin.getMapHandler().getNextMap());
	}

	@Test
	void enoughPlayersStartTheCountdownThenThePregameHoldsThemOnTheirSpawns() throws Exception {
		// Two players meet REQUIRED_PLAYERS, so the 5-second LOBBY_TIME countdown starts at once.
		Harness h = Harness.arena(dir).run("join Alex op", "join Bea");
		assertTrue(h.printed("[broadcast] [SGC] Lobby ending in 05 secs"));
		h.clear().run("wait 5");
		assertTrue(h.printed("[broadcast] [SGC] Game starting in 08 secs"));
		// When the lobby ends Alex goes to spawn 1 and Bea to spawn 2, at x 5 and 10 plus the
		// half-block offset.
		assertTrue(h.printed("Alex -> world 5.5 64 0.5") && h.printed("Bea -> world 10.5 64 0.5"));
		assertTrue(h.plugin.getPlayerHandler().getPlayerLock());
		// While the player lock holds, moves are undone, so Alex stays at 5.5, and breaking and
		// interacting are cancelled.
		h.run("move Alex 9 64 0", "move Alex 9 64 3", "break Alex 5 63 0", "interact Alex");
		assertEquals(5.5, h.player("Alex").getLocation().getX());
		assertTrue(h.printed("Alex break: cancelled") && h.printed("Alex interact: cancelled"));
		// After the 8-second pregame Arena's START_MESSAGE is broadcast with %PREFIX% filled in,
		// and moving and interacting are allowed again.
		h.clear().run("wait 8");
		assertTrue(h.printed("[broadcast] [SGC] Go!"));
		assertTrue(h.plugin.getGame().getStarted());
		h.run("move Alex 8 64 8", "interact Alex");
		assertEquals(8, h.player("Alex").getLocation().getX());
		assertTrue(h.printed("Alex interact: allowed"));
	}

	@Test
	void gameRulesForBlocksFireExplosionsAndMobs() throws Exception {
		// A third player lets one die later in this test while two stay alive.
		Harness h = Harness.arena(dir).started("Cid");
		h.player("Alex").getWorld().getBlockAt(3, 64, 3).setType(Material.LEAVES);
		// Leaves may be broken but stone may not be placed; web is kept, TNT turns at once into a
		// primed TNT entity leaving air, two of the three ignition causes are cancelled, the
		// explosion breaks no block so the web survives, and the zombie is removed.
		h.run("break Alex 3 64 3", "place Alex 4 64 4 STONE", "place Alex 6 64 6 WEB", "place Alex 7 64 7 TNT",
				"ignite 1 64 1 SPREAD", "ignite 1 64 1 LIGHTNING", "ignite 1 64 1 FLINT_AND_STEEL", "explode 6 64 5",
				"mob ZOMBIE 1 64 1");
		assertTrue(h.printed("Alex break: allowed"));
		assertTrue(h.printed("Alex place: cancelled"));
		assertEquals(Material.WEB, h.player("Alex").getWorld().getBlockAt(6, 64, 6).getType());
		assertEquals(Material.AIR, h.player("Alex").getWorld().getBlockAt(7, 64, 7).getType());
		assertTrue(h.player("Alex").getWorld().getEntities().stream().anyMatch(e -> e.getType() == EntityType.PRIMED_TNT));
		assertEquals(2, h.count("ignite: cancelled"));
		assertTrue(h.printed("ignite: allowed"));
		assertTrue(h.printed("explode: 0 blocks broke"));
		assertEquals(Material.WEB, h.player("Alex").getWorld().getBlockAt(6, 64, 6).getType());
		assertTrue(h.printed("mob ZOMBIE: removed"));
		// The twentieth of a second lets the death be handled; dead Cid's TNT is then cancelled,
		// so only Alex's primed TNT exists.
		h.run("kill Cid", "wait 0.05", "place Cid 9 64 9 TNT");
		assertTrue(h.printed("Cid place: cancelled"));
		assertEquals(1, h.player("Alex").getWorld().getEntities().stream().filter(e -> e.getType() == EntityType.PRIMED_TNT).count());
	}

	@Test
	void aDeadPlayerBecomesAGhostAndALateJoinerASpectator() throws Exception {
		Harness h = Harness.arena(dir).started("Cid").clear();
		// Cid is killed by Alex, and Dan joins after the round has begun.
		h.run("kill Cid Alex", "wait 0.05", "join Dan");
		assertTrue(h.printed("[broadcast] [SGC] Cid was slain by Alex"));
		// Three players less one leaves 2.
		assertTrue(h.printed("[broadcast] [SGC] 2 players remaining."));
		Player cid = h.player("Cid");
		assertTrue(h.plugin.getGameManager().getGhostPlayers().containsKey(cid.getUniqueId() + ""));
		// The ghost lands exactly on GHOSTSPAWN 0 100 0, with no half-block offset, flies and is
		// hidden from Alex, who is still alive.
		assertEquals(new Location(cid.getWorld(), 0, 100, 0), cid.getLocation());
		assertTrue(cid.isFlying());
		assertFalse(h.player("Alex").canSee(cid));
		assertTrue(h.plugin.getGameManager().getSpectatorPlayers().containsKey(h.player("Dan").getUniqueId() + ""));
		// A late joiner becomes a spectator and is sent to the ghost spawn.
		assertTrue(h.printed("Dan -> world 0 100 0"));
		h.run("chat Cid boo");
		// Cid's chat reaches the spectator Dan with a Ghost tag and is not shown as normal chat.
		assertTrue(h.printed("[to Dan] [Ghost] Cid: boo"));
		assertFalse(h.printed("<Cid> boo"));
	}

	@Test
	void timersLeadThroughPreDeathmatchIntoTheDeathmatch() throws Exception {
		Harness h = Harness.arena(dir).started();
		assertTrue(h.printed("[broadcast] [SGC] Game ending in 20 secs"));
		// Moving Alex off the spawn lets the check see the pre-deathmatch send Alex back to spawn
		// 1 at 5.5, after 10 of the 20 seconds of GAME_TIME.
		h.clear().run("move Alex 8 64 8", "wait 10");
		assertTrue(h.printed("[broadcast] [SGC] Deathmatch starting in 10 secs"));
		assertTrue(h.plugin.getGame().getPreDeathmatch());
		assertTrue(h.printed("Alex -> world 5.5 64 0.5"));
		h.clear().run("wait 8");
		assertTrue(h.printed("[broadcast] [SGC] Deathmatch started!"));
		assertTrue(h.plugin.getGame().getDeathmatch());
		// Arena's deathmatch radius is 30 round 0 64 0, so a move to z 40 is pushed back inside
		// it.
		h.run("move Alex 5 64 40");
		assertTrue(h.player("Alex").getLocation().getZ() < 30);
		h.clear().run("wait 8");
		assertTrue(h.printed("[broadcast] [SGC] Deathmatch ending in 01 sec"));
		// A second server in its own subfolder has no pregame and a 40-second game; after 42
		// seconds the check expects a deathmatch countdown of 30 seconds.
		h = Harness.arena(dir.resolve("nopregametime"), Harness.CONFIG.replace("PREGAME_TIME: 8", "PREGAME_TIME: 0").replace("GAME_TIME: 20", "GAME_TIME: 40"));
		h.run("join Alex", "join Bea", "/sgcore startnow", "wait 42");
		assertTrue(h.printed("[broadcast] [SGC] Deathmatch starting in 30 secs"));
	}

	@Test
	void theLastPlayerAliveWinsThenEveryoneIsKickedAndTheServerStops() throws Exception {
		Harness h = Harness.arena(dir).started().clear();
		// With only two players, Bea's death leaves Alex as the last one alive, and the 2-second
		// SHUTDOWN_TIME restart countdown starts with a firework.
		h.run("kill Bea Alex", "wait 1");
		assertTrue(h.printed("[broadcast] [SGC] Alex won the game!"));
		assertEquals(h.player("Alex"), h.plugin.getGame().getWinner());
		assertTrue(h.printed("[broadcast] [SGC] Server restarting in 02 secs"));
		assertTrue(h.player("Alex").getWorld().getEntities().stream().anyMatch(e -> e.getType() == EntityType.FIREWORK));
		// Once the 2 seconds run out, both players are kicked with the restart message and the
		// server stops with nobody online.
		h.run("wait 2");
		assertTrue(h.printed("Alex kicked: [SGC] Server restarting."));
		assertTrue(h.printed("Bea kicked: [SGC] Server restarting."));
		assertTrue(h.server.isStopped());
		assertTrue(h.server.getOnlinePlayers().isEmpty());
	}

	@Test
	void aCrateIsFilledOnceFromItsTierAndGetsItsGoldBackOnDisable() throws Exception {
		// The trailing number picks the crate's tier, as the contents below show: 2 64 2 is tier 1
		// and 3 64 3 tier 2.
		Harness h = Harness.crates(dir).run("chest 2 64 2 1", "chest 3 64 3 2").started().clear();
		// The limit fails the test if opening a crate does not return within 10 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> h.run("open Alex 2 64 2", "open Alex 3 64 3", "open Bea 2 64 2"));
		// MIN_AMOUNT_IN_CRATE is 2 and all four TIER1 items have CHANCE 100, so the crate gets two
		// of them; two identical lines mean Bea, opening it after Alex, finds the same items, so
		// it is filled once.
		assertEquals(2, h.count("chest world 2 64 2: APPLE x 1, BREAD x 1"));
		assertTrue(h.printed("chest world 3 64 3: empty"));
		// Disabling at shutdown gives the tier-2 chest a stack of two gold blocks in its first
		// slot and nothing in the second.
		h.server.shutdown();
		Chest chest = (Chest) h.player("Alex").getWorld().getBlockAt(3, 64, 3).getState();
		assertEquals(new ItemStack(Material.GOLD_BLOCK, 2), chest.getInventory().getContents()[0]);
		assertNull(chest.getInventory().getContents()[1]);
	}

	@Test
	void theServerListShowsTheGameState() throws Exception {
		// With no player yet the server list shows the lobby state.
		Harness h = Harness.arena(dir).run("ping");
		assertTrue(h.printed("motd: Lobby - waiting for players"));
		h.started().run("ping");
		assertTrue(h.printed("motd: In game"));
	}

	@Test
	void anotherPluginUsesTheApi() throws Exception {
		Harness h = Harness.arena(dir).run("join Alex", "join Bea");
		// The API is built with a supplier giving the caller's name, here "Other".
		SGCoreAPI api = new SGCoreAPI(() -> "Other");
		// Both texts come back with their & colour codes untranslated.
		assertEquals("&7[&cSGC&7]&f", api.getPluginName());
		assertEquals("&aLobby - waiting for players", api.getGameState());
		assertEquals(List.of("Arena"), api.getMaps());
		assertEquals(1, api.getVoteNumber("Arena"));
		// Arena is the only map and has vote number 1; adding Alex's vote makes 1 and removing it
		// brings the count back to 0.
		assertTrue(api.addVote(h.player("Alex"), 1));
		assertEquals(1, api.getVotes("Arena"));
		api.removeVote(h.player("Alex"));
		assertEquals(0, api.getVotes("Arena"));
		assertEquals(2, api.getLobbyPlayers().size());
		assertTrue(api.isLobbyEnabled());
		assertFalse(api.isGameStarted());
		// Harness.SPAWNS holds three spawns for Arena and a ghost spawn at y 100.
		assertEquals(3, api.getSpawns().size());
		assertEquals(100, api.getGhostSpawn().getY());
		h.run("/sgcore startnow", "wait 9");
		assertTrue(api.isGameStarted());
		assertEquals(2, api.getAlivePlayers().size());
		assertEquals(2, api.getPlayers().size());
		assertTrue(api.getGhostPlayers().isEmpty() && api.getSpectatorPlayers().isEmpty());
		// The setters change the values the getters read back, and setGameState changes the
		// plug-in's own game state text.
		api.setGameTime(100);
		api.setDeathmatchTime(50);
		assertEquals(100, api.getGameTime());
		assertEquals(50, api.getDeathmatchTime());
		api.setGameState("custom");
		assertEquals("custom", h.plugin.getGameState().getGameState());
		api.setWinner(h.player("Bea"));
		assertEquals(h.player("Bea"), api.getWinner());
	}

	/** Records the name of every event it is given. */
	public static class Recorder implements Listener {
		/**
		 * A TreeSet keeps the names sorted and stores each only once, however often the event
		 * fires.
		 */
		final Set<String> seen = new TreeSet<>();

		/**
		 * The test relies on the server calling this handler, declared on the base Event type, for
		 * every event the plug-in fires.
		 */
		@EventHandler
		public void on(Event event) {
			seen.add(event.getEventName());
		}
	}

	@Test
	void everyEventOfThePluginIsFired() throws Exception {
		Harness h = Harness.arena(dir).run("chest 2 64 2");
		Recorder recorder = new Recorder();
		h.server.getPluginManager().registerEvents(recorder, h.plugin);
		// One scripted round covers the lobby, a forced start, a join and a quit during the
		// countdown, the pregame, a late spectator, a crate, the pre-deathmatch, a move past the
		// deathmatch wall and a winning kill.
		h.run("join Alex op", "Alex /sgcore start", "join Bea", "join Cid", "quit Cid", "wait 5", "wait 9", "join Dan",
				"open Alex 2 64 2", "wait 10", "wait 8", "move Alex 5 64 40", "kill Bea Alex", "wait 3");
		Set<String> events = new TreeSet<>();
		// The expected set is the file names in the events source folder without .java; any name
		// left after removing the recorded ones is an event that never fired.
		for (String file : new java.io.File("../survivalgamescore-base/src/main/java/com/evralio/survivalgamescore/events").list()) {
			events.add(file.replace(".java", ""));
		}
		events.removeAll(recorder.seen);
		assertEquals(Set.of(), events);
	}

	@Test
	void debugLinesGoToTheConsoleAndToAdmins() throws Exception {
		// DEBUG is appended as a top-level key after the whole CONFIG.
		Harness h = Harness.arena(dir, Harness.CONFIG + "DEBUG: true\n").run("join Alex op", "join Bea");
		assertTrue(h.printed("[to Alex] [SGCore_DEBUG] Requesting lobby spawn."));
		assertFalse(h.printed("[to Bea] [SGCore_DEBUG]"));
		// Debug lines reach the operator Alex but not Bea, and the map check at enable goes to
		// standard output, so it is found in stdout.
		assertTrue(h.stdout.contains("[SGCore_DEBUG] Arena is ready for game play!"));
	}
}
