package com.evralio.survivalgamescore;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class SGCoreAPI {
	/**
	 * The instance is captured once, when the class initializes. If that happens before onEnable,
	 * every call on it fails with a NullPointerException.
	 */
	private static SGCore instance = SGCore.getInstance();
	/**
	 * The calling plugin is used only to name the caller in debug log lines.
	 */
	private Plugin plugin;

	public SGCoreAPI(Plugin plugin) {
		this.plugin = plugin;
	}

	/**
	 * Simply returns name of plugin
	 * @return 
	 * Plugin name String
	 */
	public String getPluginName() {
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for the plugin name.");
		return instance.name;
	}
	/**
	 * Returns the game state
	 * @return
	 * game state String
	 */
	public String getGameState() {
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for the game state.");
		return instance.getGameState().getGameState();
	}
	/**
	 * Sets the game state
	 * @param gameState
	 */
	public void setGameState(String gameState) {
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API to set the game state.");
		instance.getGameState().setGameState(gameState);
	}
	/**
	 * Returns list of players
	 * @return
	 * List of players
	 */
	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<Player>();
		// Keys are UUID strings. An offline player gives a null entry in the returned list rather
		// than being skipped.
		for(String uuidstring : instance.getGameManager().getPlayers().keySet()) {
			UUID uuid = UUID.fromString(uuidstring);
			Player player = instance.getServer().getPlayer(uuid);
			players.add(player);
		}
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for all players.");
		return players;
	}
	/**
	 * Returns a list of players in the lobby
	 * @return
	 * List of players
	 */
	public List<Player> getLobbyPlayers() {
		List<Player> players = new ArrayList<Player>();
		for(String uuidstring : instance.getGameManager().getLobbyPlayers().keySet()) {
			UUID uuid = UUID.fromString(uuidstring);
			Player player = instance.getServer().getPlayer(uuid);
			players.add(player);
		}
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for all lobby players.");
		return players;
	}
	/**
	 * Returns a list of alive players
	 * @return
	 * List of players
	 */
	public List<Player> getAlivePlayers() {
		List<Player> players = new ArrayList<Player>();
		for(String uuidstring : instance.getGameManager().getAlivePlayers().keySet()) {
			UUID uuid = UUID.fromString(uuidstring);
			Player player = instance.getServer().getPlayer(uuid);
			players.add(player);
		}
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for all alive players.");
		return players;
	}
	/**
	 * Returns a list of ghost players
	 * @return
	 * List of players
	 */
	public List<Player> getGhostPlayers() {
		List<Player> players = new ArrayList<Player>();
		for(String uuidstring : instance.getGameManager().getGhostPlayers().keySet()) {
			UUID uuid = UUID.fromString(uuidstring);
			Player player = instance.getServer().getPlayer(uuid);
			players.add(player);
		}
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for ghost players.");
		return players;
	}
	/**
	 * Returns a list of spectator players
	 * @return
	 * List of players
	 */
	public List<Player> getSpectatorPlayers() {
		List<Player> players = new ArrayList<Player>();
		for(String uuidstring : instance.getGameManager().getSpectatorPlayers().keySet()) {
			UUID uuid = UUID.fromString(uuidstring);
			Player player = instance.getServer().getPlayer(uuid);
			players.add(player);
		}
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for spectator players.");
		return players;
	}
	/**
	 * Returns Winning player
	 * @return
	 * SG Winner
	 */
	public Player getWinner() {
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for winner.");
		return instance.getGame().getWinner();
	}
	/**
	 * Sets the winner of SG
	 * @param player
	 */
	public void setWinner(Player player) {
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API to set winner.");
		instance.getGame().setWinner(player);
	}
	/**
	 * Returns a list of all the spawns for the map
	 * @return
	 * List of locations
	 */
	public List<Location> getSpawns() {
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for all game spawn points of current map.");
		return instance.getLocationHandler().getSpawnPoints();
	}
	/**
	 * Returns ghost spawn
	 * @return
	 * Location
	 */
	public Location getGhostSpawn() {
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for ghost spawn of current map.");
		return instance.getLocationHandler().getGhostSpawn();
	}
	/**
	 * Returns the game time
	 * @return
	 * Integer
	 */
	public Integer getGameTime() {
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for the game time.");
		return instance.getGame().getGameTime();
	}
	/**
	 * Sets the game time
	 * @param time
	 */
	public void setGameTime(Integer time) {
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API to set the game time.");
		instance.getGame().setGameTime(time);
	}
	/**
	 * Returns deathmatch time
	 * @return
	 * Integer
	 */
	public Integer getDeathmatchTime() {
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API for the deathmatch time.");
		return instance.getGame().getDmTime();
	}
	/**
	 * Sets the deathmatch time
	 * @param time
	 */
	public void setDeathmatchTime(Integer time) {
		instance.getDebugLogger().debugLog(plugin.getName() +" called to the API to set the deathmatch time.");
		instance.getGame().setDmTime(time);
	}
	/**
	 * Returns a list of map names
	 * @return
	 * List of string
	 */
	public List<String> getMaps() {
		List<String> maps = new ArrayList<String>();
		// A new list is returned, so the caller can change it without affecting the map registry.
		for(String map : instance.getMapHandler().getMaps().keySet()) {
			maps.add(map);
		}
		return maps;
	}
	/**
	 * Returns the vote count for a certain map
	 * @param map
	 * @return
	 * Integer
	 */
	public Integer getVotes(String map) {
		// The result is null when the map has no entry.
		return instance.getVoteHandler().getVotes().get(map);
	}
	/**
	 * Returns the voting number for a certain map
	 * @param map
	 * @return
	 * Integer
	 */
	public Integer getVoteNumber(String map) {
		return instance.getVoteHandler().getVoteNumber().get(map);
	}
	/**
	 * Adds a vote from the player for a map
	 * @param player
	 * @param mapnum
	 * @return
	 * true if the vote was added
	 */
	public boolean addVote(Player player, Integer mapnum) {
		// mapnum is unboxed, so passing null throws a NullPointerException.
		if(instance.getVoteHandler().addVote(player, mapnum.intValue())) {
			return true;
		}
		return false;
	}
	/**
	 * Removes vote from player
	 * @param player
	 */
	public void removeVote(Player player) {
		instance.getVoteHandler().removeVote(player);
	}

	/**
	 * @return
	 * Boolean - started or not
	 */
	public Boolean isGameStarted() {
		return instance.getGame().getStarted();
	}
	/**
	 * @return
	 * Boolean - enabled or not
	 */
	public Boolean isLobbyEnabled() {
		return instance.getLobby().getEnabled();
	}
}
