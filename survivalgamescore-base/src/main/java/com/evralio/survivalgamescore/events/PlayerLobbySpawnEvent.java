/*
 * Passes the lobby spawn, armour and items for one player to listeners, who may replace any of
 * them. The event is not Cancellable, so a listener can reshape the spawn but cannot stop it.
 * Values are read back from the same mutable fields once the event has been handled.
 */
package com.evralio.survivalgamescore.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Fired when a player is sent to the lobby spawn; listeners may change the spawn, the armour and the
 * items.
 */
public class PlayerLobbySpawnEvent extends Event {
    /**
     * There is one HandlerList for all instances, reached through the static getHandlerList that
     * each event class must declare.
     */
    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private Location location;
    private ItemStack[] armorContents;
    /**
     * Kept by reference. EventsTest sets this to a single bread stack and finds bread in the
     * joined player's first inventory slot.
     */
    private ItemStack[] items;

    public PlayerLobbySpawnEvent(Player player, Location location, ItemStack[] armorContents, ItemStack[] items) {
        this.setPlayer(player);
        this.setLocation(location);
        this.setArmorContents(armorContents);
        this.setItems(items);
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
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

    public ItemStack[] getArmorContents() {
        return armorContents;
    }

    public void setArmorContents(ItemStack[] armorContents) {
        this.armorContents = armorContents;
    }

    public ItemStack[] getItems() {
        return items;
    }

    public void setItems(ItemStack[] items) {
        this.items = items;
    }

}
