/*
 * Lets listeners see, replace or cancel the wall check applied to one moving player during the
 * deathmatch. The player and the centre sit in mutable fields that the firing code reads back
 * after the handlers have run.
 */
package com.evralio.survivalgamescore.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player moves during the deathmatch; listeners may change the player and the
 * centre, or cancel to let him past the wall.
 */
public class PlayerTouchDeathmatchWallEvent extends Event implements Cancellable {
    /**
     * There is one HandlerList for all instances, reached through the static getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private Player player;
    private Location center;

    public PlayerTouchDeathmatchWallEvent(Player player, Location center) {
        this.setPlayer(player);
        this.setCenter(center);
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * EventsTest cancels this and moves Alex to z 40, well past the wall, and Alex's z coordinate
     * stays at 40.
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

    public Location getCenter() {
        return center;
    }

    public void setCenter(Location center) {
        this.center = center;
    }

}
