/*
 * Passes the deathmatch length in seconds through listeners, who may change it or cancel the
 * deathmatch.
 */
package com.evralio.survivalgamescore.events;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when the deathmatch starts; listeners may change its length in seconds, or cancel it.
 */
public class StartDeathmatchEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    /**
     * This is a boxed Integer, so setTime accepts null as well as a number.
     */
    private Integer time;

    public StartDeathmatchEvent(Integer time) {
        this.setTime(time);
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * EventsTest cancels this and, 18 seconds into the game, finds no deathmatch flag and no
     * "Deathmatch started!" message.
     */
    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

}
