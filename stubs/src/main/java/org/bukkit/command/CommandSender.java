// Stand-in for the Bukkit server API: who runs a command: a player or the console.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {

	void sendMessage(String message);

	String getName();

	boolean isOp();

	/** A permission defaults to operators. */
	default boolean hasPermission(Permission permission) {
		// Ignores the permission's own default, which Bukkit honours.
		return isOp();
	}
}
