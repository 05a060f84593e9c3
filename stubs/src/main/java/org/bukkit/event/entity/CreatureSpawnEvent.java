// Stand-in for the Bukkit server API: a creature spawns.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class CreatureSpawnEvent extends EntityEvent {

	public CreatureSpawnEvent(Entity entity) {
		super(entity);
	}
}
