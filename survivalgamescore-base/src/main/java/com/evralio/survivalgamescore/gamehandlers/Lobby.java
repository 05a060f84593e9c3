/*
 * Reads the lobby spawn from the spawn config, prepares joining players there and runs the lobby
 * countdown that starts the game. Its enabled and countdown flags are what GameManager checks to
 * choose between lobby and game handling. initCountDown and cancelCountDown both reset the
 * countdown time and register or cancel the task under the "lobbycountdown" key.
 */
package com.evralio.survivalgamescore.gamehandlers;

import com.evralio.survivalgamescore.SGCore;
import com.evralio.survivalgamescore.events.PlayerLobbySpawnEvent;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Lobby {

	SGCore plugin;

	public Lobby(SGCore plugin) {
		this.plugin = plugin;
	}

	/**
	 * Starts disabled until GameManager.enableGame switches it on. lobbyTime is in seconds, since
	 * the countdown lowers it once per 20-tick run.
	 */
	private Boolean enabled = false;
	private boolean lobbyCountDown = false;
	private int lobbyTime = 60;

	/**
	 * All six keys must be present or null is returned. Coordinates, yaw and pitch are read with
	 * getInt, so any fraction is dropped. The world is looked up by its saved name.
	 */
	@SuppressWarnings("deprecation")
	public Location getLobbySpawn() {

		plugin.getDebugLogger().debugLog("Requesting lobby spawn.");

		// Make sure spawn is set.
		if (plugin.getConfigHandler().getSpawnConfig().getString("LOBBY.X") != null
				&& plugin.getConfigHandler().getSpawnConfig().getString("LOBBY.Y") != null
				&& plugin.getConfigHandler().getSpawnConfig().getString("LOBBY.Z") != null
				&& plugin.getConfigHandler().getSpawnConfig().getString("LOBBY.YAW") != null
				&& plugin.getConfigHandler().getSpawnConfig().getString("LOBBY.PITCH") != null
				&& plugin.getConfigHandler().getSpawnConfig().getString("LOBBY.WORLD") != null) {

			// Get spawn cords.
			int x = plugin.getConfigHandler().getSpawnConfig().getInt("LOBBY.X");
			int y = plugin.getConfigHandler().getSpawnConfig().getInt("LOBBY.Y");
			int z = plugin.getConfigHandler().getSpawnConfig().getInt("LOBBY.Z");
			float yaw = plugin.getConfigHandler().getSpawnConfig().getInt("LOBBY.YAW");
			float pitch = plugin.getConfigHandler().getSpawnConfig().getInt("LOBBY.PITCH");

			// New location.
			Location location = new Location(plugin.getServer().getWorld(plugin.getConfigHandler().getSpawnConfig().getString("LOBBY.WORLD")), x, y, z, yaw, pitch);
			// Centres on the block: X 10, Z -3 become 10.5 and -2.5.
			location.add(0.5, 0, 0.5);

			plugin.getDebugLogger().debugLog("Lobby spawn = " + location);
			return location;
		} else {
			plugin.getDebugLogger().debugLog("Lobby spawn = null");
			return null;
		}
	}

	/**
	 * Listeners may replace the spawn, armor and items through the event before they are applied.
	 * Everyone becomes mutually visible again, undoing the hiding done for ghosts and spectators.
	 * Without a spawn the player only receives setup messages.
	 */
	@SuppressWarnings("deprecation")
	public void sendPlayerToSpawn(Player player) {

		// Lobby Spawn.
		Location spawn = getLobbySpawn();

		if (spawn != null) {

			// Inventory
			ItemStack[] armor = new ItemStack[] { new ItemStack(Material.AIR), new ItemStack(Material.AIR), new ItemStack(Material.AIR), new ItemStack(Material.AIR) };
			ItemStack[] items = new ItemStack[] {};

			// Spawn event.
			PlayerLobbySpawnEvent e = new PlayerLobbySpawnEvent(player, spawn, armor, items);
			plugin.getServer().getPluginManager().callEvent(e);

			// Basics.
			player.setFireTicks(0);
			for (PotionEffect effect : player.getActivePotionEffects()) {
				player.removePotionEffect(effect.getType());
			}

			// Send player.
			player.teleport(e.getLocation());

			// Apply inventory.
			player.getInventory().setContents(e.getItems());
			player.getInventory().setArmorContents(e.getArmorContents());
			// Pushes the new inventory to the client; this call is the deprecated API the
			// annotation covers.
			player.updateInventory();

			// Show all players.
			for (Player onlinePlayer : plugin.getServer().getOnlinePlayers()) {
				onlinePlayer.showPlayer(player);
				player.showPlayer(onlinePlayer);
			}

			// Remove flight.
			if (!player.getGameMode().equals(GameMode.CREATIVE)) {
				player.setAllowFlight(false);
				player.setFlying(false);
			}

			// Heal player.
			player.setHealth(20);
			player.setFoodLevel(20);

			plugin.getDebugLogger().debugLog("Sending " + player + " to lobby spawn.");
		} else {
			plugin.getMessage().sendSetupMessages(player);
		}
	}

	/**
	 * The flag is set first so checkGame will not start a second countdown. Each run subtracts one
	 * before checking, so from 60 the first run gives 59 and broadcasts only resume at 30.
	 * Reaching 0 calls startGame, which cancels this task by its key.
	 */
	public void initCountDown() {

		// Set lobby to counting down.
		setLobbyCountDown(true);

		// Get lobby time if available.
		if (plugin.getConfig().getInt("GAME.LOBBY_TIME") != 0) {
			setLobbyTime(plugin.getConfig().getInt("GAME.LOBBY_TIME"));
		}

		// Basic start message.
		plugin.getBroadcaster().broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessage().getLobbyEnding(lobbyTime)));

		// Run repeating countdown task.
		int taskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			public void run() {

				// Lower lobby time.
				lobbyTime--;

				if (lobbyTime == 0) {

					// Disable and start game.
					setEnabled(false);
					plugin.getGameManager().startGame();

				} else if (lobbyTime == 180) {

					// Broadcast 3 min countdown.
					plugin.getBroadcaster().broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessage().getLobbyEnding(lobbyTime)));

				} else if (lobbyTime == 120) {

					// Broadcast 2 min countdown.
					plugin.getBroadcaster().broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessage().getLobbyEnding(lobbyTime)));

				} else if (lobbyTime == 60) {

					// Broadcast 1 min countdown.
					plugin.getBroadcaster().broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessage().getLobbyEnding(lobbyTime)));

				} else if (lobbyTime == 30) {

					// Broadcast 30 second countdown.
					plugin.getBroadcaster().broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessage().getLobbyEnding(lobbyTime)));

				} else if (lobbyTime == 10) {

					// Broadcast 10 second countdown.
					plugin.getBroadcaster().broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessage().getLobbyEnding(lobbyTime)));

				} else if (lobbyTime <= 5) {

					// Broadcast every one of the last 5 seconds.
					plugin.getBroadcaster().broadcastMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessage().getLobbyEnding(lobbyTime)));
				}
			}
		}, 0L, 20L);

		// Add lobby countdown task.
		plugin.getTaskHandler().addTask("lobbycountdown", taskID);
	}

	/**
	 * Keeps the lobby enabled and restores the starting time so the next countdown begins from the
	 * full value.
	 */
	public void cancelCountDown() {

		// Set lobby to not counting down.
		setLobbyCountDown(false);

		// Enable lobby.
		setEnabled(true);

		// Set time.
		if (plugin.getConfig().getInt("GAME.LOBBY_TIME") != 0) {
			setLobbyTime(plugin.getConfig().getInt("GAME.LOBBY_TIME"));
		} else {
			// The fallback matches the field's initial 60 seconds.
			setLobbyTime(60);
		}

		// Cancel countdown; the lobby broadcaster keeps running.
		plugin.getTaskHandler().cancelTask("lobbycountdown");
	}

	public boolean isLobbyCountDown() {
		return lobbyCountDown;
	}

	public void setLobbyCountDown(boolean lobbyCountDown) {
		this.lobbyCountDown = lobbyCountDown;
	}

	public int getLobbyTime() {
		return lobbyTime;
	}

	public void setLobbyTime(int lobbyTime) {
		this.lobbyTime = lobbyTime;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
}
