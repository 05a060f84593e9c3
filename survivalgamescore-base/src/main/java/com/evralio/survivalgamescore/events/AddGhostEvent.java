package com.evralio.survivalgamescore.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before a dead player becomes a ghost; listeners may change the ghost spawn he is sent to, or
 * cancel to leave him as he is.
 */
public class AddGhostEvent extends Event implements Cancellable {
    /**
     * One list is shared by every instance. Bukkit finds it through the static getHandlerList,
     * which each event class must declare.
     */
    private static final HandlerList handlers = new HandlerList();
    /**
     * This starts false, so the ghost is made unless a listener cancels.
     */
    private boolean cancelled;
    private Player player;
    /**
     * This is the ghost spawn. The last value a listener sets is the one kept.
     */
    private Location location;

    public AddGhostEvent(Player player, Location location) {
        this.setPlayer(player);
        this.setLocation(location);
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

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
