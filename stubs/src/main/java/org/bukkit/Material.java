// Stand-in for the Bukkit server API: the kinds of blocks and items, with their legacy numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), LEAVES(18), WEB(30), GOLD_BLOCK(41), TNT(46), CHEST(54), DIAMOND_BLOCK(57), WORKBENCH(58),
	APPLE(260), ARROW(262), IRON_SWORD(267), WOOD_SWORD(268), BREAD(297), IRON_CHESTPLATE(307), GOLDEN_APPLE(322);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** The material with that legacy id, or null. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
