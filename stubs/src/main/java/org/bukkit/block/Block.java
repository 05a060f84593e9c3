// Stand-in for the Bukkit server API: a block of a world; a chest block keeps its inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private Chest chest;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		chest = type == Material.CHEST ? new ChestState() : null;
	}

	/** A chest block's state is its Chest; any other block's is a plain state. */
	public BlockState getState() {
		return chest != null ? chest : this::getLocation;
	}

	private class ChestState implements Chest {

		private final Inventory inventory = new Inventory(27, this);

		public Inventory getInventory() {
			return inventory;
		}

		public Location getLocation() {
			return Block.this.getLocation();
		}
	}
}
