/*
 * Chooses which maps are offered for a game and which one is played next. setupMaps fills maps
 * with a random set of ready maps, and the vote broadcast lists those keys. selectRandomMap then
 * picks nextMap among them, and the location handler reads that value.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MapHandler {

	SGCore plugin;

	public MapHandler(SGCore instance) {
		plugin = instance;

	}

	private String nextMap;

	private HashMap<String, Boolean> maps = new HashMap<String, Boolean>();

	/**
	 * A map counts as ready only when all four map-config sections and its spawn section exist.
	 */
	public boolean isMapReady(String map) {

		if (plugin.getConfigHandler().getMapConfig()
				.getConfigurationSection(map + ".MAP") != null
				&& plugin.getConfigHandler().getMapConfig()
						.getConfigurationSection(map + ".MAP.CENTER") != null
				&& plugin.getConfigHandler().getMapConfig()
						.getConfigurationSection(map + ".DM.CENTER") != null
				&& plugin.getConfigHandler().getMapConfig()
						.getConfigurationSection(map + ".GHOSTSPAWN") != null
				&& plugin.getConfigHandler().getSpawnConfig()
						.getConfigurationSection("MAPS." + map) != null) {
			plugin.getDebugLogger().debugLog(
					map + " is ready for game play!");
			return true;
		} else {
			plugin.getDebugLogger().debugLog(
					map + " isn't ready, was it setup correctly?");
			return false;
		}

	}

	public void setupMaps() {

		// A value of 0 or a missing key means 4. Example: with 6 ready maps and no setting, 4 are
		// offered; with 3 ready maps, all 3 are offered.
		int maxmaps = plugin.getConfig().getInt("GAME.MAXIMUM_MAPS");

		if (maxmaps <= 0) {
			maxmaps = 4;
		}

		List<String> list = new ArrayList<String>();

		for (String map : plugin.getConfigHandler().getMapConfig()
				.getKeys(false)) {
			if (isMapReady(map)) {
				list.add(map);
			}
		}

		if (list.size() < maxmaps) {
			maxmaps = list.size();
		}

		Random random = new Random();

		// Keeps drawing until maxmaps distinct maps have been picked
		for (int a = 0; a < maxmaps;) {

			// A draw that lands on a map already chosen is discarded and redrawn without advancing
			// a, so the chosen maps stay distinct.
			int i = random.nextInt(list.size());

			String map = list.get(i);

			if (maps.containsKey(map)) {
				continue;
			}

			maps.put(map, true);
			a++;
		}

	}

	public void selectRandomMap() {
		List<String> list = new ArrayList<String>();

		for (String map : maps.keySet()) {
			if (isMapReady(map)) {
				list.add(map);
			}
		}

		Random random = new Random();
		// Throws IllegalArgumentException when none of the offered maps is ready, since nextInt
		// needs a positive bound.
		int i = random.nextInt(list.size());

		nextMap = list.get(i);
		plugin.getDebugLogger().debugLog("Next map: " + getNextMap());
	}

	public HashMap<String, Boolean> getMaps() {
		return maps;
	}

	public void setMaps(HashMap<String, Boolean> maps) {
		this.maps = maps;
	}

	public String getNextMap() {
		return nextMap;
	}

	public void setNextMap(String nextMap) {
		this.nextMap = nextMap;
	}

}
