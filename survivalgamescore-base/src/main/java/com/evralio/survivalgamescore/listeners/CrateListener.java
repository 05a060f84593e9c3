/*
 * Turns the opening of a chest or double chest during a started game into a crate action. Each
 * opening fires an OpenCrateEvent so other listeners can veto it or mark it as a restore. The
 * listener then asks the crate handler to restore the crate at the chest's location, or to add
 * items to the opened inventory.
 */
package com.evralio.survivalgamescore.listeners;

import com.evralio.survivalgamescore.SGCore;
import com.evralio.survivalgamescore.events.OpenCrateEvent;

import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;

public class CrateListener implements Listener 
{
	SGCore plugin;
	public CrateListener(SGCore plugin)
	{
		this.plugin = plugin;
	}
	@EventHandler
	public void onInventoryOpenEvent(InventoryOpenEvent event)
	{
		// Outside a started game, chests open as plain containers and the crate handler is never
		// called.
		if(!this.plugin.getGame().getStarted())
			return;
		if(event.getInventory().getHolder() instanceof Chest)
		{
			Chest chest = (Chest) event.getInventory().getHolder();
			Location location = chest.getLocation();
			OpenCrateEvent e = new OpenCrateEvent((Player)event.getPlayer(), event.getInventory());
			plugin.getServer().getPluginManager().callEvent(e);
			// A veto on the custom event also cancels the real inventory opening, so the player
			// never sees the contents.
			if(e.isCancelled())
			{
				event.setCancelled(true);
				return;
			}
			if(e.isRestore())
				plugin.getCrateHandler().restoreCrate(location);
			else
				plugin.getCrateHandler().addItemsToCrate(event.getInventory(), location);
		}
		else if(event.getInventory().getHolder() instanceof DoubleChest)
		{
			DoubleChest chest = (DoubleChest)event.getInventory().getHolder();
			// This branch repeats the single chest steps. The location handed to the crate handler
			// comes from the DoubleChest holder.
			Location location = chest.getLocation();
			OpenCrateEvent e = new OpenCrateEvent((Player)event.getPlayer(), event.getInventory());
			plugin.getServer().getPluginManager().callEvent(e);
			if(e.isCancelled())
			{
				event.setCancelled(true);
				return;
			}
			if(e.isRestore())
				plugin.getCrateHandler().restoreCrate(location);
			else
				plugin.getCrateHandler().addItemsToCrate(event.getInventory(), location);
		}
	}
}
