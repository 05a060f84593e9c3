// Stand-in for the Bukkit server API: two chests side by side, with one inventory. The stand-in's worlds make none.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class DoubleChest implements InventoryHolder {

	private final Chest left;

	public DoubleChest(Chest left) {
		this.left = left;
	}

	public Inventory getInventory() {
		// Only the left chest's inventory; Bukkit's joins both halves.
		return left.getInventory();
	}

	public Location getLocation() {
		return left.getLocation();
	}
}
