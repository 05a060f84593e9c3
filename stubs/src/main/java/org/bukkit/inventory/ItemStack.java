// Stand-in for the Bukkit server API: a stack of items of one material.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;

public class ItemStack {

	private final Material type;
	/**
	 * Final, with no setAmount, unlike Bukkit's ItemStack, whose amount can change.
	 */
	private final int amount;
	private short durability;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	/** By legacy id; an unknown id throws. */
	public ItemStack(int id, int amount) {
		this(id, amount, (short) 0);
	}

	public ItemStack(int id, int amount, short durability) {
		this(Objects.requireNonNull(Material.getMaterial(id), "unknown item id " + id), amount);
		this.durability = durability;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemStack)) {
			return false;
		}
		ItemStack i = (ItemStack) o;
		return type == i.type && amount == i.amount && durability == i.durability;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability);
	}

	@Override
	public String toString() {
		return type + " x " + amount;
	}
}
