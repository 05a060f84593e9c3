/*
 * Holds shared player state: a lock flag, false at start, and spawn locations keyed by string.
 * Getters return the live map, so edits by callers change the stored state directly.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;

import java.util.HashMap;

import org.bukkit.Location;

public class PlayerHandler {
	
	SGCore plugin;
	
	public PlayerHandler(SGCore p){
		plugin=p;
	}
	
	private Boolean playerLock = false;
	private HashMap<String, Location> spawnPoints = new HashMap<String, Location>();

	public Boolean getPlayerLock() {
		return playerLock;
	}

	public void setPlayerLock(Boolean playerLock) {
		this.playerLock = playerLock;
	}

	public HashMap<String, Location> getSpawnPoints() {
		return spawnPoints;
	}

	public void setSpawnPoints(HashMap<String, Location> spawnPoint) {
		this.spawnPoints = spawnPoint;
	}

}
