/*
 * Lets listeners veto a player's departure through the Cancellable flag, with the player held in a
 * mutable field.
 */
package com.evralio.survivalgamescore.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player leaves the game; cancel to keep him in every list.
 */
public class PlayerLeaveEvent extends Event implements Cancellable {
    /**
     * There is one HandlerList for all instances, reached through the static getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private Player player;

    public PlayerLeaveEvent(Player player) {
        this.setPlayer(player);
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * In EventsTest, cancelling this when Bea quits leaves both Alex and Bea in the lobby list, a
     * size of 2.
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

}
