/*
 * Passes a late joiner and the spawn they are about to be sent to through listeners. A listener
 * may replace the location, or set the cancelled flag, and the firing code reads both back after
 * handling.
 */
package com.evralio.survivalgamescore.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player joins during the game as a spectator; listeners may change the spawn he is sent
 * to, or cancel.
 */
public class SpectatorJoinEvent extends Event implements Cancellable {
    /**
     * There is one HandlerList for all instances, which Bukkit reaches through the static
     * getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private Player player;
    private Location location;

    public SpectatorJoinEvent(Player player, Location location) {
        this.setPlayer(player);
        this.setLocation(location);
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * When cancelled in EventsTest, Dan joins but the spectator list stays empty and no "Dan -> "
     * teleport line is printed.
     */
    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

}
