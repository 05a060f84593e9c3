/*
 * Drives a running game through Harness commands and checks the rules the plug-in enforces by
 * phase and by kind of player. The areas covered are block placing and breaking, crate loot tiers,
 * the deathmatch wall, chat, damage and item actions, game time cut short, and an end with no
 * winner. Most cases read the lines the harness prints, such as "Alex hurt: cancelled", and a few
 * read the plug-in state directly.
 */
package com.evralio.survivalgamescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules of a running game. */
class GameRulesTest {

	@TempDir
	Path dir;

	@Test
	void blockRulesByPhaseAndPlayer() throws Exception {
		// In the lobby, placing and breaking are not cancelled at all.
		Harness h = Harness.arena(dir).run("join Alex", "place Alex 1 64 1 STONE", "break Alex 1 64 1");
		assertFalse(h.printed("cancelled"));
		// AUTO_PRIMED_TNT is switched off under GAME so that placed TNT stays a block and can be
		// checked. Cid is killed and becomes the ghost used in the checks below.
		h = Harness.arena(dir.resolve("noprime"), Harness.CONFIG.replace("GAME:\n", "GAME:\n  AUTO_PRIMED_TNT: false\n"))
				.started("Cid").run("kill Cid", "wait 0.05").clear();
		// The stone is set straight on the world, so the plug-in never saw it being placed.
		h.player("Alex").getWorld().getBlockAt(1, 64, 1).setType(Material.STONE);
		// Alive Alex may place TNT but may not break the stone. Ghost Cid may neither place nor
		// break.
		h.run("break Alex 1 64 1", "place Alex 2 64 2 TNT", "place Cid 3 64 3 WEB", "break Cid 2 64 2");
		assertTrue(h.printed("Alex break: cancelled"));
		assertEquals(Material.TNT, h.player("Alex").getWorld().getBlockAt(2, 64, 2).getType());
		assertTrue(h.printed("Cid place: cancelled") && h.printed("Cid break: cancelled"));
	}

	/**
	 * Empty slots are dropped and the order is kept, so the result can be compared to a list
	 * directly.
	 */
	private static List<Material> loot(Chest chest) {
		return java.util.Arrays.stream(chest.getInventory().getContents()).filter(i -> i != null).map(ItemStack::getType).toList();
	}

	@Test
	void crateTierFallsBackToTier1AndLootComesOnce() throws Exception {
		// One chest is given a 3 and the other is given nothing. Both must still come out with the
		// tier-1 loot.
		Harness h = Harness.crates(dir).run("chest 2 64 2 3", "chest 3 64 3").started().run("open Alex 2 64 2", "open Alex 3 64 3");
		List<Material> tier1 = List.of(Material.APPLE, Material.BREAD);
		Chest three = (Chest) h.player("Alex").getWorld().getBlockAt(2, 64, 2).getState();
		Chest none = (Chest) h.player("Alex").getWorld().getBlockAt(3, 64, 3).getState();
		assertEquals(tier1, loot(three));
		assertEquals(tier1, loot(none));
		ItemStack[] first = three.getInventory().getContents();
		// A second player opening the same chest must find exactly the same slots, so loot is
		// added once per chest.
		h.run("open Bea 2 64 2");
		assertTrue(java.util.Arrays.equals(first, three.getInventory().getContents()));
	}

	@Test
	void deathmatchWallInsideOnAndOutsideTheRadius() throws Exception {
		Harness h = Harness.arena(dir).started().run("wait 18").clear();
		assertTrue(h.plugin.getGame().getDeathmatch());
		// A move to z 29 goes through, while z 30 is turned back, leaving Alex at block z 29.
		h.run("move Alex 0 64 29");
		assertEquals(29, h.player("Alex").getLocation().getZ());
		h.run("move Alex 0 64 30", "move Bea 10 64 -40");
		assertEquals(29, h.player("Alex").getLocation().getBlockZ());
		// Bea, sent to z -40, ends up back inside -30. Each refused move prints one teleport line,
		// which makes a count of 2.
		assertTrue(h.player("Bea").getLocation().getZ() > -30);
		assertEquals(2, h.count(" -> world "));
	}

	@Test
	void ghostAndSpectatorChatStaysAmongThemUntilThereIsAWinner() throws Exception {
		// Cid becomes a ghost and Dan joins late as a spectator. The output is cleared so that
		// only chat lines remain.
		Harness h = Harness.arena(dir).started("Cid").run("kill Cid", "wait 0.05", "join Dan").clear();
		h.run("chat Cid boo", "chat Dan hi", "chat Alex hello");
		assertTrue(h.printed("[to Dan] [Ghost] Cid: boo") && h.printed("[to Cid] [Spectator] Dan: hi"));
		// While no winner is set, ghost and spectator chat goes only to each other and never
		// reaches the alive Alex, whose own chat is broadcast.
		assertFalse(h.printed("[to Alex]"));
		assertTrue(h.printed("[broadcast] <Alex> hello"));
		// Once a winner is set, ghost and spectator chat also reaches the alive players.
		h.plugin.getGame().setWinner(h.player("Alex"));
		h.run("chat Cid gg", "chat Dan wp");
		assertTrue(h.printed("[to Alex] [Ghost] Cid: gg") && h.printed("[to Bea] [Spectator] Dan: wp"));
	}

	@Test
	void damageRulesForEachKindOfPlayer() throws Exception {
		Harness h = Harness.arena(dir).run("join Alex", "hurt Alex FALL");
		assertTrue(h.printed("Alex hurt: cancelled"));
		// One second after startnow, still in the pregame, fall damage is cancelled.
		h = Harness.arena(dir.resolve("game")).run("join Alex", "join Bea", "join Cid", "/sgcore startnow", "wait 1", "hurt Alex FALL");
		assertTrue(h.printed("Alex hurt: cancelled"));
		// After eight more seconds the game is running. Cid dies and Dan joins as a spectator, so
		// all three kinds of player are present.
		h.run("wait 8", "kill Cid", "wait 0.05", "join Dan").clear();
		h.run("hurt Alex FALL", "hurt Alex LIGHTNING", "hurt Cid FALL", "hurt Dan FALL", "hurt Alex ENTITY_ATTACK Cid",
				"hurt Alex ENTITY_ATTACK Dan", "hurt Bea ENTITY_ATTACK Alex");
		// The expected lines match the commands one for one. Only fall damage to alive Alex and
		// Alex hitting Bea are allowed. Lightning, harm to the ghost or the spectator, and hits
		// from either of them are cancelled.
		assertEquals(List.of("Alex hurt: allowed", "Alex hurt: cancelled", "Cid hurt: cancelled", "Dan hurt: cancelled",
				"Alex hurt: cancelled", "Alex hurt: cancelled", "Bea hurt: allowed"), h.out);
		h.clear().run("interact Cid", "drop Dan", "pickup Cid", "drop Alex");
		assertEquals(List.of("Cid interact: cancelled", "Dan drop: cancelled", "Cid pickup: cancelled", "Alex drop: allowed"), h.out);
		// Once a winner exists, even the winner's fall damage is cancelled.
		h.plugin.getGame().setWinner(h.player("Alex"));
		h.clear().run("hurt Alex FALL");
		assertTrue(h.printed("Alex hurt: cancelled"));
	}

	@Test
	void gameTimeIsCutWhenFewAreAlive() throws Exception {
		// Game time is raised to 100. DEATHMATCH_PLAYERS becomes 2, and SHORTEN_TIME 30 is added
		// with the same two-space indent so it lands in the same section.
		String config = Harness.CONFIG.replace("GAME_TIME: 20", "GAME_TIME: 100")
				.replace("DEATHMATCH_PLAYERS: 0", "DEATHMATCH_PLAYERS: 2\n  SHORTEN_TIME: 30");
		Harness h = Harness.arena(dir, config).started("Cid").clear().run("wait 1");
		// One second in, the countdown from 100 is still above 90.
		assertTrue(h.plugin.getGame().getGameTime() > 90);
		// Killing Cid leaves 2 alive, which equals DEATHMATCH_PLAYERS, so the game time drops to
		// 30 and the drop is broadcast.
		h.run("kill Cid", "wait 0.05");
		assertEquals(30, h.plugin.getGame().getGameTime());
		assertTrue(h.printed("[broadcast] [SGC] Game ending in 30 secs"));
	}

	@Test
	void noWinnerWhenTheDeathmatchRunsOutWithSeveralAlive() throws Exception {
		// After 28 seconds the deathmatch has run out with both Alex and Bea alive, so there is no
		// winner.
		Harness h = Harness.arena(dir).started().run("wait 28");
		assertTrue(h.printed("[broadcast] [SGC] No winner!"));
		assertNull(h.plugin.getGame().getWinner());
		assertFalse(h.player("Alex").getWorld().getEntities().stream().anyMatch(e -> e.getType() == EntityType.FIREWORK));
		// Two seconds later the server has stopped, even without a winner.
		h.run("wait 2");
		assertTrue(h.server.isStopped());
	}
}
