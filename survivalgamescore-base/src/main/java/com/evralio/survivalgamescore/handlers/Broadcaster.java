/*
 * Sends colour-coded chat broadcasts to the whole server on three repeating timers: one for the
 * lobby, one for the running game and one for the deathmatch. Each init method reads its interval
 * in seconds from the main config. It then schedules a synchronous task that fires at once and
 * again every interval, and stores the task id with the task handler under a fixed name. The lobby
 * task announces the next map, the vote tally and, when needed, how many players are missing. The
 * game and deathmatch tasks announce the time left and the players left.
 */
package com.evralio.survivalgamescore.handlers;

import com.evralio.survivalgamescore.SGCore;

import org.bukkit.ChatColor;

public class Broadcaster {

	SGCore plugin;

	public Broadcaster(SGCore instance) {
		plugin = instance;

	}

	/**
	 * Intervals are in seconds and are multiplied by 20 ticks per second when scheduled, so 60
	 * gives a period of 1200 ticks.
	 */
	public int bctime = 60, gamebctime = 180, dmbctime = 180;

	/**
	 * An '&' followed by a colour code is turned into a chat colour before the text goes to every
	 * online player.
	 */
	public void broadcastMessage(String message) {
		plugin.getServer().broadcastMessage(
				ChatColor.translateAlternateColorCodes('&', message));
	}

	public void initLobbyBroadcaster() {
		// A missing or zero key reads as 0, so the default in the field is kept; any other value
		// replaces it before scheduling.
		if (plugin.getConfig().getInt("BROADCASTS.LOBBY_INTERVAL") != 0) {
			bctime = plugin.getConfig().getInt("BROADCASTS.LOBBY_INTERVAL");
		}

		int taskID = plugin.getServer().getScheduler()
				.scheduleSyncRepeatingTask(plugin, new Runnable() {

					public void run() {

						broadcastNextMap();
						broadcastVotes();
						broadcastRequiredPlayers();

					}
				}, 0, bctime * 20L);

		plugin.getTaskHandler().addTask("lobbybroadcaster", taskID);
	}

	/**
	 * The optional LINE text is sent both above and below the per-map lines as a frame. replaceAll
	 * treats its arguments as regex, so a '$' or '\' in the prefix name is interpreted rather than
	 * copied.
	 */
	private void broadcastVotes() {
		String line = plugin.getConfigHandler().getLangConfig()
				.getString("BROADCASTS.VOTES.LINE");
		if (line != null) {
			line = line.replaceAll("%PREFIX%", plugin.name);
			broadcastMessage(line);
		}
		for (String map : plugin.getMapHandler().getMaps().keySet()) {
			String message = plugin.getConfigHandler().getLangConfig()
					.getString("BROADCASTS.VOTES.LAYOUT");
			if (message == null) {
				message = "%PREFIX% &cMap: &a%MAP% &cVotes: %VOTES%";
			}
			message = message.replaceAll("%PREFIX%", plugin.name);
			message = message.replaceAll("%MAP%", map);
			// A map with no entry in the vote handler's maps is shown as the text "null".
			message = message.replaceAll("%NUM%", plugin.getVoteHandler()
					.getVoteNumber().get(map) + "");
			message = message.replaceAll("%VOTES%", plugin.getVoteHandler()
					.getVotes().get(map) + "");
			broadcastMessage(message);
		}
		if (line != null) {
			line = line.replaceAll("%PREFIX%", plugin.name);
			broadcastMessage(line);
		}
	}

	private void broadcastNextMap() {
		broadcastMessage(plugin.getMessage().getNextMap());
	}

	public void broadcastRequiredPlayers() {
		// Only announces while the lobby is enabled, no lobby countdown is running and the game
		// has fewer players than it requires.
		if (plugin.getLobby().getEnabled()) {
			if (!plugin.getLobby().isLobbyCountDown()) {
				if (plugin.getGameManager().getRequiredPlayers() > plugin
						.getGameManager().getPlayers().size()) {
					broadcastMessage(plugin.getMessage().getRequiredPlayers());
				}
			}
		}
	}

	public void initGameBroadcaster() {
		if (plugin.getConfig().getInt("BROADCASTS.GAME_INTERVAL") != 0) {
			gamebctime = plugin.getConfig().getInt("BROADCASTS.GAME_INTERVAL");
		}

		int taskID = plugin.getServer().getScheduler()
				.scheduleSyncRepeatingTask(plugin, new Runnable() {

					public void run() {

						broadcastGameTimeLeft();
						broadcastPlayersLeft();

					}
				}, 0, gamebctime * 20L);

		plugin.getTaskHandler().addTask("gamebroadcaster", taskID);
	}

	private void broadcastGameTimeLeft() {
		broadcastMessage(plugin.getMessage().getGameEnding());
	}

	public void initDeathmatchBroadcaster() {
		if (plugin.getConfig().getInt("BROADCASTS.DEATHMATCH_INTERVAL") != 0) {
			dmbctime = plugin.getConfig().getInt(
					"BROADCASTS.DEATHMATCH_INTERVAL");
		}

		int taskID = plugin.getServer().getScheduler()
				.scheduleSyncRepeatingTask(plugin, new Runnable() {

					public void run() {

						broadcastDmTimeLeft();
						broadcastPlayersLeft();

					}
				}, 0, dmbctime * 20L);

		plugin.getTaskHandler().addTask("dmbroadcaster", taskID);
	}

	public void broadcastDmTimeLeft() {
		broadcastMessage(plugin.getMessage().getDeathmatchEnding(
				plugin.getGame().getDmTime()));
	}

	public void broadcastPlayersLeft() {
		broadcastMessage(plugin.getMessage().getPlayersLeft());
	}

}
