// Stand-in for the Bukkit server API: a firework's effects and power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta {

	private final List<FireworkEffect> effects = new ArrayList<>();
	private int power;

	public void addEffects(FireworkEffect... effects) {
		this.effects.addAll(Arrays.asList(effects));
	}

	/**
	 * There is no range check here; Bukkit rejects a negative power.
	 */
	public void setPower(int power) {
		this.power = power;
	}
}
