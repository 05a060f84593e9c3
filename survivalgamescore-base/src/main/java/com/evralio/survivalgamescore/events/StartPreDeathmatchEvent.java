package com.evralio.survivalgamescore.events;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when the players are sent back to their spawns before the deathmatch; listeners may change
 * the game time left, or cancel.
 */
public class StartPreDeathmatchEvent extends Event implements Cancellable {
    /**
     * One list is shared by every instance. Bukkit reaches it through the static getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    /**
     * This is a boxed Integer holding the game time left, so unlike an int it can be set to null.
     */
    private Integer time;

    public StartPreDeathmatchEvent(Integer time) {
        this.setTime(time);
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

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

}
