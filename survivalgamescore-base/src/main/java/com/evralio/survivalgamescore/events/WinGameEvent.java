/*
 * Lets listeners act on the last player alive before the win is awarded. Two flags are independent
 * of each other: cancelled stops the win itself, while firworksCancelled only suppresses the
 * fireworks.
 */
package com.evralio.survivalgamescore.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired for the last player alive before he is made the winner; cancel to give him no win, or cancel
 * only the fireworks.
 */
public class WinGameEvent extends Event implements Cancellable {
    /**
     * There is one HandlerList for all instances, reached through the static getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private Player player;
    /**
     * This flag is separate from cancelled. In EventsTest, setting only this flag still prints
     * "Alex won the game!" but no FIREWORK entity appears.
     */
    private boolean firworksCancelled;

    public WinGameEvent(Player player) {
        this.setPlayer(player);
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * In EventsTest, cancelling leaves the winner null, yet "Server restarting in" is still
     * printed, so the end-of-game shutdown goes ahead.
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

    public boolean isFirworksCancelled() {
        return firworksCancelled;
    }

    public void setFirworksCancelled(boolean firworksCancelled) {
        this.firworksCancelled = firworksCancelled;
    }

}
