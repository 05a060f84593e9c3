// Stand-in for the Bukkit server API: the state of a block.
package org.bukkit.block;

import org.bukkit.Location;

public interface BlockState {

	Location getLocation();
}
