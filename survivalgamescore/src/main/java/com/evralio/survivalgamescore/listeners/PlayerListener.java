/*
 * Enforces survival-games rules on players by reacting to Bukkit events and reading shared state
 * through the SGCore instance: the game manager's ghost, spectator, lobby, alive and player maps
 * keyed by UUID strings, the player handler's lock flag and spawn points, and game flags such as
 * started, deathmatch and winner. Most handlers return at once when the plugin reports itself
 * disabled; entityDamageByEntity has no such check. Join and quit swap the server's messages for
 * plugin broadcasts and update the game manager. While the lock is on, players are pinned to their
 * spawn points and most actions are cancelled, and ghosts and spectators are kept from
 * interacting, with their chat routed to a separate audience. Deathmatch movement and deaths each
 * first fire a cancellable custom event, and a dead player becomes a ghost one tick later.
 */
package com.evralio.survivalgamescore.listeners;

import com.evralio.survivalgamescore.SGCore;
import com.evralio.survivalgamescore.events.DeathEvent;
import com.evralio.survivalgamescore.events.PlayerTouchDeathmatchWallEvent;

import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.util.Vector;

public class PlayerListener implements Listener {

	/**
	 * Core plugin handed in by the constructor; every handler reaches game, config and broadcast
	 * state only through it.
	 */
	SGCore plugin;

	public PlayerListener(SGCore plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		if (!plugin.getEnabled()) {
			return;
		}
		Player player = event.getPlayer();
		// Nulling the default join line leaves the plugin's broadcast as the only announcement.
		event.setJoinMessage(null);
		plugin.getBroadcaster().broadcastMessage(
				plugin.getMessage().joinMessage(player));
		plugin.getGameManager().addPlayer(player);
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		if (!plugin.getEnabled()) {
			return;
		}
		Player player = event.getPlayer();
		event.setQuitMessage(null);
		plugin.getBroadcaster().broadcastMessage(
				plugin.getMessage().quitMessage(player));
		// Withdrawing the vote and removing the player keeps departed players out of both vote
		// tallies and game lists.
		plugin.getVoteHandler().removeVote(player);
		plugin.getGameManager().removePlayer(player);
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {

		if (!plugin.getEnabled()) {
			return;
		}

		Player player = event.getPlayer();

		// Ghosts and spectators move freely; neither the spawn lock nor the deathmatch wall
		// applies to them.
		if (plugin.getGameManager().getGhostPlayers()
				.containsKey(player.getUniqueId() + "")
				|| plugin
						.getGameManager()
						.getSpectatorPlayers()
						.containsKey(player.getUniqueId() + "")) {
			return;
		}

		// During the lock only X and Z are compared with the stored spawn point, so vertical
		// motion such as falling is not pulled back. Pitch and yaw are taken from the player
		// before teleporting so they can still look around while pinned.
		if (plugin.getPlayerHandler().getPlayerLock() == true) {
			Location location = plugin.getPlayerHandler().getSpawnPoints()
					.get(player.getUniqueId() + "");
			// A player with no stored spawn point is not pinned, and the return also skips the
			// deathmatch check below for them.
			if (location == null) {
				return;
			}
			if (player.getLocation().getX() != location.getX()
					|| player.getLocation().getZ() != location.getZ()) {
				if (event.getFrom() != event.getTo()) {
					location.setPitch(player.getLocation().getPitch());
					location.setYaw(player.getLocation().getYaw());
					player.teleport(location);
				}
			}
		}

		// Deathmatch radius and centre are read from the map config under keys prefixed with the
		// next map's name, such as "<map>.DM.RADIUS", and they are read again on every move event.
		if (plugin.getGame().getDeathmatch() == true) {

			int radius = plugin
					.getConfigHandler()
					.getMapConfig()
					.getInt(plugin.getMapHandler().getNextMap() + ".DM.RADIUS");
			int x = plugin
					.getConfigHandler()
					.getMapConfig()
					.getInt(plugin.getMapHandler().getNextMap()
							+ ".DM.CENTER.X");
			int y = plugin
					.getConfigHandler()
					.getMapConfig()
					.getInt(plugin.getMapHandler().getNextMap()
							+ ".DM.CENTER.Y");
			int z = plugin
					.getConfigHandler()
					.getMapConfig()
					.getInt(plugin.getMapHandler().getNextMap()
							+ ".DM.CENTER.Z");
			// The centre is snapped to the block at the configured coordinates in the configured
			// world.
			Location center = plugin
					.getServer()
					.getWorld(
							plugin.getConfigHandler()
									.getMapConfig()
									.getString(
											plugin.getMapHandler().getNextMap()
													+ ".DM.CENTER.WORLD"))
					.getBlockAt(x, y, z).getLocation();

			// Other listeners can cancel this event to exempt the player, or change the player or
			// centre used in the distance check below.
			PlayerTouchDeathmatchWallEvent e = new PlayerTouchDeathmatchWallEvent(
					player, center);
			plugin.getServer().getPluginManager().callEvent(e);
			if (e.isCancelled()) {
				return;
			}
			center = e.getCenter();
			player = e.getPlayer();

			// Distance is measured on the horizontal plane using block coordinates, with Y forced
			// to 0. Example: centre (0,64,0), radius 20, destination block (12,70,16) gives
			// sqrt(144+256) = 20, which is >= 20, so the player is sent back.
			Vector centerPlane = new Vector(center.getBlockX(), 0,
					center.getBlockZ());
			Vector toPlane = new Vector(event.getTo().getBlockX(), 0, event
					.getTo().getBlockZ());

			if (centerPlane.distance(toPlane) >= radius) {
				// Teleporting to the origin of the move pushes the player back inside the wall
				// instead of cancelling the event.
				player.teleport(event.getFrom());
			}

		}

	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		if (!plugin.getEnabled()) {
			return;
		}
		// The lock is checked before the started flag, so breaking is blocked while players are
		// pinned even if the game has not started.
		if (plugin.getPlayerHandler().getPlayerLock()) {
			event.setCancelled(true);
			return;
		}
		// Before the game starts and with no lock, breaking is not restricted.
		if (!plugin.getGame().getStarted()) {
			return;
		}
		if (plugin.getGameManager().getGhostPlayers()
				.containsKey(event.getPlayer().getUniqueId() + "")
				|| plugin
						.getGameManager()
						.getSpectatorPlayers()
						.containsKey(event.getPlayer().getUniqueId() + "")) {
			event.setCancelled(true);
			return;
		}
		// BREAKABLE_BLOCKS is a whitelist of numeric block type ids stored as strings. The break
		// is allowed only if at least one entry matches, so an empty list cancels every break, and
		// an entry that is not a number makes parseInt throw.
		int count = 0;
		List<String> breakableIds = plugin.getConfig().getStringList(
				"BREAKABLE_BLOCKS");
		for (String item : breakableIds) {
			int itemId = Integer.parseInt(item);
			if (itemId == event.getBlock().getType().getId()) {
				count++;
			}
		}
		if (count == 0) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		if (!plugin.getEnabled()) {
			return;
		}
		if (plugin.getPlayerHandler().getPlayerLock()) {
			event.setCancelled(true);
			return;
		}
		if (!plugin.getGame().getStarted()) {
			return;
		}
		if (plugin.getGameManager().getGhostPlayers()
				.containsKey(event.getPlayer().getUniqueId() + "")
				|| plugin
						.getGameManager()
						.getSpectatorPlayers()
						.containsKey(event.getPlayer().getUniqueId() + "")) {
			event.setCancelled(true);
			return;
		}
		// Same whitelist rule as breaking, read from PLACEABLE_BLOCKS.
		int count = 0;
		List<String> placableIds = plugin.getConfig().getStringList(
				"PLACEABLE_BLOCKS");
		for (String item : placableIds) {
			int itemId = Integer.parseInt(item);
			if (itemId == event.getBlock().getType().getId()) {
				count++;
			}
		}
		if (count == 0) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void entityDamage(EntityDamageEvent event) {
		if (!plugin.getEnabled()) {
			return;
		}

		// The lock is checked before the Player test, so while it is on, damage to every entity is
		// cancelled, not only damage to players.
		if (plugin.getPlayerHandler().getPlayerLock() == true) {
			event.setCancelled(true);
			return;
		}

		if (event.getEntity() instanceof Player == false) {
			return;
		}

		Player player = (Player) event.getEntity();

		if (plugin.getGameManager().getGhostPlayers()
				.containsKey(player.getUniqueId() + "")
				|| plugin
						.getGameManager()
						.getSpectatorPlayers()
						.containsKey(player.getUniqueId() + "")) {
			event.setCancelled(true);
			return;
		}

		// Players still listed as in the lobby cannot be hurt.
		if (plugin.getGameManager().getLobbyPlayers()
				.containsKey(player.getUniqueId() + "")) {
			event.setCancelled(true);
			return;
		}

		// With GAME.LIGHTNING enabled, lightning damage to players is cancelled, which matches the
		// lightning effect played on death below.
		if (plugin.getConfig().getBoolean("GAME.LIGHTNING")
				&& event.getCause().equals(EntityDamageEvent.DamageCause.LIGHTNING)) {
			event.setCancelled(true);
			return;
		}

		// The winner is made immune so they cannot die after the game is decided.
		if (player.equals(plugin.getGame().getWinner())) {
			event.setCancelled(true);
			return;
		}
	}

	/**
	 * Ghosts and spectators cannot deal damage to any entity. There is no enabled check here, so
	 * this applies even while the plugin reports itself disabled.
	 */
	@EventHandler
	public void entityDamageByEntity(EntityDamageByEntityEvent event) {
		if (event.getDamager() instanceof Player == false) {
			return;
		}
		Player damager = (Player) event.getDamager();
		if (plugin.getGameManager().getGhostPlayers()
				.containsKey(damager.getUniqueId() + "")
				|| plugin
						.getGameManager()
						.getSpectatorPlayers()
						.containsKey(damager.getUniqueId() + "")) {
			event.setCancelled(true);
			return;
		}
	}

	/**
	 * The lock blocks all interaction, and ghosts and spectators are always blocked.
	 */
	@EventHandler
	public void PlayerInteract(PlayerInteractEvent event) {
		if (!plugin.getEnabled()) {
			return;
		}
		if (plugin.getPlayerHandler().getPlayerLock()) {
			event.setCancelled(true);
			return;
		}
		if (plugin.getGameManager().getGhostPlayers()
				.containsKey(event.getPlayer().getUniqueId() + "")
				|| plugin
						.getGameManager()
						.getSpectatorPlayers()
						.containsKey(event.getPlayer().getUniqueId() + "")) {
			event.setCancelled(true);
			return;
		}
	}

	/**
	 * Chat is routed in four ways. Before a winner exists, ghost and spectator messages reach only
	 * ghosts and spectators, tagged Ghost or Spectator. Once a winner exists, the same messages go
	 * to everyone in the player map. Chat from anyone else is left untouched.
	 */
	@EventHandler
	public void OnChat(AsyncPlayerChatEvent event) {
		if (!plugin.getEnabled()) {
			return;
		}
		if (plugin.getGameManager().getGhostPlayers()
				.containsKey(event.getPlayer().getUniqueId() + "")
				&& plugin.getGame().getWinner() == null) {
			// Cancelling stops the normal broadcast, and the message is then resent by hand to the
			// chosen audience.
			event.setCancelled(true);
			// Go through all ghost players
			for (String s : plugin.getGameManager().getGhostPlayers().keySet()) {
				// Get their actual ID
				UUID ghostUUID = UUID.fromString(s);

				// Get their player instance by ID
				Player ghost = plugin.getServer().getPlayer(ghostUUID);

				// Send them the message
				ghost.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&c[&7Ghost&c]&7 ")
						+ event.getPlayer().getDisplayName()
						+ ": "
						+ event.getMessage());
			}

			// Go through all spec players
			for (String s : plugin.getGameManager().getSpectatorPlayers()
					.keySet()) {
				// Get their actual ID
				UUID spectatorUUID = UUID.fromString(s);

				// Get their player instance by ID
				Player spectator = plugin.getServer().getPlayer(spectatorUUID);

				// Send them the message
				spectator.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&c[&7Ghost&c]&7 ")
						+ event.getPlayer().getDisplayName()
						+ ": "
						+ event.getMessage());
			}
			return;
		} else if (plugin.getGameManager().getSpectatorPlayers()
				.containsKey(event.getPlayer().getUniqueId() + "")
				&& plugin.getGame().getWinner() == null) {
			event.setCancelled(true);

			// Go through all ghost players
			for (String s : plugin.getGameManager().getGhostPlayers().keySet()) {
				// Get their actual ID
				UUID ghostUUID = UUID.fromString(s);

				// Get their player instance by ID
				Player ghost = plugin.getServer().getPlayer(ghostUUID);

				// Send them the message
				ghost.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&c[&7Spectator&c]&7 ")
						+ event.getPlayer().getDisplayName()
						+ ": "
						+ event.getMessage());
			}

			// Go through all specs
			for (String s : plugin.getGameManager().getSpectatorPlayers()
					.keySet()) {
				// Get their actual ID
				UUID spectatorUUID = UUID.fromString(s);

				// Get their player instance by ID
				Player spectator = plugin.getServer().getPlayer(spectatorUUID);

				// Send them the message
				spectator.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&c[&7Spectator&c]&7 ")
						+ event.getPlayer().getDisplayName()
						+ ": "
						+ event.getMessage());
			}
			return;
		} else if (plugin.getGameManager().getGhostPlayers()
				.containsKey(event.getPlayer().getUniqueId() + "")) {
			event.setCancelled(true);
			// Go through all players
			for (String s : plugin.getGameManager().getPlayers().keySet()) {
				// Get their actual ID
				UUID playerUUID = UUID.fromString(s);

				// Get their player instance by ID
				Player player = plugin.getServer().getPlayer(playerUUID);

				// Send them the message
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&c[&7Ghost&c]&7 ")
						+ event.getPlayer().getDisplayName()
						+ ": "
						+ event.getMessage());
			}

			return;
		} else if (plugin.getGameManager().getSpectatorPlayers()
				.containsKey(event.getPlayer().getUniqueId() + "")) {
			event.setCancelled(true);
			// Go through all players
			for (String s : plugin.getGameManager().getPlayers().keySet()) {
				// Get their actual ID
				UUID playerUUID = UUID.fromString(s);

				// Get their player instance by ID
				Player player = plugin.getServer().getPlayer(playerUUID);

				// Send them the message
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&c[&7Spectator&c]&7 ")
						+ event.getPlayer().getDisplayName()
						+ ": "
						+ event.getMessage());
			}

			return;
		}

	}

	@EventHandler
	public void onItemDrop(PlayerDropItemEvent event) {
		if (!plugin.getEnabled()) {
			return;
		}
		// Unlike breaking and placing, this lock branch does not return, so the ghost and
		// spectator check still runs. That check can only cancel the event again.
		if (plugin.getPlayerHandler().getPlayerLock()) {
			event.setCancelled(true);
		}
		if (plugin.getGameManager().getGhostPlayers()
				.containsKey(event.getPlayer().getUniqueId() + "")
				|| plugin
						.getGameManager()
						.getSpectatorPlayers()
						.containsKey(event.getPlayer().getUniqueId() + "")) {
			event.setCancelled(true);
			return;
		}

	}

	@EventHandler
	public void onitemPickUp(PlayerPickupItemEvent event) {
		if (!plugin.getEnabled()) {
			return;
		}
		// Same handling as item drops: the lock cancels without returning, and ghosts and
		// spectators are always cancelled.
		if (plugin.getPlayerHandler().getPlayerLock()) {
			event.setCancelled(true);
		}
		if (plugin.getGameManager().getGhostPlayers()
				.containsKey(event.getPlayer().getUniqueId() + "")
				|| plugin
						.getGameManager()
						.getSpectatorPlayers()
						.containsKey(event.getPlayer().getUniqueId() + "")) {
			event.setCancelled(true);
			return;
		}

	}

	@EventHandler
	public void playerDeathEvent(PlayerDeathEvent event) {
		if (!plugin.getEnabled()) {
			return;
		}
		// Deaths before the game starts are ignored entirely, so no DeathEvent is fired and the
		// default death message stays.
		if (!plugin.getGame().getStarted()) {
			return;
		}

		Player p = event.getEntity();
		Player killer = p.getKiller();

		// getKiller is null when no player caused the death. Listeners may cancel the event or
		// swap the player and killer used from here on.
		DeathEvent e = new DeathEvent(p, killer);
		plugin.getServer().getPluginManager().callEvent(e);
		if (e.isCancelled()) {
			return;
		}
		p = e.getPlayer();
		killer = e.getKiller();

		// The default death message is rebroadcast with the plugin name prefix and a red colour
		// code, then cleared so it does not also appear in its default form.
		plugin.getBroadcaster().broadcastMessage(
				plugin.name + " " + "&c" + event.getDeathMessage());
		event.setDeathMessage(null);

		final Player player = p;

		if (plugin.getConfig().getBoolean("GAME.LIGHTNING")) {
			player.getWorld().strikeLightningEffect(player.getLocation());
		}

		player.setHealth(20.0);
		player.setVelocity(new Vector(0, 0, 0));
		// The player is removed from the alive map before the players-left broadcast, so that
		// count already excludes them.
		plugin.getGameManager().getAlivePlayers()
				.remove(player.getUniqueId() + "");
		plugin.getBroadcaster().broadcastPlayersLeft();
		// Ghost conversion and the game check wait one tick, so they run after death handling
		// finishes. addGhost comes first so checkGame sees the player as a ghost.
		plugin.getServer().getScheduler()
				.scheduleSyncDelayedTask(plugin, new Runnable() {
					@Override
					public void run() {
						plugin.getGameManager().addGhost(player);
						plugin.getGameManager().checkGame();
					}
				}, 1L);
	}

}
