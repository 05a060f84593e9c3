/*
 * Stops fire from spreading between blocks. It also stops lightning from igniting blocks when the
 * GAME.LIGHTNING config flag is true. Other ignition causes go through unchanged.
 */
package com.evralio.survivalgamescore.listeners;

import com.evralio.survivalgamescore.SGCore;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockIgniteEvent;

public class FirespreadListener implements Listener 
{
	SGCore plugin;
	public FirespreadListener(SGCore plugin)
	{
		this.plugin = plugin;
	}
	@EventHandler
	public void onBlockIgnite(BlockIgniteEvent event)
	{
		if(event.getCause().equals(BlockIgniteEvent.IgniteCause.SPREAD))
			event.setCancelled(true);
		else if(event.getCause().equals(BlockIgniteEvent.IgniteCause.LIGHTNING) && plugin.getConfig().getBoolean("GAME.LIGHTNING"))
		{
			event.setCancelled(true);
		}
	}
}
