package com.evralio.survivalgamescore.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

/**
 * Fired when a player opens a crate during the game; cancel to keep it closed, or ask for a restore
 * to give the crate its gold blocks back instead of filling it.
 */
public class OpenCrateEvent extends Event implements Cancellable {
    /**
     * One list is shared by every instance. Bukkit reaches it through the static getHandlerList.
     */
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private Player player;
    /**
     * This is the inventory of the crate being opened.
     */
    private Inventory inventory;
    /**
     * This starts false and is separate from cancelled, so a listener may set both.
     */
    private boolean restore;

    public OpenCrateEvent(Player player, Inventory inventory) {
        this.setPlayer(player);
        this.setInventory(inventory);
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

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public boolean isRestore() {
        return restore;
    }

    public void setRestore(boolean restore) {
        this.restore = restore;
    }

}
