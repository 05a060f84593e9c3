// Stand-in for the Bukkit server API: a chest block, which holds an inventory.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {
}
