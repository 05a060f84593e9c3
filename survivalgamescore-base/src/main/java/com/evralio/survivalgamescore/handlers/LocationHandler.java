/*
 * Builds teleport locations for the next map from the spawn and map configs. getSpawnPoints turns
 * every entry under MAPS.<next map> into a Location, and getGhostSpawn reads that map's single
 * GHOSTSPAWN entry. Both need the map handler's next map to be set first.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class LocationHandler {

	SGCore plugin;

	public LocationHandler(SGCore instance) {
		plugin = instance;

	}

	public List<Location> getSpawnPoints() {
		List<Location> locations = new ArrayList<Location>();

		// If the next map has no section, getConfigurationSection returns null and the loop
		// throws; isMapReady checks that this section exists.
		for (String spawn : plugin.getConfigHandler().getSpawnConfig()
				.getConfigurationSection("MAPS." + plugin.getMapHandler().getNextMap())
				.getKeys(false)) {
			// Coordinates go through Integer.parseInt, so a stored value like "12.5" throws
			// NumberFormatException; only whole-block positions are accepted.
			double x = Integer.parseInt(plugin.getConfigHandler()
					.getSpawnConfig()
					.getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".X"));
			int y = Integer.parseInt(plugin.getConfigHandler().getSpawnConfig()
					.getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".Y"));
			double z = Integer.parseInt(plugin.getConfigHandler()
					.getSpawnConfig()
					.getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".Z"));
			float pitch = Float.parseFloat(plugin.getConfigHandler()
					.getSpawnConfig()
					.getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".PITCH"));
			float yaw = Float.parseFloat(plugin.getConfigHandler()
					.getSpawnConfig()
					.getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".YAW"));

			// The world is looked up by name, and Bukkit returns null for a world that is not
			// loaded. Location takes yaw before pitch, the reverse of the read order above.
			Location spawnpoint = new Location(plugin.getServer()
					.getWorld(plugin.getConfigHandler().getSpawnConfig()
							.getString("MAPS." + plugin.getMapHandler().getNextMap() + "." + spawn + ".WORLD")),
					x, y, z, yaw, pitch);
			locations.add(spawnpoint);

		}

		return locations;
	}

	public Location getGhostSpawn() {

		// The same whole-number rule applies here, reading from <next map>.GHOSTSPAWN in the map
		// config instead of the spawn config.
		double x = Integer
				.parseInt(plugin.getConfigHandler().getMapConfig()
						.getString(plugin.getMapHandler().getNextMap() + ".GHOSTSPAWN.X"));
		int y = Integer
				.parseInt(plugin.getConfigHandler().getMapConfig()
						.getString(plugin.getMapHandler().getNextMap() + ".GHOSTSPAWN.Y"));
		double z = Integer
				.parseInt(plugin.getConfigHandler().getMapConfig()
						.getString(plugin.getMapHandler().getNextMap() + ".GHOSTSPAWN.Z"));
		float pitch = Float.parseFloat(plugin.getConfigHandler().getMapConfig()
				.getString(plugin.getMapHandler().getNextMap() + ".GHOSTSPAWN.PITCH"));
		float yaw = Float.parseFloat(plugin.getConfigHandler().getMapConfig()
				.getString(plugin.getMapHandler().getNextMap() + ".GHOSTSPAWN.YAW"));
		return new Location(plugin.getServer().getWorld(plugin
				.getConfigHandler().getMapConfig()
				.getString(plugin.getMapHandler().getNextMap() + ".GHOSTSPAWN.WORLD")),
				x, y, z, yaw, pitch);
	}

}
