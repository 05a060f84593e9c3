/*
 * Spawns a firework entity at a location and gives it one flickering, trailing effect in the given
 * colours and shape.
 */
package com.evralio.survivalgamescore.utils;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class Extras {

	public void firework(Location location, Color[] colors,
			FireworkEffect.Type type, double power) {

		Firework fw = (Firework) location.getWorld().spawnEntity(location,
				EntityType.FIREWORK);
		FireworkMeta fwmeta = fw.getFireworkMeta();
		FireworkEffect.Builder builder = FireworkEffect.builder();
		builder.withTrail();
		builder.withFlicker();
		for (Color color : colors)
			builder.withColor(color);
		builder.with(type);
		fwmeta.addEffects(builder.build());
		// The cast drops any fractional part, so a power of 1.9 becomes 1; power sets how long the
		// rocket flies before bursting.
		fwmeta.setPower((int) power);
		fw.setFireworkMeta(fwmeta);

	}

}
