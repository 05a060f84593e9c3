// Stand-in for the Bukkit server API: a sound played to players.
package org.bukkit;

public enum Sound {
	ANVIL_LAND, CHICKEN_EGG_POP, LEVEL_UP, NOTE_STICKS
}
