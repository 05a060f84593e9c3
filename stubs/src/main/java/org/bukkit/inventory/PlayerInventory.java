// Stand-in for the Bukkit server API: a player's inventory, with four armour slots.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {

	private ItemStack[] armor = new ItemStack[4];

	public PlayerInventory(Player player) {
		super(36, player);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		armor = new ItemStack[4];
		System.arraycopy(items, 0, armor, 0, Math.min(items.length, 4));
	}
}
