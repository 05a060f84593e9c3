// Stand-in for the Bukkit server API: what holds an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {

	Inventory getInventory();
}
