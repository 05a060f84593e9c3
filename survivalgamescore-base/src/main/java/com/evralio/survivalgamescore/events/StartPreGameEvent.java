/*
 * Cancellable Bukkit event fired before the pregame countdown, carrying its length in seconds and
 * the world time to set. Game reads both back after the call, so a listener can change them or
 * cancel the pregame.
 */
package com.evralio.survivalgamescore.events;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class StartPreGameEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    /**
     * False by default, so the pregame goes ahead unless a listener cancels it.
     */
    private boolean cancelled;
    private Integer worldTime;
    private Integer time;

    public StartPreGameEvent(Integer time, Integer worldTime) {
        this.setTime(time);
        this.setWorldTime(worldTime);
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

    public Integer getWorldTime() {
        return worldTime;
    }

    public void setWorldTime(Integer worldTime) {
        this.worldTime = worldTime;
    }

}
