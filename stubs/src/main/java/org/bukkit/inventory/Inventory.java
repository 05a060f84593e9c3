// Stand-in for the Bukkit server API: slots of item stacks.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

	private final ItemStack[] slots;
	private final InventoryHolder holder;

	public Inventory(int size, InventoryHolder holder) {
		this.slots = new ItemStack[size];
		this.holder = holder;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	/** A copy of the slots; an empty slot is null. */
	public ItemStack[] getContents() {
		return slots.clone();
	}

	/** Fills the slots from the start; the rest are emptied. */
	public void setContents(ItemStack[] items) {
		Arrays.fill(slots, null);
		System.arraycopy(items, 0, slots, 0, Math.min(items.length, slots.length));
	}

	/** Puts each stack in the first empty slot; what does not fit is left out. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] == null) {
					slots[i] = item;
					break;
				}
			}
		}
	}

	/** Empties every slot holding a stack like this one. */
	public void remove(ItemStack item) {
		for (int i = 0; i < slots.length; i++) {
			if (item.equals(slots[i])) {
				slots[i] = null;
			}
		}
	}
}
