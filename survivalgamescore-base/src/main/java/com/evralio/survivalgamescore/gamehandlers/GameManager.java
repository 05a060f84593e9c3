/*
 * Tracks who is in the game across five maps keyed by player UUID string (all players, lobby,
 * alive, ghosts, spectators) and drives the round from lobby to shutdown. enableGame must run
 * first, since it is what turns the lobby on. Joins and leaves update the maps and then call
 * checkGame. checkGame starts or cancels the lobby countdown while the lobby is enabled. Once the
 * game has started, checkGame instead shortens the timer or ends the game based on the alive
 * count. startGame switches from lobby to game, and endGame announces the result and shuts the
 * server down.
 */
package com.evralio.survivalgamescore.gamehandlers;

import com.evralio.survivalgamescore.SGCore;
import com.evralio.survivalgamescore.events.AddGhostEvent;
import com.evralio.survivalgamescore.events.PlayerLeaveEvent;
import com.evralio.survivalgamescore.events.SpectatorJoinEvent;
import com.evralio.survivalgamescore.events.WinGameEvent;
import com.evralio.survivalgamescore.utils.Extras;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class GameManager {

	SGCore plugin;

	public GameManager(SGCore plugin) {
		this.plugin = plugin;
	}

	// Player lists.
	private HashMap<String, Boolean> players = new HashMap<>();
	/**
	 * Each map is keyed by the player's UUID as a string and only ever stores true here, so
	 * membership is just key presence.
	 */
	private HashMap<String, Boolean> lobbyPlayers = new HashMap<>();
	private HashMap<String, Boolean> alivePlayers = new HashMap<>();
	private HashMap<String, Boolean> ghostPlayers = new HashMap<>();
	private HashMap<String, Boolean> spectatorPlayers = new HashMap<>();

	// Default required players amount.
	private int requiredPlayers = 20;

	public void enableGame() {

		// Without a configured lobby spawn nothing is set up and the lobby keeps its initial
		// disabled state, so addPlayer routes every joiner to addSpectator.
		if (plugin.getLobby().getLobbySpawn() != null) {

			// Enable lobby.
			plugin.getLobby().setEnabled(true);

			// Set required players if available.
			if (plugin.getConfig().getInt("GAME.REQUIRED_PLAYERS") != 0) {
				// A missing or zero GAME.REQUIRED_PLAYERS keeps the default of 20, since getInt
				// reports 0 for both.
				requiredPlayers = plugin.getConfig().getInt("GAME.REQUIRED_PLAYERS");
			}

			// Setup maps.
			plugin.getMapHandler().setupMaps();

			// Load random map.
			plugin.getMapHandler().selectRandomMap();

			// Setup vote option.
			plugin.getVoteHandler().setupVotes();

			// Init lobby broadcaster.
			plugin.getBroadcaster().initLobbyBroadcaster();
		}
	}

	/**
	 * True when the map config holds mapname as a path.
	 */
	public Boolean mapExists(String mapname) {

		if (plugin.getConfigHandler().getMapConfig().contains(mapname)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * In the lobby, the lobby-player count against requiredPlayers decides the countdown: with 20
	 * required, the 20th joiner starts it and dropping back to 19 cancels it. In a started game,
	 * one or zero alive ends it once; the null-winner check stops repeat calls from ending it
	 * again. With DEATHMATCH_PLAYERS 4, SHORTEN_TIME 60 and gameTime 300, three alive sets
	 * gameTime to 60. Later calls no longer see gameTime above 60, so the message is not
	 * rebroadcast.
	 */
	public void checkGame() {

		if (plugin.getLobby().getEnabled()) {

			// Check required players.
			if (getLobbyPlayers().size() >= requiredPlayers) {

				// Enough for normal countdown.
				if (!plugin.getLobby().isLobbyCountDown()) {
					startLobbyCountDown();
				}

			} else {

				// Not enough players.
				if (plugin.getLobby().isLobbyCountDown()) {
					cancelLobbyCountDown();
				}
			}

		} else if (plugin.getGame().getStarted()) {

			// Check alive players.
			if (getAlivePlayers().size() <= 1) {

				// Ending game.
				if (plugin.getGame().getWinner() == null) {
					// Tasks tracked by the task handler are cancelled before endGame so none keeps
					// running during the ending.
					plugin.getTaskHandler().cancelAllTask();
					endGame();
				}

			} else if (getAlivePlayers().size() <= plugin.getConfig().getInt("GAME.DEATHMATCH_PLAYERS") &&
					plugin.getGame().getGameTime() > plugin.getConfig().getInt("GAME.SHORTEN_TIME")) {

				// Shorten time.
				plugin.getGame().setGameTime(plugin.getConfig().getInt("GAME.SHORTEN_TIME"));
				plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getGameEnding(plugin.getGame().getGameTime()));
			}
		}
	}

	/**
	 * Guarded again so a second call cannot schedule a duplicate countdown task.
	 */
	private void startLobbyCountDown() {

		// Make sure lobby isnt already counting down.
		if (!plugin.getLobby().isLobbyCountDown()) {
			plugin.getLobby().initCountDown();
		}
	}

	private void cancelLobbyCountDown() {

		// Make sure lobby is counting down to be cancelled.
		if (plugin.getLobby().isLobbyCountDown()) {
			plugin.getLobby().cancelCountDown();
		}
	}

	/**
	 * Every joiner enters the all-players map, even if a listener later cancels the spectator
	 * event. Only while the lobby is enabled are they counted toward requiredPlayers.
	 */
	@SuppressWarnings("deprecation")
	public void addPlayer(Player player) {

		// All players.
		players.put(player.getUniqueId() + "", true);

		if (plugin.getLobby().getEnabled()) {

			// Lobby waiting players.
			getLobbyPlayers().put(player.getUniqueId() + "", true);

			// Send player to lobby.
			plugin.getLobby().sendPlayerToSpawn(player);

			// Update lobby broadcasts.
			plugin.getBroadcaster().broadcastRequiredPlayers();

		} else if (!plugin.getLobby().getEnabled()) {

			// Add to spectators.
			addSpectator(player);
		}

		// Run after the maps change so the joiner who reaches the threshold starts the countdown
		// at once.
		checkGame();
	}

	/**
	 * Feeds each online player through addPlayer, so each gets the same lobby or spectator
	 * handling and checkGame runs per player.
	 */
	public void addOnlinePlayers() {

		// Add online players if any.
		for (Player player : plugin.getServer().getOnlinePlayers()) {
			addPlayer(player);
		}
	}

	/**
	 * If a listener cancels the leave event, no map changes and no game check happens.
	 */
	public void removePlayer(Player player) {

		// Player leave event.
		PlayerLeaveEvent e = new PlayerLeaveEvent(player);
		plugin.getServer().getPluginManager().callEvent(e);

		if (e.isCancelled()) {
			return;
		}

		// All players.
		players.remove(player.getUniqueId() + "");

		// In the lobby, the leaving player is still teleported to the lobby spawn, and the
		// broadcast reflects the smaller count.
		if (plugin.getLobby().getEnabled()) {

			// Lobby spawn player.
			getLobbyPlayers().remove(player.getUniqueId() + "");

			// Send player to lobby.
			plugin.getLobby().sendPlayerToSpawn(player);

			// Update lobby broadcasts.
			plugin.getBroadcaster().broadcastRequiredPlayers();

		} else if (!plugin.getLobby().getEnabled()) {

			// Dropping the player from the alive map lets the following checkGame end the game
			// when only one remains.
			getAlivePlayers().remove(player.getUniqueId() + "");
			getGhostPlayers().remove(player.getUniqueId() + "");
			getSpectatorPlayers().remove(player.getUniqueId() + "");
		}

		checkGame();
	}

	/**
	 * Hides the new ghost from alive players and makes it mutually invisible with existing ghosts
	 * and spectators. The ghost map entry is added only after the loops, so the player is never
	 * matched against itself. Listeners may change the ghost spawn through the event.
	 */
	public void addGhost(Player player) {

		// Ghost spawn location.
		Location location = plugin.getLocationHandler().getGhostSpawn();

		// Ghost event.
		AddGhostEvent e = new AddGhostEvent(player, location);
		plugin.getServer().getPluginManager().callEvent(e);

		if (e.isCancelled()) {
			return;
		}

		// Hide from alive.
		for (String s : getAlivePlayers().keySet()) {
			// Keys were built from getUniqueId() plus an empty string, so they parse back into the
			// same UUID.
			UUID uuid = UUID.fromString(s);
			Player aliveplayer = plugin.getServer().getPlayer(uuid);
			aliveplayer.hidePlayer(player);
		}

		// Hide from and hide ghosts.
		for (String s : getGhostPlayers().keySet()) {
			UUID uuid = UUID.fromString(s);
			Player ghostplayer = plugin.getServer().getPlayer(uuid);
			ghostplayer.hidePlayer(player);
			player.hidePlayer(ghostplayer);
		}

		// Hide from and hide spectators.
		for (String s : getSpectatorPlayers().keySet()) {
			UUID uuid = UUID.fromString(s);
			Player spectatorplayer = plugin.getServer().getPlayer(uuid);
			spectatorplayer.hidePlayer(player);
			player.hidePlayer(spectatorplayer);
		}

		// Add to ghost list.
		getGhostPlayers().put(player.getUniqueId() + "", true);

		// Basics.
		player.setFireTicks(0);
		// Iterates a collection of effects and removes each by type, clearing all active potions.
		for (PotionEffect effect : player.getActivePotionEffects()) {
			player.removePotionEffect(effect.getType());
		}

		// Send to ghost spawn.
		player.teleport(e.getLocation());
		// Flight must be allowed before setFlying(true), which Bukkit rejects otherwise.
		player.setAllowFlight(true);
		player.setFlying(true);
	}

	/**
	 * Same visibility and teleport steps as addGhost, but fire and potion effects are left alone
	 * and the player goes into the spectator map.
	 */
	public void addSpectator(Player player) {

		// Ghost spawn location.
		Location location = plugin.getLocationHandler().getGhostSpawn();

		// Spectator event.
		SpectatorJoinEvent e = new SpectatorJoinEvent(player, location);
		plugin.getServer().getPluginManager().callEvent(e);

		if (e.isCancelled()) {
			return;
		}

		// Hide from alive.
		for (String s : getAlivePlayers().keySet()) {
			UUID uuid = UUID.fromString(s);
			Player aliveplayer = plugin.getServer().getPlayer(uuid);
			aliveplayer.hidePlayer(player);
		}

		// Hide from and hide ghosts.
		for (String s : getGhostPlayers().keySet()) {
			UUID uuid = UUID.fromString(s);
			Player ghostplayer = plugin.getServer().getPlayer(uuid);
			ghostplayer.hidePlayer(player);
			player.hidePlayer(ghostplayer);
		}

		// Hide from and hide spectators.
		for (String s : getSpectatorPlayers().keySet()) {
			UUID uuid = UUID.fromString(s);
			Player spectatorplayer = plugin.getServer().getPlayer(uuid);
			spectatorplayer.hidePlayer(player);
			player.hidePlayer(spectatorplayer);
		}

		// Add to spectator list.
		getSpectatorPlayers().put(player.getUniqueId() + "", true);

		// Send to ghost spawn.
		player.teleport(e.getLocation());
		player.setAllowFlight(true);
		player.setFlying(true);
	}

	/**
	 * Called when the lobby countdown hits zero. Disabling the lobby moves checkGame onto its
	 * started-game branch.
	 */
	public void startGame() {

		// Cancel lobby countdown.
		plugin.getTaskHandler().cancelTask("lobbycountdown");

		// Disable lobby.
		plugin.getLobby().setEnabled(false);

		// Start game.
		plugin.getGame().initGame();
	}

	/**
	 * With more than one alive it announces no winner and plays an anvil sound for everyone in the
	 * all-players map. Otherwise the first alive player whose WinGameEvent is not cancelled
	 * becomes winner; with zero alive nobody is declared. Either way, server shutdown is requested
	 * right after.
	 */
	public void endGame() {

		if (getAlivePlayers().size() > 1) {

			// No winner.
			plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getNoWinner());

			// Play no winner sound for all players.
			for (String s : getPlayers().keySet()) {
				UUID uuid = UUID.fromString(s);
				Player player = plugin.getServer().getPlayer(uuid);
				player.playSound(player.getLocation(), Sound.ANVIL_LAND, 10, 1);
			}

		} else {

			// Find winner and set.
			for (String s : getAlivePlayers().keySet()) {
				UUID uuid = UUID.fromString(s);
				Player player = plugin.getServer().getPlayer(uuid);

				WinGameEvent e = new WinGameEvent(player);
				plugin.getServer().getPluginManager().callEvent(e);

				if (!e.isCancelled()) {

					// Winner.
					plugin.getGame().setWinner(player);

					// Winner message.
					plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getWinner(player));

					// Fireworks.
					if (!e.isFirworksCancelled() && plugin.getConfig().getBoolean("GAME.FIREWORKS")) {

						// Starts immediately and repeats every 30 ticks, launching one firework at
						// every spawn point.
						plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

							public void run() {

								// Firework for each spawn.
								for (Location location : plugin.getLocationHandler().getSpawnPoints()) {

									// Firework colors.
									Color[] colors = new Color[] { Color.RED, Color.GREEN, Color.LIME, Color.MAROON,
											Color.AQUA, Color.PURPLE, Color.YELLOW, Color.WHITE, Color.BLUE,
											Color.SILVER, Color.BLACK };

									// Firework effect.
									new Extras().firework(location, colors, FireworkEffect.Type.BALL_LARGE, 0.5);
								}
							}
						}, 0L, 30L);
					}
					// Stops after the first accepted winner, so no second player is crowned.
					break;
				}
			}
		}

		// Shutdown server.
		plugin.getServerController().shutdown();
	}

	/**
	 * Returns the live map, so callers that add or remove entries change this manager's state
	 * directly.
	 */
	public HashMap<String, Boolean> getPlayers() {
		return players;
	}

	public void setPlayers(HashMap<String, Boolean> players) {
		this.players = players;
	}

	public HashMap<String, Boolean> getAlivePlayers() {
		return alivePlayers;
	}

	public void setAlivePlayers(HashMap<String, Boolean> alivePlayers) {
		this.alivePlayers = alivePlayers;
	}

	public HashMap<String, Boolean> getGhostPlayers() {
		return ghostPlayers;
	}

	public void setGhostPlayers(HashMap<String, Boolean> ghostPlayers) {
		this.ghostPlayers = ghostPlayers;
	}

	public HashMap<String, Boolean> getSpectatorPlayers() {
		return spectatorPlayers;
	}

	public void setSpectatorPlayers(HashMap<String, Boolean> spectatorPlayers) {
		this.spectatorPlayers = spectatorPlayers;
	}

	public HashMap<String, Boolean> getLobbyPlayers() {
		return lobbyPlayers;
	}

	public void setLobbyPlayers(HashMap<String, Boolean> lobbyPlayers) {
		this.lobbyPlayers = lobbyPlayers;
	}

	/**
	 * Reflects the config override applied in enableGame, otherwise 20.
	 */
	public Integer getRequiredPlayers() {
		return requiredPlayers;
	}
}
