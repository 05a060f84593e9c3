/*
 * Tests of input checking and lobby rules: the medium duration format, the replies of set-up and
 * vote commands to bad senders, maps and arguments, when a map counts as ready, how votes are
 * counted and dropped, the players-needed message, the lobby countdown and the server-list text of
 * each phase. Most tests change REQUIRED_PLAYERS in Harness.CONFIG to hold the lobby open, then
 * read the replies from the kept output.
 */
package com.evralio.survivalgamescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evralio.survivalgamescore.utils.Format;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules of the set-up, the votes and the lobby. */
class LobbyRulesTest {

	/**
	 * JUnit gives each test its own empty folder.
	 */
	@TempDir
	Path dir;

	@Test
	void mediumDurations() {
		// Each unit is padded to two digits, zero units are left out, the plural starts at 2, and
		// a lone unit keeps a trailing space; 3725 seconds is 1 hour, 2 minutes and 5 seconds, and
		// 0 gives an empty string.
		Format format = new Format();
		assertEquals("", format.formatTimeMedium(0));
		assertEquals("01 sec ", format.formatTimeMedium(1));
		assertEquals("02 secs", format.formatTimeMedium(2));
		assertEquals("01 min ", format.formatTimeMedium(60));
		assertEquals("01 hr 02 mins 05 secs", format.formatTimeMedium(3725));
		assertEquals("02 hrs ", format.formatTimeMedium(7200));
	}

	@Test
	void setUpCommandsAnswerMissingMapsArgumentsAndSenders() throws Exception {
		Harness h = Harness.arena(dir).run("join Alex op").clear();
		// The console runs a player-only command, Alex runs set with missing arguments, an unknown
		// map and a bad spawn number, and the console tries create without a name, create of an
		// existing map, remove of an unknown map and both clear forms.
		h.run("/sgcore set center Arena", "Alex /sgcore set", "Alex /sgcore set center", "Alex /sgcore set dmcenter Nowhere",
				"Alex /sgcore set spawn Arena", "Alex /sgcore set spawn Arena x", "/sgcore create", "/sgcore create Arena",
				"/sgcore remove Nowhere", "/sgcore clear spawns", "/sgcore clear all Arena");
		assertTrue(h.printed("[console] [SGC]You can only run this command as a player."));
		assertTrue(h.printed("[to Alex] [SGC] Correct usage: "));
		assertTrue(h.printed("[to Alex] [SGC] Correct usage: /sgcore set center [mapname]"));
		assertTrue(h.printed("[to Alex] [SGC] The map Nowhere doesn't exist."));
		assertTrue(h.printed("[to Alex] [SGC] Correct usage: /sgcore set spawn [mapname] [next/#]"));
		assertTrue(h.printed("[to Alex] [SGC] x must be a number or \"next\""));
		assertTrue(h.printed("[console] [SGC] Correct usage: /sgcore create [mapname]"));
		assertTrue(h.printed("[console] [SGC] The map Arena already exists."));
		assertTrue(h.printed("[console] [SGC] The map Nowhere doesn't exist."));
		assertTrue(h.printed("[console] [SGC] Correct usage: /sgcore clear spawns [mapname]"));
		// "clear all" with a map name is answered with a suggestion and clears nothing, so Arena
		// stays ready.
		assertTrue(h.printed("[console] [SGC] Did you mean \"/sgcore clear spawns Arena\"?"));
		assertTrue(h.plugin.getMapHandler().isMapReady("Arena"));
		// Removing all spawns alone is enough to make Arena not ready.
		h.run("/sgcore clear spawns Arena");
		assertTrue(h.printed("[console] [SGC] All spawns removed for Arena"));
		assertFalse(h.plugin.getMapHandler().isMapReady("Arena"));
	}

	@Test
	void nextSpawnIsOneAboveTheHighest() throws Exception {
		// With no spawn set yet, "next" is refused with a hint to set spawn 1.
		Harness h = new Harness(dir, null, null, null).run("join Alex op", "Alex /sgcore create Arena", "Alex /sgcore set spawn Arena next");
		assertTrue(h.printed("[to Alex] [SGC] Set the first spawn using \"/sgcore set spawn Arena 1\"."));
		// After spawns 1 and 5, "next" gives 6, one above the highest, not 3, one above the count.
		h.run("Alex /sgcore set spawn Arena 1", "Alex /sgcore set spawn Arena 5", "Alex /sgcore set spawn Arena next");
		assertTrue(h.printed("[to Alex] [SGC] Spawn 6 set to your current location for map Arena."));
	}

	@Test
	void aMapMissingAnySectionIsNotReady() throws Exception {
		Harness h = Harness.arena(dir);
		// Each pass reloads both files from disk, which restores the section removed the pass
		// before, then drops one section in memory only, from spawns.yml for MAPS.Arena and from
		// maps.yml otherwise.
		for (String path : new String[] { "Arena.MAP", "Arena.MAP.CENTER", "Arena.DM.CENTER", "Arena.GHOSTSPAWN", "MAPS.Arena" }) {
			h.plugin.getConfigHandler().reloadMapConfig();
			h.plugin.getConfigHandler().reloadSpawnConfig();
			assertTrue(h.plugin.getMapHandler().isMapReady("Arena"));
			(path.startsWith("MAPS") ? h.plugin.getConfigHandler().getSpawnConfig() : h.plugin.getConfigHandler().getMapConfig()).set(path, null);
			assertFalse(h.plugin.getMapHandler().isMapReady("Arena"), path);
		}
	}

	@Test
	void voteRules() throws Exception {
		// With nine players required, three joins never start the countdown, so voting stays open.
		Harness h = Harness.twoMaps(dir, Harness.CONFIG.replace("REQUIRED_PLAYERS: 2", "REQUIRED_PLAYERS: 9"));
		h.run("join Alex", "join Bea", "join Cid").clear();
		int arena = h.plugin.getVoteHandler().getVoteNumber().get("Arena");
		int forest = h.plugin.getVoteHandler().getVoteNumber().get("Forest");
		// Alex and Bea vote Arena, Cid votes Forest; Alex's second vote and Cid's votes for 9 and
		// "one" are refused, and the console cannot vote.
		h.run("Alex /vote " + arena, "Bea /vote " + arena, "Cid /vote " + forest, "Alex /vote " + forest, "Cid /vote 9", "Cid /vote one",
				"/vote 1");
		assertEquals("Arena", h.plugin.getMapHandler().getNextMap());
		assertTrue(h.printed("[to Alex] [SGC] You have already voted."));
		assertEquals(2, h.plugin.getVoteHandler().getVotes().get("Arena"));
		// Cid's vote for 9 is answered with already voted, so that check comes before the map is
		// looked up.
		assertTrue(h.printed("[to Cid] [SGC] You have already voted."));
		assertTrue(h.printed("[to Cid] [SGC] Correct usage: /vote [#]"));
		assertTrue(h.printed("[console] [SGC] You can only run this command as a player."));
		// Quitting removes Alex's and Bea's votes, so Arena falls to 0 and Forest, holding Cid's
		// vote, becomes next; Dan, who has not voted, gets the not-found reply for 9.
		h.run("quit Alex", "quit Bea", "join Dan").clear().run("Dan /vote 9");
		assertTrue(h.printed("[to Dan] [SGC] That map was not found."));
		assertEquals(0, h.plugin.getVoteHandler().getVotes().get("Arena"));
		assertEquals("Forest", h.plugin.getMapHandler().getNextMap());
		// Once the game is started, votes are refused.
		h.run("/sgcore startnow", "Cid /vote " + forest);
		assertTrue(h.printed("[to Cid] [SGC] The game has already begun!"));
	}

	@Test
	void playersStillNeeded() throws Exception {
		// With three required, the first join leaves 2 needed, the second 1, and the third starts
		// the game with no such line.
		Harness h = Harness.arena(dir, Harness.CONFIG.replace("REQUIRED_PLAYERS: 2", "REQUIRED_PLAYERS: 3"));
		h.run("join Alex");
		assertTrue(h.printed("[broadcast] [SGC] 2 players required to start the game."));
		h.run("join Bea");
		assertTrue(h.printed("[broadcast] [SGC] 1 player required to start the game."));
		h.clear().run("join Cid");
		assertFalse(h.printed("required to start"));
	}

	@Test
	void lobbyCountdownStartsCancelsAndIsForced() throws Exception {
		// Stopping in the lobby says the game never started; Bea's join then starts the countdown.
		Harness h = Harness.arena(dir).run("join Alex op", "/sgcore stop", "join Bea");
		assertTrue(h.printed("[console] [SGC] The game never started."));
		assertTrue(h.plugin.getLobby().isLobbyCountDown());
		// Bea quitting cancels the countdown, so 6 seconds, past LOBBY_TIME 5, bring no pregame.
		h.run("quit Bea", "wait 6");
		assertFalse(h.plugin.getLobby().isLobbyCountDown());
		assertFalse(h.plugin.getGame().getPreGame());
		// A forced start with one player runs the countdown, and a second start or a startnow
		// during it is refused.
		h.run("Alex /sgcore start", "Alex /sgcore start");
		assertTrue(h.printed("[to Alex] [SGC] FORCE STARTING GAME."));
		assertTrue(h.printed("[to Alex] [SGC] Game already starting."));
		h.run("wait 5");
		assertTrue(h.plugin.getGame().getPreGame());
		h.clear().run("/sgcore startnow");
		assertTrue(h.printed("[console] [SGC] Game already starting."));
	}

	@Test
	void gameStateTextOfEachPhase() throws Exception {
		// Without maps and spawns the lobby does not enable, and the server list shows the message
		// asking to fix lang.yml.
		Harness h = new Harness(dir, Harness.CONFIG, null, null).run("ping");
		assertTrue(h.printed("motd: Please fix the GameState in lang.yml or the lobby isn't enabling."));
		// A second server in a subfolder is pinged at the forced pregame, 9 seconds later in the
		// game, 10 more in the pre-deathmatch and 8 more in the deathmatch.
		h = Harness.arena(dir.resolve("arena")).run("join Alex", "join Bea", "/sgcore startnow", "ping", "wait 9", "ping", "wait 10",
				"ping", "wait 8", "ping");
		assertTrue(h.printed("motd: Pregame - the game is starting"));
		assertTrue(h.printed("motd: In game"));
		assertTrue(h.printed("motd: In game - deathmatch is starting"));
		assertTrue(h.printed("motd: Deathmatch"));
	}
}
