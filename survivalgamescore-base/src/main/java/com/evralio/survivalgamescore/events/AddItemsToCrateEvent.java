/*
 * Carries the loot rolled for one crate together with that crate's inventory to listeners. Every
 * value sits in a plain mutable field, so whatever a listener sets is what the firing code reads
 * back once the event returns. EventsTest cancels it and sees the chest stay empty.
 */
package com.evralio.survivalgamescore.events;

import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Fired with the loot rolled for a crate before it goes in; listeners may change the items, or cancel
 * to leave the crate empty.
 */
public class AddItemsToCrateEvent extends Event implements Cancellable {
    /**
     * There is one HandlerList for every instance, and Bukkit finds it through the static
     * getHandlerList that each event class must declare.
     */
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    /**
     * The list passed in is kept as is, not copied, so a listener may edit it in place or swap it
     * with setItems.
     */
    private List<ItemStack> items;
    private Inventory inventory;

    public AddItemsToCrateEvent(List<ItemStack> items, Inventory inventory) {
        this.setItems(items);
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

    public List<ItemStack> getItems() {
        return items;
    }

    public void setItems(List<ItemStack> items) {
        this.items = items;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

}
