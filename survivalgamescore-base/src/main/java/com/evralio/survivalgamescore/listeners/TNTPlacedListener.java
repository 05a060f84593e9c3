/*
 * During a started game, re-checks block placement against PLACEABLE_BLOCKS. When
 * GAME.AUTO_PRIMED_TNT is on, each allowed TNT block is replaced with a primed TNT entity.
 */
package com.evralio.survivalgamescore.listeners;

import com.evralio.survivalgamescore.SGCore;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class TNTPlacedListener implements Listener 
{
	SGCore plugin;
	public TNTPlacedListener(SGCore plugin)
	{
		this.plugin = plugin;
	}
	/**
	 * HIGH priority runs after the normal-priority handlers, so this sees earlier cancellations.
	 */
	@EventHandler (priority = EventPriority.HIGH)
	public void onBlockPlace(BlockPlaceEvent event)
	{
		if(!plugin.getEnabled())
			return;
		// Before the game starts, this handler leaves placements untouched.
		if(plugin.getGame().getStarted())
		{
			// This repeats the PLACEABLE_BLOCKS rule; a cancelled placement primes no TNT below.
			int count = 0;
			for(String item : plugin.getConfig().getStringList("PLACEABLE_BLOCKS"))
			{
				if(Integer.parseInt(item) == event.getBlock().getType().getId())
					count++;
			}
			if(count == 0)
				event.setCancelled(true);
			
			if(!event.isCancelled() && plugin.getConfig().getBoolean("GAME.AUTO_PRIMED_TNT")
					&& event.getBlock().getType().equals(Material.TNT))
			{
				Block block = event.getBlock();
				// The placed block is cleared to air, and a primed TNT entity is spawned one block
				// above the block's location, so the placed TNT turns straight into a lit charge.
				block.setType(Material.AIR);
				block.getWorld().spawn(block.getLocation().add(0,1,0), TNTPrimed.class);
			}
		}
	}
}
