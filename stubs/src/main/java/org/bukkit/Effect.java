// Stand-in for the Bukkit server API: a visual effect played in a world.
package org.bukkit;

public enum Effect {
	STEP_SOUND
}
