// Stand-in for the Bukkit server API: the handler list that each event class declares. The
// stand-in's plugin manager keeps the handlers itself, so this holds nothing.
package org.bukkit.event;

public class HandlerList {
}
