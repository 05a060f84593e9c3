/*
 * Holds the game-state text shown to players and derives it from the game and lobby flags. The
 * no-argument setGameState picks a lang.yml string, fires a GameStateChangeEvent with it and then
 * stores it. The one-argument form stores the given text and logs it without firing the event.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;
import com.evralio.survivalgamescore.events.GameStateChangeEvent;

public class GameStateHandler {

	SGCore plugin;

	public GameStateHandler(SGCore instance) {
		plugin = instance;

	}

	private String gameState;

	public String getGameState() {
		return gameState;
	}

	public void setGameState(String gameState) {
		this.gameState = gameState;
		plugin.getDebugLogger().debugLog("Game state changed to: " + gameState);
	}

	public void setGameState() {
		// Fallback text used when no flag matches or the matching lang.yml key is missing.
		String state = "&cPlease fix the GameState in lang.yml or the lobby isn't enabling.";

		// Flags are checked from the latest phase back, so deathmatch wins over started and
		// pregame if several are set at once.
		if (plugin.getGame().getDeathmatch()) {
			if (plugin.getConfigHandler().getLangConfig()
					.getString("GAMESTATE.DEATHMATCH") != null) {
				state = plugin.getConfigHandler().getLangConfig()
						.getString("GAMESTATE.DEATHMATCH");
			}
		} else if (plugin.getGame().getPreDeathmatch()) {
			if (plugin.getConfigHandler().getLangConfig()
					.getString("GAMESTATE.PREDEATHMATCH") != null) {
				state = plugin.getConfigHandler().getLangConfig()
						.getString("GAMESTATE.PREDEATHMATCH");
			}
		} else if (plugin.getGame().getStarted()) {
			if (plugin.getConfigHandler().getLangConfig()
					.getString("GAMESTATE.GAMESTARTED") != null) {
				state = plugin.getConfigHandler().getLangConfig()
						.getString("GAMESTATE.GAMESTARTED");
			}
		} else if (plugin.getGame().getPreGame()) {
			if (plugin.getConfigHandler().getLangConfig()
					.getString("GAMESTATE.PREGAME") != null) {
				state = plugin.getConfigHandler().getLangConfig()
						.getString("GAMESTATE.PREGAME");
			}
		} else if (plugin.getLobby().getEnabled()) {
			if (plugin.getConfigHandler().getLangConfig()
					.getString("GAMESTATE.LOBBY") != null) {
				state = plugin.getConfigHandler().getLangConfig()
						.getString("GAMESTATE.LOBBY");
			}
		}

		// The event fires before gameState is updated, so a listener calling getGameState during
		// it still sees the previous state.
		plugin.getServer().getPluginManager().callEvent(new GameStateChangeEvent(state));
		
		gameState = state;
		plugin.getDebugLogger().debugLog("Game state changed to: " + gameState);
	}

}
