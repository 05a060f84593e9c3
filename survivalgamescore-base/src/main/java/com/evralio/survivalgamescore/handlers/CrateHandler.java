/*
 * Fills a chest with random loot the first time it is opened and remembers what it held so that it
 * can be put back later. addItemsToCrate empties the inventory and keeps its gold blocks in
 * openedCrates, keyed by location. It uses those gold blocks to pick a tier section of the crates
 * config, rolls items from that tier, and lets listeners of AddItemsToCrateEvent change or cancel
 * the list before it is added. restoreCrates and restoreCrate empty the chests, put the saved gold
 * blocks back and then clear or remove the matching entries.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;
import com.evralio.survivalgamescore.events.AddItemsToCrateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CrateHandler {

	SGCore plugin;

	public CrateHandler(SGCore instance) {
		plugin = instance;

	}

	/**
	 * Maps each opened crate's location to the gold-block stacks it held before filling; an
	 * entry's presence marks the crate as already filled.
	 */
	private HashMap<Location, List<ItemStack>> openedCrates = new HashMap<Location, List<ItemStack>>();

	public void addItemsToCrate(Inventory inventory, Location location) {

		// A crate already in the map is left alone, so reopening a chest does not reroll its loot.
		if (plugin.getCrateHandler().getOpenedCrates().containsKey(location)) {
			return;
		}

		List<ItemStack> goldBlocks = new ArrayList<ItemStack>();

		int tierNumber = 1;

		// Every gold block beyond the first raises the crate tier by one
		for (ItemStack item : inventory.getContents()) {
			if (item != null) {
				if (item.getType().equals(Material.GOLD_BLOCK)) {
					goldBlocks.add(item);
					// Example: a single stack of 3 gold blocks adds 2, giving TIER3; two stacks of
					// one block each add nothing and stay at TIER1.
					int amount = item.getAmount() - 1;
					tierNumber += amount;
				}
				// Every non-empty stack is removed, gold included, so the crate starts empty; the
				// gold survives only in the openedCrates list.
				inventory.remove(item);
			}

		}

		getOpenedCrates().put(location, goldBlocks);

		String tier = "TIER" + tierNumber;

		Random random = new Random();

		int maxInCrate = plugin.getConfigHandler().getCratesConfig()
				.getInt("MAX_AMOUNT_IN_CRATE");
		if (maxInCrate <= 0) {
			maxInCrate = 10;
		}

		int minInCrate = plugin.getConfigHandler().getCratesConfig()
				.getInt("MIN_AMOUNT_IN_CRATE");
		if (minInCrate <= 0) {
			minInCrate = 2;
		}

		// Draws from minInCrate up to maxInCrate minus one. With the defaults 2 and 10, nextInt(8)
		// gives 0 to 7, so 2 to 9 items. The maximum must be greater than the minimum, because
		// nextInt throws on a bound of zero or less.
		int drawnAmount = random.nextInt(maxInCrate - minInCrate) + minInCrate;

		int itemsLeft = drawnAmount;

		List<ItemStack> items = new ArrayList<ItemStack>();

		// A tier with no section in the crates config, such as TIER5 when only three tiers exist,
		// falls back to TIER1.
		if (plugin.getConfigHandler().getCratesConfig()
				.getConfigurationSection(tier) == null) {
			tier = "TIER1";
		}

		// Rolls over the tier at most the drawn amount of times, until that many items are picked
		for (int passes = drawnAmount; passes > 0 && itemsLeft > 0; passes--) {

			// Each pass walks every item of the tier once, so a single pass can pick several
			// items. The loop stops early once itemsLeft reaches zero, and after too few lucky
			// rolls the crate can end with fewer than drawnAmount items.
			for (String item : plugin.getConfigHandler().getCratesConfig()
					.getConfigurationSection(tier).getKeys(false)) {

				int maxamount = plugin
						.getConfigHandler()
						.getCratesConfig()
						.getInt(tier + "." + item + ".MAX_AMOUNT");
				int itemamount = maxamount;

				// With MAX_AMOUNT 5 the stack size is 1 to 4; a value of 1 or less is used as it
				// stands.
				if (maxamount > 1) {
					itemamount = random.nextInt(maxamount - 1) + 1;
				}

				double roll = random.nextDouble();
				double itemChance = plugin.getConfigHandler().getCratesConfig()
						.getDouble(tier + "." + item + ".CHANCE") / 100;

				if (itemsLeft > 0 && roll <= itemChance) {
					itemsLeft -= 1;

					String itemId = plugin.getConfigHandler().getCratesConfig()
							.getString(tier + "." + item + ".ITEM_ID");

					ItemStack itemstack;
					// ITEM_ID is a numeric id, optionally followed by ':' and a data value as in
					// "5:2"; a DURABILITY entry, when present, overrides that data value.
					String[] idParts = itemId.split(":");
					if (idParts.length == 1) {
						itemstack = new ItemStack(Integer.parseInt(idParts[0]),
								itemamount);
						if (plugin.getConfigHandler()
								.getCratesConfig()
								.getString(tier + "." + item + ".DURABILITY") != null) {
							itemstack
									.setDurability(Short
											.parseShort(plugin
													.getConfigHandler()
													.getCratesConfig()
													.getString(
															tier + "." + item
																	+ ".DURABILITY")));
						}
					} else if (idParts.length == 2) {

						itemstack = new ItemStack(Integer.parseInt(idParts[0]),
								itemamount, Short.parseShort(idParts[1]));
						if (plugin.getConfigHandler()
								.getCratesConfig()
								.getString(tier + "." + item + ".DURABILITY") != null) {
							itemstack
									.setDurability(Short
											.parseShort(plugin
													.getConfigHandler()
													.getCratesConfig()
													.getString(
															tier + "." + item
																	+ ".DURABILITY")));
						}
					} else {
						// Any other shape ends the method, leaving the crate emptied and recorded,
						// with no loot added and no event fired.
						plugin.getDebugLogger().debugLog(
								"Invalid item ID in item " + item);
						return;
					}

					items.add(itemstack);
				}

			}

		}

		// Listeners receive the rolled list and the inventory; whatever remains in e.getItems() is
		// what ends up in the chest.
		AddItemsToCrateEvent e = new AddItemsToCrateEvent(items, inventory);
		plugin.getServer().getPluginManager().callEvent(e);
		if (!e.isCancelled()) {

			for (ItemStack item : e.getItems()) {
				inventory.addItem(item);
			}

		} else {
			return;
		}

	}

	/**
	 * Puts the saved gold blocks back into every recorded chest or double chest, then forgets all
	 * crates so that the next opening refills them. Recorded locations that no longer hold a chest
	 * are simply dropped by the final clear.
	 */
	public void restoreCrates() {

		for (Location location : getOpenedCrates().keySet()) {

			Block block = location.getBlock();
			if (block.getState() instanceof Chest) {
				Chest chest = (Chest) block.getState();
				Inventory inv = chest.getInventory();
				for (ItemStack item : inv.getContents()) {
					if (item != null) {
						inv.remove(item);
						plugin.getDebugLogger().debugLog(
								"Removing " + item + " from " + inv);
					}
				}

				for (ItemStack item : getOpenedCrates().get(location)) {
					inv.addItem(item);
					plugin.getDebugLogger().debugLog(
							"Adding " + item + " to " + inv);
				}
			} else if (block.getState() instanceof DoubleChest) {
				DoubleChest chest = (DoubleChest) block.getState();
				Inventory inv = chest.getInventory();
				for (ItemStack item : inv.getContents()) {
					if (item != null) {
						inv.remove(item);
						plugin.getDebugLogger().debugLog(
								"Removing " + item + " from " + inv);
					}
				}

				for (ItemStack item : getOpenedCrates().get(location)) {
					inv.addItem(item);
					plugin.getDebugLogger().debugLog(
							"Adding " + item + " to " + inv);
				}
			}

		}

		getOpenedCrates().clear();
	}

	/**
	 * Restores one crate, and only when the block is a single chest. The location must be in
	 * openedCrates, because its saved list is iterated without a null check.
	 */
	public void restoreCrate(Location location) {

		Block block = location.getBlock();
		if (block.getState() instanceof Chest) {
			Chest chest = (Chest) block.getState();
			Inventory inventory = chest.getInventory();

			for (ItemStack item : inventory.getContents()) {
				if (item != null) {
					inventory.remove(item);
				}
			}

			for (ItemStack item : getOpenedCrates().get(location)) {
				inventory.addItem(item);
			}

			getOpenedCrates().remove(location);

		} else {
			return;
		}

	}

	public HashMap<Location, List<ItemStack>> getOpenedCrates() {
		return openedCrates;
	}

	public void setOpenedCrates(HashMap<Location, List<ItemStack>> openedCrates) {
		this.openedCrates = openedCrates;
	}

}
