// Stand-in for the Bukkit server API: lit TNT.
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {

	public TNTPrimed(Location location) {
		super(EntityType.PRIMED_TNT, location);
	}
}
