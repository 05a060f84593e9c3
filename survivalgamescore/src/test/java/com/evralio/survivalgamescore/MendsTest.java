/*
 * Tests that stopping, disabling, enabling and reloading leave the plug-in ready: a second game
 * numbers spawns from 1, stopping the pregame frees players, a disabled plug-in runs no timers, a
 * cancelled countdown leaves a single lobby broadcaster, and a failed reload is reported.
 */
package com.evralio.survivalgamescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Stopping, disabling and reloading leave the plug-in ready for the next game. */
class MendsTest {

	@TempDir
	Path dir;

	@Test
	void aSecondGameNumbersItsSpawnsFromOneAgain() throws Exception {
		// After a stopped game, the second start sends Alex and Bea again to spawns 1 and 2, with
		// no SEVERE line logged.
		Harness h = Harness.arena(dir).started().run("/sgcore stop").clear().run("/sgcore startnow", "wait 1");
		assertTrue(h.printed("Alex -> world 5.5 64 0.5") && h.printed("Bea -> world 10.5 64 0.5"));
		assertFalse(h.printed("[SEVERE]"));
	}

	@Test
	void stopReleasesThePlayersHeldInThePregame() throws Exception {
		// Stopping during the pregame lifts the lock, so Bea can move to x 3, and enables the
		// lobby again.
		Harness h = Harness.arena(dir).run("join Alex", "join Bea", "/sgcore startnow", "wait 1", "/sgcore stop", "move Bea 3 64 3");
		assertEquals(3, h.player("Bea").getLocation().getX());
		assertTrue(h.plugin.getLobby().getEnabled());
	}

	@Test
	void disableKeepsTheGameTornDownAndEnableSetsItUpAgain() throws Exception {
		Harness h = Harness.arena(dir).run("join Alex").clear();
		// The time limits fail the test if disable or enable does not return; for 61 seconds after
		// disable no broadcast or teleport appears.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> h.run("/sgcore disable", "wait 61"));
		assertFalse(h.printed("[broadcast]") || h.printed("Alex -> "));
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> h.run("/sgcore enable"));
		assertEquals(Set.of("Arena"), h.plugin.getMapHandler().getMaps().keySet());
		assertTrue(h.printed("Alex -> world 0.5 64 0.5"));
	}

	@Test
	void aCancelledCountdownLeavesOneLobbyBroadcaster() throws Exception {
		// A next-map broadcast every 60 seconds gives 2 lines in 61 seconds, so a cancelled
		// countdown leaves one broadcaster, and after startnow there is none.
		Harness h = Harness.arena(dir).run("join Alex", "join Bea", "quit Bea").clear().run("wait 61");
		assertEquals(2, h.count("Next map: Arena"));
		h.run("join Bea", "/sgcore startnow").clear().run("wait 61");
		assertFalse(h.printed("Next map"));
	}

	@Test
	void reloadSaysWhenItFailed() throws Exception {
		Harness h = Harness.arena(dir);
		// An unclosed flow sequence makes maps.yml invalid YAML, so the reload must report
		// failure.
		Files.writeString(h.data.resolve("maps.yml"), "Arena: [unclosed");
		h.run("/sgcore reload");
		assertTrue(h.printed("[console] [SGC] An error occured while trying to reload the plugin."));
	}
}
