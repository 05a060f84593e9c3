// Stand-in for the Bukkit server API: the kinds of entities.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, DROPPED_ITEM, ARROW, FIREWORK, PRIMED_TNT, ZOMBIE, SKELETON, CREEPER, SPIDER, PIG, COW, SHEEP, CHICKEN
}
