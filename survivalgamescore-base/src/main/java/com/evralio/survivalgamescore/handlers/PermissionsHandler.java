/*
 * Declares the plugin's admin, vote and debuguser permission nodes as public fields and registers
 * all three with the server's plugin manager when registerPermissions runs.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;

import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;

public class PermissionsHandler {
	
	SGCore plugin;
	public PermissionsHandler(SGCore p){
		plugin=p;
	}	
	
	public Permission admin = new Permission("sgrv.admin");
	public Permission vote = new Permission("sgrv.vote");
	public Permission debuguser = new Permission("sgrv.debuguser");
	
	public void registerPermissions(){
		PluginManager pm = plugin.getServer().getPluginManager();
		pm.addPermission(admin);
		pm.addPermission(vote);
		pm.addPermission(debuguser);
	}

}
