/*
 * Sends debug messages, gated by the config's DEBUG flag, to standard output and to online players
 * with the admin or debuguser permission.
 */
package com.evralio.survivalgamescore.utils;

import com.evralio.survivalgamescore.SGCore;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class DebugLogger {

	SGCore plugin;

	public DebugLogger(SGCore plugin) {
		this.plugin = plugin;
	}

	public void debugLog(String message) {
		if (!this.plugin.getConfig().getBoolean("DEBUG"))
			return;
		System.out.println("[SGCore_DEBUG] " + message);
		sendMessageToDebugPlayers(message);
	}

	private void sendMessageToDebugPlayers(String message) {
		// A player holding both permissions still gets the message once, since the two checks are
		// joined by a single or.
		for (Player player : plugin.getServer().getOnlinePlayers())
			if (player.hasPermission(plugin.getPerms().admin)
					|| player.hasPermission(plugin.getPerms().debuguser))
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&7[&cSGCore_DEBUG&7]&f &c" + message));
	}

}
