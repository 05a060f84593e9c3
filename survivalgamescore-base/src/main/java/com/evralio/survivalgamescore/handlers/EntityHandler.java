/*
 * Keeps worlds clear of mobs and loose items according to the NO_MOBS and REMOVE_ITEMS config
 * flags. init sweeps every loaded world once. onCreatureSpawn, as a registered listener, removes
 * each creature as it spawns while NO_MOBS is set.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class EntityHandler implements Listener {

	SGCore plugin;

	public EntityHandler(SGCore instance) {
		plugin = instance;

	}

	public void init() {

		if (plugin.getConfig().getBoolean("NO_MOBS")) {

			for (World world : plugin.getServer().getWorlds()) {

				// Removes everything except players and dropped items, which also includes
				// entities that are not creatures.
				for (Entity e : world.getEntities()) {
					if (e.getType() != EntityType.PLAYER
							&& e.getType() != EntityType.DROPPED_ITEM) {
						e.remove();
					}
				}
			}

		}

		if (plugin.getConfig().getBoolean("REMOVE_ITEMS")) {

			for (World world : plugin.getServer().getWorlds()) {

				for (Entity e : world.getEntities()) {
					// Dropped items are removed only while the game has not started.
					if (e.getType() == EntityType.DROPPED_ITEM) {
						if (!e.getType().equals(EntityType.ARROW)
								&& !plugin.getGame().getStarted()) {
							e.remove();
						}
					}
				}
			}

		}

	}

	/**
	 * Runs at HIGHEST priority, after lower-priority listeners have handled the spawn; the entity
	 * is removed rather than the event being cancelled.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCreatureSpawn(CreatureSpawnEvent event) {

		if (plugin.getConfig().getBoolean("NO_MOBS")) {
			event.getEntity().remove();
		}

	}

}
