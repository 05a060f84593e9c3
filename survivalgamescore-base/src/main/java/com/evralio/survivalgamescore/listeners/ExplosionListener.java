/*
 * While the plugin is enabled, empties each explosion's block list so that blasts break no blocks.
 * The explosion itself still happens.
 */
package com.evralio.survivalgamescore.listeners;

import com.evralio.survivalgamescore.SGCore;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public class ExplosionListener implements Listener
{
	SGCore plugin;
	public ExplosionListener(SGCore plugin)
	{
		this.plugin = plugin;
	}
	@EventHandler
	public void onEntityExplode(EntityExplodeEvent event)
	{
		if(!plugin.getEnabled())
			return;
		event.blockList().clear();
	}
}
