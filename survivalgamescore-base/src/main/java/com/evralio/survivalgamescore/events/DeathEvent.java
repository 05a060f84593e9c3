package com.evralio.survivalgamescore.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player dies during the game; listeners may replace the player and the killer, or cancel
 * the whole death handling. The killer is null when no player killed him.
 */
public class DeathEvent extends Event implements Cancellable {
    /**
     * One list is shared by every instance. Bukkit reaches it through the static getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    /**
     * This starts false, so the death is handled unless a listener cancels.
     */
    private boolean cancelled;
    private Player player;
    /**
     * This may be null, so listeners must check it before use.
     */
    private Player killer;

    public DeathEvent(Player player, Player killer) {
        this.setPlayer(player);
        this.setKiller(killer);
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

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

}
