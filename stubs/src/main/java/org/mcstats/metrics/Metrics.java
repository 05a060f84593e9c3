// Stand-in for the mcstats metrics client: it sends nothing, and start() reports that it did not start.
package org.mcstats.metrics;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

	/**
	 * Empty here; the real client loads its config file and may throw.
	 */
	public Metrics(Plugin plugin) throws IOException {
	}

	public boolean start() {
		return false;
	}
}
