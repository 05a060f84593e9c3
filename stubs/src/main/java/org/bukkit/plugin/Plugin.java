// Stand-in for the Bukkit server API: a plug-in, as other code names it.
package org.bukkit.plugin;

public interface Plugin {

	String getName();
}
