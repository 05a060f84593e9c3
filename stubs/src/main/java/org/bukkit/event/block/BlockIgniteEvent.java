// Stand-in for the Bukkit server API: fire starts at a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockIgniteEvent extends BlockEvent implements Cancellable {

	/**
	 * Has fewer causes than Bukkit's IgniteCause, which also has ARROW.
	 */
	public enum IgniteCause {
		LAVA, FLINT_AND_STEEL, SPREAD, LIGHTNING, FIREBALL, EXPLOSION
	}

	private final IgniteCause cause;
	private boolean cancelled;

	public BlockIgniteEvent(Block block, IgniteCause cause) {
		super(block);
		this.cause = cause;
	}

	public IgniteCause getCause() {
		return cause;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
