/*
 * Shuts the server down after a delay that can be configured. It fires a ShutdownEvent that can be
 * cancelled, broadcasts a notice, then schedules a task that kicks every online player and stops
 * the server.
 */
package com.evralio.survivalgamescore;

import com.evralio.survivalgamescore.events.ShutdownEvent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ServerController {
	SGCore plugin;

	public ServerController(SGCore plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Starts at 10; shutdown() overwrites it whenever the config value is nonzero.
	 */
	private int shutdownTime = 10;
	
	public void shutdown() {
		// getInt returns 0 for a missing key, so both a missing key and 0 keep the current value,
		// which is 10 at first.
		if(plugin.getConfig().getInt("BROADCASTS.SHUTDOWN_TIME") != 0) {
			shutdownTime = plugin.getConfig().getInt("BROADCASTS.SHUTDOWN_TIME");
		}
        
        ShutdownEvent e = new ShutdownEvent(shutdownTime);
        plugin.getServer().getPluginManager().callEvent(e);
        // If a listener cancels the event, nothing is broadcast or scheduled.
        if(e.isCancelled()){
            return;
        }
        plugin.getBroadcaster().broadcastMessage(plugin.getMessage().getShuttingdown(e.getTime()));
        //Kick everyone and stop the server once the delay has passed
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            
            @Override
            public void run() {
                // The delay is taken from the event's time at 20 ticks per unit, so a time of 10
                // gives 200 ticks.
                for(Player player : plugin.getServer().getOnlinePlayers()){
                    player.kickPlayer(ChatColor.translateAlternateColorCodes('&', plugin.getMessage().getKickMessage()));
                }
                plugin.getServer().shutdown();
            }
        }, (e.getTime().intValue() * 20L));

	}

	public int getShutdownTime() {
		return shutdownTime;
	}

	public void setShutdownTime(int shutdownTime) {
		this.shutdownTime = shutdownTime;
	}

}
