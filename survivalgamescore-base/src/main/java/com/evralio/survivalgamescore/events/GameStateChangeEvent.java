/*
 * Bukkit event carrying a game state name as a string. The static handler list is shared by all
 * instances, as Bukkit requires for getHandlerList.
 */
package com.evralio.survivalgamescore.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GameStateChangeEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private String gameState;

    public GameStateChangeEvent(String gameState) {
        this.gameState = gameState;
    }

    public String getGameState() {
        return this.gameState;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

}
