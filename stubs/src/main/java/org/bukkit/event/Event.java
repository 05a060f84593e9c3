// Stand-in for the Bukkit server API: the base of every event.
package org.bukkit.event;

public abstract class Event {

	public String getEventName() {
		return getClass().getSimpleName();
	}
}
