/*
 * Each time a client pings the server list, sets the message of the day to the current game state
 * text. Any '&' colour codes in that text are turned into chat colours.
 */
package com.evralio.survivalgamescore.listeners;

import com.evralio.survivalgamescore.SGCore;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class GameStateListener implements Listener 
{
	SGCore plugin;
	public GameStateListener(SGCore plugin)
	{
		this.plugin = plugin;
	}
	
	@EventHandler
	public void serverListPing(ServerListPingEvent event)
	{
		event.setMotd(ChatColor.translateAlternateColorCodes('&', plugin.getGameState().getGameState()));
	}

}
