/*
 * Checks, event by event, that cancelling or changing the plug-in's events in a listener changes
 * the game's outcome. Each case builds a fresh Harness in its own folder, registers an On
 * listener, and then runs text commands that drive joins, waits, kills and crate opens. Each case
 * asserts on the plug-in state or the printed lines.
 */
package com.evralio.survivalgamescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evralio.survivalgamescore.events.AddGhostEvent;
import com.evralio.survivalgamescore.events.AddItemsToCrateEvent;
import com.evralio.survivalgamescore.events.DeathEvent;
import com.evralio.survivalgamescore.events.ForceStartEvent;
import com.evralio.survivalgamescore.events.OpenCrateEvent;
import com.evralio.survivalgamescore.events.PlayerLeaveEvent;
import com.evralio.survivalgamescore.events.PlayerLobbySpawnEvent;
import com.evralio.survivalgamescore.events.PlayerTouchDeathmatchWallEvent;
import com.evralio.survivalgamescore.events.ShutdownEvent;
import com.evralio.survivalgamescore.events.SpectatorJoinEvent;
import com.evralio.survivalgamescore.events.StartDeathmatchEvent;
import com.evralio.survivalgamescore.events.StartGameEvent;
import com.evralio.survivalgamescore.events.StartPreDeathmatchEvent;
import com.evralio.survivalgamescore.events.StartPreGameEvent;
import com.evralio.survivalgamescore.events.WinGameEvent;

import java.nio.file.Path;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What another plug-in's listener cancels or changes in the plug-in's events is honoured. */
class EventsTest {

	/**
	 * JUnit supplies a new temporary directory for each test. The helper gives each event class a
	 * subfolder of it.
	 */
	@TempDir
	Path dir;

	/** Hands every event of one type to an action. */
	public static class On<T extends Event> implements Listener {
		/**
		 * This is the event class to match. The handler receives every event and uses this field
		 * to pick out the wanted ones.
		 */
		final Class<T> type;
		final Consumer<T> action;

		On(Class<T> type, Consumer<T> action) {
			this.type = type;
			this.action = action;
		}

		/**
		 * The parameter is the base Event type, so a single method sees everything. isInstance
		 * lets subclasses of type through as well.
		 */
		@EventHandler
		public void on(Event event) {
			if (type.isInstance(event)) {
				action.accept(type.cast(event));
			}
		}
	}

	/**
	 * The harness folder is named after the event class, so two calls with the same class in one
	 * test would share a folder. The listener is registered before the setup command, so it
	 * already sees events during setup. That command prepares the chest at 2 64 2 that the crate
	 * cases open.
	 */
	private <T extends Event> Harness with(Class<T> type, Consumer<T> action) throws Exception {
		Harness h = Harness.arena(dir.resolve(type.getSimpleName()));
		h.server.getPluginManager().registerEvents(new On<>(type, action), h.plugin);
		return h.run("chest 2 64 2 1");
	}

	/**
	 * The cast assumes the type is Cancellable. Any other type would throw a ClassCastException
	 * inside the listener when the event fires.
	 */
	private Harness cancelling(Class<? extends Event> type) throws Exception {
		return with(type, event -> ((Cancellable) event).setCancelled(true));
	}

	@Test
	void cancelledLobbyStepsDoNotHappen() throws Exception {
		// A cancelled force start must leave the lobby countdown off.
		Harness h = cancelling(ForceStartEvent.class).run("join Alex op", "Alex /sgcore start");
		assertFalse(h.plugin.getLobby().isLobbyCountDown());
		// Bea's cancelled leave keeps both players in the lobby list, so its size stays at 2.
		h = cancelling(PlayerLeaveEvent.class).run("join Alex", "join Bea", "quit Bea");
		assertEquals(2, h.plugin.getGameManager().getLobbyPlayers().size());
		// Nine seconds after startnow, with the pregame cancelled, there must be no countdown
		// message, no pregame flag and no started flag.
		h = cancelling(StartPreGameEvent.class).run("join Alex", "join Bea", "/sgcore startnow", "wait 9");
		assertFalse(h.printed("Game starting in") || h.plugin.getGame().getPreGame() || h.plugin.getGame().getStarted());
		// started() still runs through the pregame, which sets the player lock. The cancelled
		// start leaves the game unstarted with the lock still on.
		h = cancelling(StartGameEvent.class).started();
		assertFalse(h.plugin.getGame().getStarted());
		assertTrue(h.plugin.getPlayerHandler().getPlayerLock());
	}

	@Test
	void cancelledGameStepsDoNotHappen() throws Exception {
		// Ten seconds in, a cancelled pre-deathmatch must show neither its flag nor the deathmatch
		// motd.
		Harness h = cancelling(StartPreDeathmatchEvent.class).started().run("wait 10");
		assertFalse(h.plugin.getGame().getPreDeathmatch() || h.printed("motd: In game - deathmatch"));
		h = cancelling(StartDeathmatchEvent.class).started().run("wait 18");
		assertFalse(h.plugin.getGame().getDeathmatch() || h.printed("Deathmatch started!"));
		h = cancelling(PlayerTouchDeathmatchWallEvent.class).started().run("wait 18", "move Alex 5 64 40");
		assertEquals(40, h.player("Alex").getLocation().getZ());
		// With the death cancelled, both players remain alive and the game neither counts the
		// remaining players nor declares a winner.
		h = cancelling(DeathEvent.class).started().run("kill Bea Alex", "wait 1");
		assertEquals(2, h.plugin.getGameManager().getAlivePlayers().size());
		assertFalse(h.printed("remaining") && h.printed("won the game"));
		// started("Cid") brings in a third player to kill. The short wait lets any delayed ghost
		// step run before the ghost list is checked.
		h = cancelling(AddGhostEvent.class).started("Cid").run("kill Cid", "wait 0.05");
		assertTrue(h.plugin.getGameManager().getGhostPlayers().isEmpty());
		h = cancelling(SpectatorJoinEvent.class).started().run("join Dan");
		assertTrue(h.plugin.getGameManager().getSpectatorPlayers().isEmpty() && !h.printed("Dan -> "));
	}

	@Test
	void cancelledCratesAndEndStepsDoNotHappen() throws Exception {
		// Alex opens the chest set up by with(), and the harness reports the cancel.
		Harness h = cancelling(OpenCrateEvent.class).started().run("open Alex 2 64 2");
		assertTrue(h.printed("Alex open: cancelled"));
		h = cancelling(AddItemsToCrateEvent.class).started().run("open Alex 2 64 2");
		assertTrue(h.printed("chest world 2 64 2: empty"));
		// Cancelling the win leaves no winner, but the restart countdown still follows.
		h = cancelling(WinGameEvent.class).started().run("kill Bea Alex", "wait 1");
		assertNull(h.plugin.getGame().getWinner());
		assertTrue(h.printed("Server restarting in"));
		// Twenty seconds after the kill, the win has been announced, yet there is no restart
		// message and the server is still running.
		h = cancelling(ShutdownEvent.class).started().run("kill Bea Alex", "wait 20");
		assertTrue(h.printed("Alex won the game!"));
		assertFalse(h.printed("Server restarting in") || h.server.isStopped());
	}

	@Test
	void listenersChangesAreUsed() throws Exception {
		Harness h = with(PlayerLobbySpawnEvent.class, e -> e.setItems(new ItemStack[] { new ItemStack(Material.BREAD) })).run("join Alex");
		assertEquals(new ItemStack(Material.BREAD), h.player("Alex").getInventory().getContents()[0]);
		// The pregame time set to 2 is shown padded as "02 secs", and the game has started by the
		// third second.
		h = with(StartPreGameEvent.class, e -> e.setTime(2)).run("join Alex", "join Bea", "/sgcore startnow", "wait 3");
		assertTrue(h.printed("Game starting in 02 secs") && h.plugin.getGame().getStarted());
		// The ghost spawn is moved to 7 70 7 in the same world, and the teleport line reports
		// exactly that point.
		h = with(AddGhostEvent.class, e -> e.setLocation(new Location(e.getLocation().getWorld(), 7, 70, 7))).started("Cid")
				.run("kill Cid", "wait 0.05");
		assertTrue(h.printed("Cid -> world 7 70 7"));
		// This is a one-element array because the lambda can only capture effectively final
		// locals. Flipping restore[0] later changes what the listener sets on the next open.
		boolean[] restore = { false };
		h = with(OpenCrateEvent.class, e -> e.setRestore(restore[0])).started().run("open Alex 2 64 2");
		Chest chest = (Chest) h.player("Alex").getWorld().getBlockAt(2, 64, 2).getState();
		// On the first open, with restore off, no gold block shows up.
		assertFalse(h.printed("GOLD_BLOCK"));
		restore[0] = true;
		// Bea reopens the same chest with restore on, and the harness reports one gold block in
		// it.
		h.run("open Bea 2 64 2");
		assertTrue(h.printed("chest world 2 64 2: GOLD_BLOCK x 1"));
		assertNull(chest.getInventory().getContents()[1]);
		h = with(WinGameEvent.class, e -> e.setFirworksCancelled(true)).started().run("kill Bea Alex", "wait 1");
		assertTrue(h.printed("Alex won the game!"));
		assertFalse(h.player("Alex").getWorld().getEntities().stream().anyMatch(e -> e.getType() == EntityType.FIREWORK));
		// The delay set to 5 is counted from the kill. After 4 seconds the server is still up, and
		// after 6 seconds in total it has stopped.
		h = with(ShutdownEvent.class, e -> e.setTime(5)).started().run("kill Bea Alex", "wait 4");
		assertFalse(h.server.isStopped());
		h.run("wait 2");
		assertTrue(h.server.isStopped());
	}
}
